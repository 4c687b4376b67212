/*
 * Holds a title, a shop title, an image address and an absolute address as read-only strings. It
 * is Serializable, and all four fields are strings.
 */
package zalnerex.com.show.modal;

import java.io.Serializable;

public class NewHomeCommend implements Serializable {

    private String title;
    private String shop_title;
    private String image_url;
    private String absolute_url;

    public String getTitle() {
        return title;
    }

    public String getShop_title() {
        return shop_title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getAbsolute_url() {
        return absolute_url;
    }
}
