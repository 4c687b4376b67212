/*
 * Holds one recharge record: a title, a creation time as a string and an int money value, all
 * read-only.
 */
package zalnerex.com.show.modal.client;

public class ClientRecharge {

    private String title;
    private String create_time;
    private int money;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getMoney() {
        return money;
    }
}
