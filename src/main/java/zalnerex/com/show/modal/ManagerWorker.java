/*
 * Holds one staff member's id, names, position and two image fields, all read-only. It is
 * Serializable so it can be passed in serialized form. has_password is an int, so a test on it
 * must compare numbers rather than use it as a boolean.
 */
package zalnerex.com.show.modal;

import java.io.Serializable;

public class ManagerWorker implements Serializable {

    private String id;
    private String name;
    private String username;
    private String position;
    private String image;
    /**
     * get_image_url is a field, not a method, which is why its getter reads getGet_image_url.
     */
    private String get_image_url;
    private int has_password;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPosition() {
        return position;
    }

    public String getImage() {
        return image;
    }

    public String getGet_image_url() {
        return get_image_url;
    }

    public int getHas_password() {
        return has_password;
    }
}
