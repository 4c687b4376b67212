/*
 * Holds one Serializable activity record with text, image, link, preview and xcx_qrcode strings, a
 * start time, begin and end flags and a shelve flag. Every field has a getter, but only shelve,
 * activity_name and type_value have setters. Those three are therefore the only fields callers can
 * change once the object exists. ActivityModel extends this class without adding anything.
 */
package zalnerex.com.show.modal.tool;

import java.io.Serializable;

public class ActivityIngModel implements Serializable {

    private String id;
    private String title;
    private String desc;
    private String image_url;
    private String share_img;
    private String absolute_url;
    private String preview_url;
    private String xcx_qrcode;
    private String start_time;
    private boolean has_begin;
    private boolean has_end;
    /**
     * Unset booleans read false, so a record whose shelve was never assigned reports false from
     * isShelve().
     */
    private boolean shelve;
    /**
     * activity_name and type_value start out null unless assigned, and their setters accept null,
     * replacing any earlier value.
     */
    private String activity_name;
    private String type_value;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getAbsolute_url() {
        return absolute_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getXcx_qrcode() {
        return xcx_qrcode;
    }

    public String getStart_time() {
        return start_time;
    }

    public boolean isHas_begin() {
        return has_begin;
    }

    public boolean isHas_end() {
        return has_end;
    }

    public boolean isShelve() {
        return shelve;
    }

    public void setShelve(boolean shelve) {
        this.shelve = shelve;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }
}
