/*
 * Mutable row for a list of cut items, holding an id, title, prices, images, a start and end time,
 * an ended flag and three int counters. All values are stored as received. The times stay strings
 * and are never compared with has_end, so a row reports has_end false after its end_time has
 * passed if false is what was set.
 */
package zalnerex.com.show.modal.order.group;

/**
 * 砍价列表
 */

public class GroupCutModel {
    private String id;
    private String title;
    /**
     * Prices are plain ints with no relation enforced, so setting price_original to 100 and
     * price_discount to 120 stores both unchanged.
     */
    private int price_original;
    private int price_discount;
    private String plate0_image;
    private String plate0_desc_title;
    private String get_plate0_image;
    private String start_time;
    private String end_time;
    /**
     * has_end defaults to false. Its getter uses the JavaBeans is-prefix form for booleans,
     * isHas_end, so a name-based introspector sees the property as has_end.
     */
    private boolean has_end;
    /**
     * join_count, order_count and money_record are independent counters; none is derived from
     * another here, and each reads 0 until set.
     */
    private int join_count;
    private int order_count;
    private int money_record;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice_original() {
        return price_original;
    }

    public void setPrice_original(int price_original) {
        this.price_original = price_original;
    }

    public int getPrice_discount() {
        return price_discount;
    }

    public void setPrice_discount(int price_discount) {
        this.price_discount = price_discount;
    }

    public String getPlate0_image() {
        return plate0_image;
    }

    public void setPlate0_image(String plate0_image) {
        this.plate0_image = plate0_image;
    }

    public String getPlate0_desc_title() {
        return plate0_desc_title;
    }

    public void setPlate0_desc_title(String plate0_desc_title) {
        this.plate0_desc_title = plate0_desc_title;
    }

    public String getGet_plate0_image() {
        return get_plate0_image;
    }

    public void setGet_plate0_image(String get_plate0_image) {
        this.get_plate0_image = get_plate0_image;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean isHas_end() {
        return has_end;
    }

    public void setHas_end(boolean has_end) {
        this.has_end = has_end;
    }

    public int getJoin_count() {
        return join_count;
    }

    public void setJoin_count(int join_count) {
        this.join_count = join_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getMoney_record() {
        return money_record;
    }

    public void setMoney_record(int money_record) {
        this.money_record = money_record;
    }
}
