/*
 * Holds a card sale record: a title, an int money value, a salesperson and a creation time. All
 * are read-only and default to null or 0.
 */
package zalnerex.com.show.modal.order;

public class OrderCard {

    private String title;
    private int money;
    private String sale_man;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public int getMoney() {
        return money;
    }

    public String getSale_man() {
        return sale_man;
    }

    public String getCreate_time() {
        return create_time;
    }
}
