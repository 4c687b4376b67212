/*
 * Data holder for a shop's title, id, main_shop flag and several money totals, with getters and
 * setters that pass values through unchanged.
 */
package zalnerex.com.show.modal.results;

public class ResultsShop {

    /**
     * The money fields are ints, so only whole amounts fit and a very large total would
     * overflow.
     */
    private int all_money;
    private String id;
    /**
     * month_money and today_money are stored as given; nothing checks that they add up to
     * all_money or stay within it.
     */
    private int month_money;
    private String title;
    private int today_money;
    /**
     * No setter exists for money or main_shop, so no method of this class changes them from 0 and
     * false.
     */
    private int money;
    private boolean main_shop;

    public int getAll_money() {
        return all_money;
    }

    public void setAll_money(int all_money) {
        this.all_money = all_money;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMonth_money() {
        return month_money;
    }

    public void setMonth_money(int month_money) {
        this.month_money = month_money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getToday_money() {
        return today_money;
    }

    public void setToday_money(int today_money) {
        this.today_money = today_money;
    }

    public int getMoney() {
        return money;
    }

    public boolean isMain_shop() {
        return main_shop;
    }
}
