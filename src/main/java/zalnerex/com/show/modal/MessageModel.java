/*
 * Holds one message's icon, title, text, types string and read flag. All are read-only, and
 * is_read defaults to false when never set.
 */
package zalnerex.com.show.modal;

public class MessageModel {

    private String icon;
    private String title;
    private String message;
    private String types;
    private boolean is_read;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTypes() {
        return types;
    }

    public boolean isIs_read() {
        return is_read;
    }
}
