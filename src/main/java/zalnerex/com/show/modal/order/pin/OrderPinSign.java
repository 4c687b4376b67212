/*
 * Holds one sign-up: an int id, nick, phone and image, an int role with display text, a shop user,
 * a group type, an int cash value and refund data, plus the full Order and OrderRefund. Nearly
 * every field has a setter, so the record can be built or edited in place. Setters store values as
 * given, with no checks. refund_id and refund both carry refund data, and setting one leaves the
 * other unchanged.
 */
package zalnerex.com.show.modal.order.pin;

import zalnerex.com.show.modal.order.Order;
import zalnerex.com.show.modal.order.OrderRefund;

public class OrderPinSign {

    /**
     * id is an int here, while the other models keep ids as strings, so comparing it with those
     * needs a conversion.
     */
    private int id;
    private String nick;
    private String phone;
    private String image_url;
    private int role;
    private String role_display;
    private String shop_user;
    private int group_type;
    private String group_type_display;
    private int cash;
    private String refund_id;
    private OrderRefund refund;
    private Order order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRole_display(String role_display) {
        this.role_display = role_display;
    }

    public String getShop_user() {
        return shop_user;
    }

    public void setShop_user(String shop_user) {
        this.shop_user = shop_user;
    }

    public int getGroup_type() {
        return group_type;
    }

    /**
     * group_type can only be read, while its display text can also be set, so the two can diverge
     * after setGroup_type_display.
     */
    public String getGroup_type_display() {
        return group_type_display;
    }

    public void setGroup_type_display(String group_type_display) {
        this.group_type_display = group_type_display;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public String getRefund_id() {
        return refund_id;
    }

    public void setRefund_id(String refund_id) {
        this.refund_id = refund_id;
    }

    public OrderRefund getRefund() {
        return refund;
    }

    public void setRefund(OrderRefund refund) {
        this.refund = refund;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
