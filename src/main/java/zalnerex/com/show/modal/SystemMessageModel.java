/*
 * Holds a system message with its own title and time, plus an attached activity's title,
 * description, image and link. All six fields are read-only strings that default to null, and
 * create_time is not parsed here.
 */
package zalnerex.com.show.modal;

public class SystemMessageModel {

    private String title;
    private String create_time;
    private String image_url;
    private String activity_title;
    private String activity_desc;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getActivity_desc() {
        return activity_desc;
    }

    public String getUrl() {
        return url;
    }
}
