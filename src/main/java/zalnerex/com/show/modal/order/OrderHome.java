/*
 * Holds a name, a tt_type string and an image address, all read-only and null until filled.
 */
package zalnerex.com.show.modal.order;

public class OrderHome {

    private String name;
    private String tt_type;
    private String image;

    public String getName() {
        return name;
    }

    public String getTt_type() {
        return tt_type;
    }

    public String getImage() {
        return image;
    }
}
