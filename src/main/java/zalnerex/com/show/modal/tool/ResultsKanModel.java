/*
 * Holds one set of result figures for an item and shop. These are the share, click and payment
 * counts, a ratio and a money total, together with an original and a discount price and two
 * further counts, help_kill_num and kan_people. Every field has a getter and setter that pass the
 * value through unchanged, and no field is worked out from another. The class implements
 * Serializable, and every field is a primitive or a String.
 */
package zalnerex.com.show.modal.tool;

import java.io.Serializable;

public class ResultsKanModel implements Serializable {
    private int share_number;
    private String item_title;
    private int total_money;
    private String item_picture;
    private String shop_title;
    /**
     * The original price is not compared with discount_price, so a discount that is higher than
     * the original is stored without complaint.
     */
    private int original_price;


    private int discount_price;
    /**
     * help_kill_num and kan_people are separate counters, and setting one leaves the other
     * unchanged.
     */
    private int help_kill_num;
    private int kan_people;
    /**
     * The ratio is stored, not derived: setting kan_people to 4 and click_number to 8 still leaves
     * sign_ratio at 0.0 until it is set.
     */
    private double sign_ratio;


    private int payed_num;
    private int click_number;

    /**
     * The accessors start with original_price, out of declaration order; each still maps
     * one-to-one to its field.
     */
    public int getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public int getShare_number() {
        return share_number;
    }

    public void setShare_number(int share_number) {
        this.share_number = share_number;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public int getTotal_money() {
        return total_money;
    }

    public void setTotal_money(int total_money) {
        this.total_money = total_money;
    }

    public String getItem_picture() {
        return item_picture;
    }

    public void setItem_picture(String item_picture) {
        this.item_picture = item_picture;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }



    public int getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(int discount_price) {
        this.discount_price = discount_price;
    }

    public int getHelp_kill_num() {
        return help_kill_num;
    }

    public void setHelp_kill_num(int help_kill_num) {
        this.help_kill_num = help_kill_num;
    }

    public int getKan_people() {
        return kan_people;
    }

    public void setKan_people(int kan_people) {
        this.kan_people = kan_people;
    }

    public double getSign_ratio() {
        return sign_ratio;
    }

    public void setSign_ratio(double sign_ratio) {
        this.sign_ratio = sign_ratio;
    }
    public int getPayed_num() {
        return payed_num;
    }

    public void setPayed_num(int payed_num) {
        this.payed_num = payed_num;
    }

    public int getClick_number() {
        return click_number;
    }

    public void setClick_number(int click_number) {
        this.click_number = click_number;
    }
}
