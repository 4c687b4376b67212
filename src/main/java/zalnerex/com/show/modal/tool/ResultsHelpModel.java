/*
 * Holds one set of result figures for an item and shop: counts, a ratio, a money total and text
 * labels. Each figure has its own getter and setter. Because the class implements Serializable and
 * every field is a primitive or a String, Java serialization can write an instance with no extra
 * code.
 */
package zalnerex.com.show.modal.tool;

import java.io.Serializable;

public class ResultsHelpModel implements Serializable {
    private int share_number;
    /**
     * The ratio is stored, never computed. With sign_number 3 and click_number 10, sign_ratio
     * still reads 0.0 until setSign_ratio is called.
     */
    private double sign_ratio;
    private int sign_number;
    private int payed_num;
    private String item_title;
    private int click_number;
    private String item_picture;
    /**
     * The money total is an int, so it holds no fractional amount and wraps on overflow past
     * Integer.MAX_VALUE.
     */
    private int total_money;
    /**
     * The shop and item labels are free text that is returned as set, including null.
     */
    private String shop_title;

    public int getShare_number() {
        return share_number;
    }

    public void setShare_number(int share_number) {
        this.share_number = share_number;
    }

    public double getSign_ratio() {
        return sign_ratio;
    }

    public void setSign_ratio(double sign_ratio) {
        this.sign_ratio = sign_ratio;
    }

    public int getSign_number() {
        return sign_number;
    }

    public void setSign_number(int sign_number) {
        this.sign_number = sign_number;
    }

    public int getPayed_num() {
        return payed_num;
    }

    public void setPayed_num(int payed_num) {
        this.payed_num = payed_num;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public int getClick_number() {
        return click_number;
    }

    public void setClick_number(int click_number) {
        this.click_number = click_number;
    }

    public String getItem_picture() {
        return item_picture;
    }

    public void setItem_picture(String item_picture) {
        this.item_picture = item_picture;
    }

    public int getTotal_money() {
        return total_money;
    }

    public void setTotal_money(int total_money) {
        this.total_money = total_money;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }
}
