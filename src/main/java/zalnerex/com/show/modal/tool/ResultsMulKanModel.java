/*
 * Holds one Serializable summary, every field read only through a getter. It has item and shop
 * titles, a picture, start and end times, and a QR type and URL. It also has a total, share,
 * click, sign and paid counts with two double ratios, kan and help_kill counts, three prices, and
 * tuan success, price and number.
 */
package zalnerex.com.show.modal.tool;

import java.io.Serializable;

public class ResultsMulKanModel implements Serializable {

    private String item_title;
    private String item_picture;
    private String shop_title;
    private String start_time;
    private String end_time;
    private String qr_type;
    private String qr_url;
    private int total_money;
    /**
     * share_num and share_number are two distinct ints with their own getters, and nothing here
     * keeps them equal.
     */
    private int share_num;
    private int share_number;
    private int click_number;
    private int sign_number;
    /**
     * sign_ratio is a stored double and is not computed here from sign_number and click_number, so
     * no division by a zero count happens in this class.
     */
    private double sign_ratio;
    private int payed_num;
    /**
     * payed_ratio is likewise kept as given rather than derived from payed_num.
     */
    private double payed_ratio;
    private int kan_people;
    private int help_kill_num;
    /**
     * original_price, discount_price and price are three independent ints, and no ordering among
     * them is enforced.
     */
    private int original_price;
    private int discount_price;
    private int price;
    private int tuan_success;
    private int tuan_price;
    private int tuan_number;

    public String getItem_title() {
        return item_title;
    }

    public String getItem_picture() {
        return item_picture;
    }

    public String getShop_title() {
        return shop_title;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getQr_type() {
        return qr_type;
    }

    public String getQr_url() {
        return qr_url;
    }

    public int getTotal_money() {
        return total_money;
    }

    public int getShare_num() {
        return share_num;
    }

    public int getShare_number() {
        return share_number;
    }

    public int getClick_number() {
        return click_number;
    }

    public int getSign_number() {
        return sign_number;
    }

    public double getSign_ratio() {
        return sign_ratio;
    }

    public int getPayed_num() {
        return payed_num;
    }

    public double getPayed_ratio() {
        return payed_ratio;
    }

    public int getKan_people() {
        return kan_people;
    }

    public int getHelp_kill_num() {
        return help_kill_num;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public int getDiscount_price() {
        return discount_price;
    }

    public int getPrice() {
        return price;
    }

    public int getTuan_success() {
        return tuan_success;
    }

    public int getTuan_price() {
        return tuan_price;
    }

    public int getTuan_number() {
        return tuan_number;
    }
}
