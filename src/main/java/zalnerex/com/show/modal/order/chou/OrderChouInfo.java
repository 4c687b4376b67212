/*
 * Holds the nested item details used by OrderChou and OrderChouNew: a title, two image strings and
 * two int price discounts, each behind a plain getter and setter with no checks.
 */
package zalnerex.com.show.modal.order.chou;

public class OrderChouInfo {

    /**
     * The two discounts are separate ints with no link or ordering enforced here, and both read 0
     * until set.
     */
    private int first_price_discount;
    private int second_price_discount;
    private String get_image_url;
    private String title;
    private String image;


    public int getFirst_price_discount() {
        return first_price_discount;
    }

    public void setFirst_price_discount(int first_price_discount) {
        this.first_price_discount = first_price_discount;
    }

    public int getSecond_price_discount() {
        return second_price_discount;
    }

    public void setSecond_price_discount(int second_price_discount) {
        this.second_price_discount = second_price_discount;
    }

    public String getGet_image_url() {
        return get_image_url;
    }

    public void setGet_image_url(String get_image_url) {
        this.get_image_url = get_image_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
