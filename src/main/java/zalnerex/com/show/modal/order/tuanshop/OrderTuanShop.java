/*
 * Holds one record that is read only through getters. It has a nested Product for the title and
 * image, and an OrderTuanShopSign under master_info. No constructor or setter here assigns any
 * field.
 */
package zalnerex.com.show.modal.order.tuanshop;

public class OrderTuanShop {

    private String id;
    /**
     * The int code and its display text are two separate fields, and nothing in this class maps
     * one to the other.
     */
    private int group_type;
    private String group_type_display;
    private int left_count;
    private int sum_money;
    private Product product;
    private OrderTuanShopSign master_info;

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

    public Product getProduct() {
        return product;
    }

    public OrderTuanShopSign getMaster_info() {
        return master_info;
    }

    public static class Product {

        private String title;
        private String image_url;

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
