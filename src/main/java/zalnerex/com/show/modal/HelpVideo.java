/*
 * Holds one help video's file path, image address, title and type. All are read-only. It
 * implements Serializable, so an instance can go through Java serialization, and its fields are
 * all String or int, which serialize directly.
 */
package zalnerex.com.show.modal;

import java.io.Serializable;

public class HelpVideo implements Serializable {

    private String file_path;
    private String img_url;
    private String title;
    /**
     * video_type is an int and video_type_display a separate string, and nothing here keeps the
     * two in step.
     */
    private int video_type;
    private String video_type_display;

    public String getFile_path() {
        return file_path;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public int getVideo_type() {
        return video_type;
    }

    public String getVideo_type_display() {
        return video_type_display;
    }
}
