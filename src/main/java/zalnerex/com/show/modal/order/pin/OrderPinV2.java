/*
 * Holds one group order in flat form: ids of the group and master, buyer names and phone,
 * salesperson, comment, state text, refund fields and the product lines. Every field is a String,
 * money and price included, so any amount must be parsed before arithmetic, and a null value must
 * be handled first. Refund data is spread over five refund_ fields instead of a nested
 * OrderRefund. All fields are read-only.
 */
package zalnerex.com.show.modal.order.pin;

import java.util.List;

public class OrderPinV2 {

    private String id;
    private String group;
    private String master;
    private String name;
    private String real_name;
    private String phone;
    private String sale_man;
    private String comment;
    private String state_display;
    private String refund_id;
    private String refund_money;
    /**
     * refund_state is a raw value and refund_state_display its text. Both are strings, and nothing
     * keeps them in step.
     */
    private String refund_state;
    private String refund_state_display;
    private String refund_refund_reason;
    private List<Order_product> order_product;

    public String getId() {
        return id;
    }

    public String getGroup() {
        return group;
    }

    public String getMaster() {
        return master;
    }

    public String getName() {
        return name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSale_man() {
        return sale_man;
    }

    public String getComment() {
        return comment;
    }

    public String getState_display() {
        return state_display;
    }

    public String getRefund_id() {
        return refund_id;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public String getRefund_state_display() {
        return refund_state_display;
    }

    public String getRefund_refund_reason() {
        return refund_refund_reason;
    }

    public List<Order_product> getOrder_product() {
        return order_product;
    }

    /**
     * This Order_product is separate from both NewOrderCut.Order.Order_product and OrderProduct.
     * Its price is a String, and it has no refund list.
     */
    public static class Order_product {

        private String id;
        private String order;
        private String title;
        private String image_url;
        private String price;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getOrder() {
            return order;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getPrice() {
            return price;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
