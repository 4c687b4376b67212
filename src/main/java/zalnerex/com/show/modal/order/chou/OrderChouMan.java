/*
 * Mutable holder for the member entry that OrderChou and OrderChouNew reference as tuan_mem. It
 * pairs int codes (role, enjoin_status, has_order) with display strings and carries Order,
 * OrderStatus and OrderRefund objects from the sibling order package. Accessors copy values in and
 * out unchanged, so a code and its display text agree only if whoever fills the object sets both.
 */
package zalnerex.com.show.modal.order.chou;

import zalnerex.com.show.modal.order.Order;
import zalnerex.com.show.modal.order.OrderRefund;
import zalnerex.com.show.modal.order.OrderStatus;

public class OrderChouMan {
    /**
     * id is an int here, while OrderChou and OrderChouNew keep their id as a String, so ids cannot
     * be compared directly across these types.
     */
    private int id;
    private String phone;
    private int role;
    private String role_display;
    private String group_type_display;
    private int enjoin_status;
    private String enjoin_status_display;
    private int has_order;
    private String enjoin_time;
    /**
     * tuan_status, order and refund stay null until set, and this class never inspects their
     * contents.
     */
    private OrderStatus tuan_status;
    private String nick;

    private Order order;
    private String refunder;
    private OrderRefund refund;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getRefunder() {
        return refunder;
    }

    public void setRefunder(String refunder) {
        this.refunder = refunder;
    }

    public OrderRefund getRefund() {
        return refund;
    }

    public void setRefund(OrderRefund refund) {
        this.refund = refund;
    }

    public int getEnjoin_status() {
        return enjoin_status;
    }

    public void setEnjoin_status(int enjoin_status) {
        this.enjoin_status = enjoin_status;
    }

    public String getGroup_type_display() {
        return group_type_display;
    }

    public void setGroup_type_display(String group_type_display) {
        this.group_type_display = group_type_display;
    }

    /**
     * The getter declares Object although the field and setter use String, so callers get the
     * stored String typed as Object and need a cast before using String methods.
     */
    public Object getEnjoin_time() {
        return enjoin_time;
    }

    public void setEnjoin_time(String enjoin_time) {
        this.enjoin_time = enjoin_time;
    }

    public String getRole_display() {
        return role_display;
    }

    public void setRole_display(String role_display) {
        this.role_display = role_display;
    }

    public String getEnjoin_status_display() {
        return enjoin_status_display;
    }

    public void setEnjoin_status_display(String enjoin_status_display) {
        this.enjoin_status_display = enjoin_status_display;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getHas_order() {
        return has_order;
    }

    public void setHas_order(int has_order) {
        this.has_order = has_order;
    }

    public OrderStatus getTuan_status() {
        return tuan_status;
    }

    public void setTuan_status(OrderStatus tuan_status) {
        this.tuan_status = tuan_status;
    }
}
