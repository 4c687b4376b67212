/*
 * Mutable holder with the same field names and types as OrderChou, minus type_info and real_name,
 * so both shapes share the nested OrderChouInfo and OrderChouMan types. Accessors store and return
 * values unchanged, and neither class has any code that converts to the other.
 */
package zalnerex.com.show.modal.order.chou;

public class OrderChouNew {

    private String id;
    private OrderChouInfo info;
    private int number;
    private int group_type;
    private String group_type_display;
    /**
     * left_count is a plain int with no bound tied to number, so nothing here keeps it between
     * zero and number.
     */
    private int left_count;
    private OrderChouMan tuan_mem;
    private String shop_user;
    private int sum_count;
    /**
     * sum_money is an int and holds only whole numbers; the setter stores the value as given, with
     * no rounding or range check, so negative values pass through.
     */
    private int sum_money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public OrderChouInfo getInfo() {
        return info;
    }

    public void setInfo(OrderChouInfo info) {
        this.info = info;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getGroup_type() {
        return group_type;
    }

    public void setGroup_type(int group_type) {
        this.group_type = group_type;
    }

    public String getGroup_type_display() {
        return group_type_display;
    }

    public void setGroup_type_display(String group_type_display) {
        this.group_type_display = group_type_display;
    }

    public int getLeft_count() {
        return left_count;
    }

    public void setLeft_count(int left_count) {
        this.left_count = left_count;
    }

    public OrderChouMan getTuan_mem() {
        return tuan_mem;
    }

    public void setTuan_mem(OrderChouMan tuan_mem) {
        this.tuan_mem = tuan_mem;
    }

    public String getShop_user() {
        return shop_user;
    }

    public void setShop_user(String shop_user) {
        this.shop_user = shop_user;
    }

    public int getSum_count() {
        return sum_count;
    }

    public void setSum_count(int sum_count) {
        this.sum_count = sum_count;
    }

    public int getSum_money() {
        return sum_money;
    }

    public void setSum_money(int sum_money) {
        this.sum_money = sum_money;
    }
}
