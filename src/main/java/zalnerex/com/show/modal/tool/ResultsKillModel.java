/*
 * Holds one set of result figures for an item and shop: a price, share, click and payment counts,
 * a payment ratio and a money total. Plain getters and setters store and return each value. The
 * class implements Serializable, and every field is a primitive or a String.
 */
package zalnerex.com.show.modal.tool;

import java.io.Serializable;

public class ResultsKillModel implements Serializable {
    /**
     * The price is independent of total_money. Neither is multiplied by payed_num here, so a price
     * of 50 with payed_num 2 does not change total_money.
     */
    private int price;
    private int share_number;
    /**
     * payed_ratio is a stored double that is not computed from payed_num or click_number, so it
     * can disagree with them.
     */
    private double payed_ratio;
    private int payed_num;
    private String item_title;
    private int click_number;
    private String item_picture;
    private int total_money;
    private String shop_title;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getShare_number() {
        return share_number;
    }

    public void setShare_number(int share_number) {
        this.share_number = share_number;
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
