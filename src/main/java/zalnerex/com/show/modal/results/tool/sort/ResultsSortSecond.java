/*
 * Holds one row with a title, shop name, image, start and end times, begin and end flags and a
 * CaclHours value. It also has original and discount prices and counters for money, orders, views
 * and shares. It matches ResultsSortKan minus join_count and help_count.
 */
package zalnerex.com.show.modal.results.tool.sort;

import zalnerex.com.show.modal.results.tool.CaclHours;

public class ResultsSortSecond {

    private String id;
    private String title;
    private String shop_name;
    private String image_url;
    private String start_time;
    private String end_time;
    private boolean has_begin;
    private boolean has_end;
    /**
     * Null until assigned, so any read of its day, hour or min fields needs a null check.
     */
    private CaclHours cacl_hours;
    /**
     * The original and discount prices are independent ints, and this class neither derives one
     * from the other nor checks them.
     */
    private int price_original;
    private int price_discount;
    private int money_record;
    private int order_count;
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

    public int getPrice_original() {
        return price_original;
    }

    public int getPrice_discount() {
        return price_discount;
    }

    public int getMoney_record() {
        return money_record;
    }

    public int getOrder_count() {
        return order_count;
    }

    public int getView_count() {
        return view_count;
    }

    public int getShare_count() {
        return share_count;
    }
}
