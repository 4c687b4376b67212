/*
 * Holds a product title and an image address for one appointment entry, both read-only.
 */
package zalnerex.com.show.modal.appoint;

public class AppointProduct {

    private String title;
    private String get_image_url;

    public String getTitle() {
        return title;
    }

    public String getGet_image_url() {
        return get_image_url;
    }
}
