/*
 * Holds one worker entry of identity strings, a shop name, an image URL string and three int money
 * records, all read only.
 */
package zalnerex.com.show.modal.results;

public class ResultsWorker {

    private String id;
    private String name;
    private String shop_name;
    private String get_image_url;
    /**
     * The three money_record fields are stored independently, and nothing here sums them or checks
     * them against each other.
     */
    private int money_record;
    private int month_money_record;
    private int today_money_record;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getGet_image_url() {
        return get_image_url;
    }

    public int getMoney_record() {
        return money_record;
    }

    public int getMonth_money_record() {
        return month_money_record;
    }

    public int getToday_money_record() {
        return today_money_record;
    }
}
