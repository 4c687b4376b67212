/*
 * Holds one group order: an int group_type with its display text, an int left_count and sum_money,
 * a comment, the product, and master_info as an OrderPinSign. The nested Product keeps a title, an
 * image and an int pin_price. All fields are read-only.
 */
package zalnerex.com.show.modal.order.pin;

public class OrderPin {

    private String id;
    private int group_type;
    private String group_type_display;
    private int left_count;
    private int sum_money;
    private String comment;
    private Product product;
    private OrderPinSign master_info;

    public String getId() {
        return id;
    }

    public int getGroup_type() {
        return group_type;
    }

    public String getGroup_type_display() {
        return group_type_display;
    }

    public int getLeft_count() {
        return left_count;
    }

    public int getSum_money() {
        return sum_money;
    }

    public String getComment() {
        return comment;
    }

    public Product getProduct() {
        return product;
    }

    public OrderPinSign getMaster_info() {
        return master_info;
    }

    /**
     * Product is a static nested class, so it needs no OrderPin instance and is referenced as
     * OrderPin.Product.
     */
    public static class Product {

        private String title;
        private String image_url;
        private int pin_price;

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getPin_price() {
            return pin_price;
        }
    }
}
