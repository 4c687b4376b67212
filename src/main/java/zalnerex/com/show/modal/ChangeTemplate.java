/*
 * Holds a template's id, image address and an int is_background value. All are read-only and
 * default to null or 0.
 */
package zalnerex.com.show.modal;

public class ChangeTemplate {

    private String id;
    private String image_url;
    private int is_background;

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getIs_background() {
        return is_background;
    }
}
