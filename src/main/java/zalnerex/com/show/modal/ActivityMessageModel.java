/*
 * Carries one activity message as read-only values: eight strings and two flags. Nothing in the
 * class assigns the fields, so they keep Java defaults unless set reflectively. A missing has_end
 * or is_read therefore reads as false, and a missing string reads as null.
 */
package zalnerex.com.show.modal;

public class ActivityMessageModel {

    private String act_desc;
    private String activity_id;
    private String activity_type;
    /**
     * create_time is kept as a plain string, and no date parsing happens in this class.
     */
    private String create_time;
    private String flow_check_url;
    private String flow_url;
    private String image;
    private String title;
    private boolean has_end;
    private boolean is_read;

    public String getAct_desc() {
        return act_desc;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFlow_check_url() {
        return flow_check_url;
    }

    public String getFlow_url() {
        return flow_url;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHas_end() {
        return has_end;
    }

    public boolean isIs_read() {
        return is_read;
    }
}
