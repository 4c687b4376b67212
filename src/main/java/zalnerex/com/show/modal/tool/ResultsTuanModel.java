/*
 * Holds one set of result figures for an item and shop: share, success, click and payment counts,
 * a payment ratio and a money total, each with a plain getter and setter. The class implements
 * Serializable, and every field is a primitive or a String.
 */
package zalnerex.com.show.modal.tool;

import java.io.Serializable;

public class ResultsTuanModel implements Serializable {
    private int share_number;
    /**
     * tuan_success is an int count rather than a boolean, and it reads 0 until it is set.
     */
    private int tuan_success;
    /**
     * payed_ratio is stored as given. With payed_num 3 and click_number 12 it still reads 0.0
     * unless setPayed_ratio is called.
     */
    private double payed_ratio;
    private int payed_num;
    private String item_title;
    private int click_number;
    private String item_picture;
    private int total_money;
    private String shop_title;

    public int getShare_number() {
        return share_number;
    }

    public void setShare_number(int share_number) {
        this.share_number = share_number;
    }

    public int getTuan_success() {
        return tuan_success;
    }

    public void setTuan_success(int tuan_success) {
        this.tuan_success = tuan_success;
    }

    public double getPayed_ratio() {
        return payed_ratio;
    }

    public void setPayed_ratio(double payed_ratio) {
        this.payed_ratio = payed_ratio;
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
