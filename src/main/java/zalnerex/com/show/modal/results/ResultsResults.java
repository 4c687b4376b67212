/*
 * Carries a set of money totals and a shop count as six ints, all defaulting to 0 until set. The
 * class does no arithmetic, so this_week, today_money, month_money and last_month_money are not
 * derived from each other or from money here.
 */
package zalnerex.com.show.modal.results;

public class ResultsResults {

    private int this_week;
    private int month_money;
    /**
     * Unqualified total, stored separately from the period figures; the setter does not add them
     * up.
     */
    private int money;
    private int last_month_money;
    private int shop_count;
    private int today_money;

    public int getThis_week() {
        return this_week;
    }

    public void setThis_week(int this_week) {
        this.this_week = this_week;
    }

    public int getMonth_money() {
        return month_money;
    }

    public void setMonth_money(int month_money) {
        this.month_money = month_money;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getLast_month_money() {
        return last_month_money;
    }

    public void setLast_month_money(int last_month_money) {
        this.last_month_money = last_month_money;
    }

    public int getShop_count() {
        return shop_count;
    }

    public void setShop_count(int shop_count) {
        this.shop_count = shop_count;
    }

    public int getToday_money() {
        return today_money;
    }

    public void setToday_money(int today_money) {
        this.today_money = today_money;
    }
}
