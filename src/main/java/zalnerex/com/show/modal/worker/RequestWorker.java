/*
 * Read-only holder for one worker entry: id, name, position, user image and an integer apply
 * status. Only getters are declared, so nothing shown here sets the fields.
 */
package zalnerex.com.show.modal.worker;

public class RequestWorker {

    private String id;
    private String name;
    private String position;
    private String user_image;
    private int apply_status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getUser_image() {
        return user_image;
    }

    public int getApply_status() {
        return apply_status;
    }
}
