/*
 * Holds one item's details for the cut package: a creation time as raw text, a title, two image
 * strings and int original and discount prices, each behind a plain getter and setter.
 */
package zalnerex.com.show.modal.order.cut;

public class OrderCutInfo {
    private String create_time;
    /**
     * Both prices are ints that default to 0, and nothing checks that price_discount is at or
     * below price_original. A derived difference can therefore be negative: 100 and 80 give 20,
     * but 80 and 100 give -20.
     */
    private int price_discount;
    private String title;
    private String plate0_image;
    private String get_plate0_image;
    private int price_original;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getPrice_discount() {
        return price_discount;
    }

    public void setPrice_discount(int price_discount) {
        this.price_discount = price_discount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlate0_image() {
        return plate0_image;
    }

    public void setPlate0_image(String plate0_image) {
        this.plate0_image = plate0_image;
    }

    public String getGet_plate0_image() {
        return get_plate0_image;
    }

    public void setGet_plate0_image(String get_plate0_image) {
        this.get_plate0_image = get_plate0_image;
    }

    public int getPrice_original() {
        return price_original;
    }

    public void setPrice_original(int price_original) {
        this.price_original = price_original;
    }
}
