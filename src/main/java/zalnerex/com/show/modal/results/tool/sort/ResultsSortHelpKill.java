/*
 * Holds one row with a title, shop name and image, begin and end flags, a CaclHours value, and int
 * counters for money, views and shares.
 */
package zalnerex.com.show.modal.results.tool.sort;

import zalnerex.com.show.modal.results.tool.CaclHours;

public class ResultsSortHelpKill {

    private String id;
    private String title;
    private String shop_name;
    private String image_url;
    /**
     * has_begin and has_end are separate booleans that read false when unset, and nothing here
     * rules out any combination of the two.
     */
    private boolean has_begin;
    private boolean has_end;
    /**
     * Null unless assigned, so a caller reading day, hour or min must check it first.
     */
    private CaclHours cacl_hours;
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

    public boolean isHas_begin() {
        return has_begin;
    }

    public boolean isHas_end() {
        return has_end;
    }

    public CaclHours getCacl_hours() {
        return cacl_hours;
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
