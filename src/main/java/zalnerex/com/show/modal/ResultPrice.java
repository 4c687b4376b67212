/*
 * Plain data holder with a getter and setter pair for each of its six fields. Nothing is validated
 * or derived, so each value is exactly what was last set, or null (0 for fact) if never set.
 */
package zalnerex.com.show.modal;

import java.util.List;

public class ResultPrice {

    private String create_time;
    private int fact;
    private String shop_name;
    private String sale_man;
    private String payed_time;
    /**
     * The list passed to setPro is kept and returned as the same reference, so changes made
     * through either side are seen by the other.
     */
    private List<String> pro;

    public String getPayed_time() {
        return payed_time;
    }

    public void setPayed_time(String payed_time) {
        this.payed_time = payed_time;
    }

    public String getSale_man() {
        return sale_man;
    }

    public void setSale_man(String sale_man) {
        this.sale_man = sale_man;
    }

    public int getFact() {
        return fact;
    }

    public void setFact(int fact) {
        this.fact = fact;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<String> getPro() {
        return pro;
    }

    public void setPro(List<String> pro) {
        this.pro = pro;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
