/*
 * Holds one refund: an int state with its display text, an int fact, the reason, the creation time
 * and the order it belongs to. Its order is this package's Order class, not the nested
 * NewOrderCut.Order, although NewOrderCut reaches both kinds.
 */
package zalnerex.com.show.modal.order;

public class OrderRefund {

    private String id;
    private int state;
    private String state_display;
    private int fact;
    private String refund_reason;
    private String create_time;
    private Order order;

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getState_display() {
        return state_display;
    }

    public int getFact() {
        return fact;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Order getOrder() {
        return order;
    }
}
