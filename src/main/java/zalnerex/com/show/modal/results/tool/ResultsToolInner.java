/*
 * Holds one item row with title, shop name, two prices, an image address, a money figure and an
 * order count. Every member is a plain getter or setter, with no computation between fields.
 * Unlike ResultsModelTemp it does not implement Serializable, so it cannot go through Java
 * serialization as is.
 */
package zalnerex.com.show.modal.results.tool;

public class ResultsToolInner {

    private String id;
    private String title;
    private String shop_name;
    private int  price_original;
    /**
     * Stored next to price_original with no check that it is lower; the class never computes the
     * difference.
     */
    private int  price_discount;
    private String image_url;
    private int money_record;
    private int order_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getPrice_original() {
        return price_original;
    }

    public void setPrice_original(int price_original) {
        this.price_original = price_original;
    }

    public int getPrice_discount() {
        return price_discount;
    }

    public void setPrice_discount(int price_discount) {
        this.price_discount = price_discount;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getMoney_record() {
        return money_record;
    }

    public void setMoney_record(int money_record) {
        this.money_record = money_record;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }
}
