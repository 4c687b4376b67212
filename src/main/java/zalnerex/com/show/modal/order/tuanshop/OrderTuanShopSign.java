/*
 * Holds one record read through getters: identity and contact strings, an int role, a group type
 * code with its display text, a cash amount, a refund reference and an Order.
 */
package zalnerex.com.show.modal.order.tuanshop;

import zalnerex.com.show.modal.order.Order;
import zalnerex.com.show.modal.order.OrderRefund;

public class OrderTuanShopSign {

    private int id;
    private String name;
    private String phone;
    private int role;
    private String shop_user;
    private int group_type;
    private String group_type_display;
    private int cash;
    /**
     * refund_id and refund are stored independently, so nothing here keeps the id consistent with
     * the OrderRefund object.
     */
    private String refund_id;
    private OrderRefund refund;
    private Order order;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getRole() {
        return role;
    }

    public String getShop_user() {
        return shop_user;
    }

    public int getGroup_type() {
        return group_type;
    }

    public String getGroup_type_display() {
        return group_type_display;
    }

    public int getCash() {
        return cash;
    }

    public String getRefund_id() {
        return refund_id;
    }

    public OrderRefund getRefund() {
        return refund;
    }

    public Order getOrder() {
        return order;
    }
}
