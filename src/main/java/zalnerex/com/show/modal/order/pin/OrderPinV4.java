/*
 * Flat record with the same fifteen String fields and accessors as OrderPinV3, in the same order,
 * with the same store-and-return behaviour and no parsing or checks. The two classes share no
 * supertype other than Object, so one cannot stand in for the other, and moving data between them
 * means calling each getter and its matching setter.
 */
package zalnerex.com.show.modal.order.pin;

public class OrderPinV4 {
    /**
     * id and order_id are both Strings, and nothing requires them to differ or to be set; either
     * reads null until assigned.
     */
    private String id;
    private String order_id;
    private String title;
    private String image_url;
    private String price;
    private String left_count;
    private String group_type;
    private String group_type_display;
    private String real_name;
    private String name;
    private String phone;
    /**
     * create_time is kept as raw text, so ordering records by it depends on the string format
     * supplied; compared as text, "9" sorts after "10".
     */
    private String create_time;
    private String comment;
    private String nick;
    /**
     * sale_man, nick, real_name and name are four independent strings, and no getter falls back
     * from one to another when a value is null.
     */
    private String sale_man;

    public void setSale_man(String sale_man) {
        this.sale_man = sale_man;
    }

    public String getSale_man() {
        return sale_man;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setGroup_type_display(String group_type_display) {
        this.group_type_display = group_type_display;
    }

    public String getGroup_type_display() {
        return group_type_display;
    }

    public void setGroup_type(String group_type) {
        this.group_type = group_type;
    }

    public String getGroup_type() {
        return group_type;
    }

    public void setLeft_count(String left_count) {
        this.left_count = left_count;
    }

    public String getLeft_count() {
        return left_count;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

}
