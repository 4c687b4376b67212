/*
 * Holds one coin detail entry: title, time, description, an in_type string and an int amount, all
 * read-only. amount defaults to 0 if it is unset.
 */
package zalnerex.com.show.modal.client;

public class ClientCoinsDetail {

    private String title;
    private String create_time;
    private String misc_desc;
    private String in_type;
    private int amount;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMisc_desc() {
        return misc_desc;
    }

    public String getIn_type() {
        return in_type;
    }

    public int getAmount() {
        return amount;
    }
}
