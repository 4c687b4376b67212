/*
 * Holds a card's id, title and creation time, plus an int balance. The balance holds no fractional
 * part and defaults to 0 when absent.
 */
package zalnerex.com.show.modal.card;

public class Card {

    private String id;
    private String title;
    private int balance;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getBalance() {
        return balance;
    }

    public String getCreate_time() {
        return create_time;
    }
}
