/*
 * Mutable holder for one record made of string ids and display text, int counts and amounts, plus
 * nested OrderChouInfo and OrderChouMan objects reached through getInfo and getTuan_mem. Each
 * accessor only reads or writes its own field, with no checks or conversion, so the object holds
 * exactly what was last set.
 */
package zalnerex.com.show.modal.order.chou;

public class OrderChou {

    private String id;
    private String group_type_display;
    private String type_info;
    /**
     * group_type is an int kept beside the group_type_display text, and nothing here ties the two
     * together, so both setters must be called if the code and its text are to agree.
     */
    private int group_type;
    private int number;
    private int left_count;
    private String real_name;
    /**
     * The nested info and tuan_mem objects stay null until their setters run, so a chained call
     * such as getInfo().getTitle() throws NullPointerException on a record that was never filled.
     */
    private OrderChouInfo info;


    /**
     * 返利
     */
    private int sum_money;
    /**
     * Unset int fields such as sum_count and left_count read as 0, and a caller cannot tell that
     * apart from a stored zero.
     */
    private int sum_count;
    private String shop_user;
    private OrderChouMan tuan_mem;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getSum_money() {
        return sum_money;
    }

    public void setSum_money(int sum_money) {
        this.sum_money = sum_money;
    }

    public int getSum_count() {
        return sum_count;
    }

    public void setSum_count(int sum_count) {
        this.sum_count = sum_count;
    }

    public String getShop_user() {
        return shop_user;
    }

    public void setShop_user(String shop_user) {
        this.shop_user = shop_user;
    }

    public OrderChouMan getTuan_mem() {
        return tuan_mem;
    }

    public void setTuan_mem(OrderChouMan tuan_mem) {
        this.tuan_mem = tuan_mem;
    }

    public OrderChouInfo getInfo() {
        return info;
    }

    public void setInfo(OrderChouInfo info) {
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_type_display() {
        return group_type_display;
    }

    public void setGroup_type_display(String group_type_display) {
        this.group_type_display = group_type_display;
    }

    public String getType_info() {
        return type_info;
    }

    public void setType_info(String type_info) {
        this.type_info = type_info;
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

    public int getLeft_count() {
        return left_count;
    }

    public void setLeft_count(int left_count) {
        this.left_count = left_count;
    }
}
