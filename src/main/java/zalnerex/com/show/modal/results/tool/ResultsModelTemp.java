/*
 * Holds the display data for one campaign record: prices, times, counters, shop names and
 * countdown parts. Each accessor only reads or writes its own field, with no derivation between
 * fields. The class implements Serializable, so instances can be written out through Java
 * serialization. toString prints the fields for debugging.
 */
package zalnerex.com.show.modal.results.tool;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class shape, and adding or
 * removing a field changes that value for serialized copies.
 */
public class ResultsModelTemp  implements Serializable {

    private String id;
    private String title;
    /**
     * Both prices are plain ints; nothing checks that price_now is at most price_original or
     * computes a discount.
     */
    private int price_original;
    private int price_now;
    private String image_url;
    /**
     * Times are Strings, and has_begin and has_end are not computed from them; callers set the
     * flags directly.
     */
    private String start_time;
    private String end_time;
    private int money_count;
    private int order_count;
    private int shop_count;

    private int view_count; //分享查看人数

    private int share_count;
    /**
     * The field name is spelled join_cout, and the accessors getJoin_cout and setJoin_cout keep
     * that spelling, so callers must use it as written.
     */
    private int join_cout; //参与人数

    /**
     * Java serialization of this object succeeds only if the List instance stored here is itself
     * serializable; it may also be null.
     */
    private List<String> shop_names;

    /**
     * day, hour and minute are separate ints with no normalising, so a caller could store minute
     * 75 and it would be kept as is.
     */
    private int hour;
    private int minute;
    private int day;

    private int doing_count;

    /**
     * Two independent flags; both may be true or both false, since no setter changes the other.
     */
    private boolean has_begin;
    private boolean has_end;

    private String shop_name;

    private int success_pin_count;
    private int pin_all_people;
    private int success_need_number;

    private int can_price;

    private int help_count;

    public boolean isHas_end() {
        return has_end;
    }

    public void setHas_end(boolean has_end) {
        this.has_end = has_end;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order but leaves out has_end and help_count. A new field
        // shows up in the output only if it is added to this concatenation.
        return "ResultsModelTemp{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", price_original=" + price_original +
                ", price_now=" + price_now +
                ", image_url='" + image_url + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", money_count=" + money_count +
                ", order_count=" + order_count +
                ", shop_count=" + shop_count +
                ", view_count=" + view_count +
                ", share_count=" + share_count +
                ", join_cout=" + join_cout +
                ", shop_names=" + shop_names +
                ", hour=" + hour +
                ", minute=" + minute +
                ", day=" + day +
                ", doing_count=" + doing_count +
                ", has_begin=" + has_begin +
                ", shop_name='" + shop_name + '\'' +
                ", success_pin_count=" + success_pin_count +
                ", pin_all_people=" + pin_all_people +
                ", success_need_number=" + success_need_number +
                ", can_price=" + can_price +
                '}';
    }

    /**
     * help_count is kept only through this pair of accessors and is not printed by toString.
     */
    public int getHelp_count() {
        return help_count;
    }

    public void setHelp_count(int help_count) {
        this.help_count = help_count;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getSuccess_pin_count() {
        return success_pin_count;
    }

    public void setSuccess_pin_count(int success_pin_count) {
        this.success_pin_count = success_pin_count;
    }

    public int getPin_all_people() {
        return pin_all_people;
    }

    public void setPin_all_people(int pin_all_people) {
        this.pin_all_people = pin_all_people;
    }

    public int getSuccess_need_number() {
        return success_need_number;
    }

    public void setSuccess_need_number(int success_need_number) {
        this.success_need_number = success_need_number;
    }

    public int getCan_price() {
        return can_price;
    }

    public void setCan_price(int can_price) {
        this.can_price = can_price;
    }

    public int getJoin_cout() {
        return join_cout;
    }

    public void setJoin_cout(int join_cout) {
        this.join_cout = join_cout;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isHas_begin() {
        return has_begin;
    }

    public void setHas_begin(boolean has_begin) {
        this.has_begin = has_begin;
    }

    public int getDoing_count() {
        return doing_count;
    }

    public void setDoing_count(int doing_count) {
        this.doing_count = doing_count;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }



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

    public int getPrice_now() {
        return price_now;
    }

    public void setPrice_now(int price_now) {
        this.price_now = price_now;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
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

    public int getMoney_count() {
        return money_count;
    }

    public void setMoney_count(int money_count) {
        this.money_count = money_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getShop_count() {
        return shop_count;
    }

    public void setShop_count(int shop_count) {
        this.shop_count = shop_count;
    }


    public List<String> getShop_names() {
        return shop_names;
    }

    /**
     * Stores the given list reference as is, so later changes to that list by the caller are
     * visible through getShop_names.
     */
    public void setShop_names(List<String> shop_names) {
        this.shop_names = shop_names;
    }
}
