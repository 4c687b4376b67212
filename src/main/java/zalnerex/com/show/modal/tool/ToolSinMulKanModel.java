/*
 * Holds an id, a title and an image string, each returned by a getter, with no setter or
 * constructor.
 */
package zalnerex.com.show.modal.tool;

public class ToolSinMulKanModel {

    private String id;
    private String title;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
