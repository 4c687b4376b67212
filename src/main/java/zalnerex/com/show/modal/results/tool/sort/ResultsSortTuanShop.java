/*
 * Holds one row with a title, shop name, image, start and end times, begin and end flags and a
 * CaclHours value. It also has signal_price, pin_price and number, plus int counters for joins,
 * doing, success, success_tuan, money, views and shares. Every field is read only through its
 * getter.
 */
package zalnerex.com.show.modal.results.tool.sort;

import zalnerex.com.show.modal.results.tool.CaclHours;

public class ResultsSortTuanShop {

    private String id;
    private String title;
    private String shop_name;
    private String image_url;
    private String start_time;
    private String end_time;
    private boolean has_begin;
    private boolean has_end;
    /**
     * Null unless assigned, so check it before reading its day, hour or min.
     */
    private CaclHours cacl_hours;
    /**
     * signal_price and pin_price are two separate ints and number is a third, with no arithmetic
     * linking them in this class.
     */
    private int signal_price;
    private int pin_price;
    private int number;
    /**
     * The join, doing, success and success_tuan counters are stored apart, and nothing here checks
     * that one bounds another.
     */
    private int join_count;
    private int doing_count;
    private int success_count;
    private int success_tuan_count;
    private int money_record;
    private int view_count;
    private int share_count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public boolean isHas_begin() {
        return has_begin;
    }

    public boolean isHas_end() {
        return has_end;
    }

    public CaclHours getCacl_hours() {
        return cacl_hours;
    }

    public int getSignal_price() {
        return signal_price;
    }

    public int getPin_price() {
        return pin_price;
    }

    public int getNumber() {
        return number;
    }

    public int getJoin_count() {
        return join_count;
    }

    public int getDoing_count() {
        return doing_count;
    }

    public int getSuccess_count() {
        return success_count;
    }

    public int getSuccess_tuan_count() {
        return success_tuan_count;
    }

    public int getMoney_record() {
        return money_record;
    }

    public int getView_count() {
        return view_count;
    }

    public int getShare_count() {
        return share_count;
    }
}
