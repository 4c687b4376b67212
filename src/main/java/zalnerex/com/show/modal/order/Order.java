/*
 * Holds one order: buyer names and phone, salesperson, an int state with its display text, two int
 * amounts, times as strings and the ordered products. Only sale_man has a setter, so it is the one
 * field a caller can change after the object is built. getOrder_product returns the stored list,
 * which is null when never filled.
 */
package zalnerex.com.show.modal.order;

import java.util.List;

public class Order {

    private String id;
    private String name;
    private String real_name;
    private String phone;
    private String sale_man;
    /**
     * state and state_display are stored apart, and neither has a setter, so this class never
     * changes one to match the other.
     */
    private int state;
    private String state_display;
    /**
     * amount and fact are both ints, and this class does no arithmetic between them.
     */
    private int amount;
    private int fact;
    private String create_time;
    private String payed_time;
    private List<OrderProduct> order_product;

    public String getId() {
        return id;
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

    public void setSale_man(String sale_man) {
        this.sale_man = sale_man;
    }

    public int getState() {
        return state;
    }

    public String getState_display() {
        return state_display;
    }

    public int getAmount() {
        return amount;
    }

    public int getFact() {
        return fact;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPayed_time() {
        return payed_time;
    }

    public List<OrderProduct> getOrder_product() {
        return order_product;
    }
}
