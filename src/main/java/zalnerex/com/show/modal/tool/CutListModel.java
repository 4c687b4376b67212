/*
 * Holds a template string and a template image URL string, each read through a getter only.
 */
package zalnerex.com.show.modal.tool;

public class CutListModel {

    private String template;
    private String template_image_url;

    public String getTemplate() {
        return template;
    }

    public String getTemplate_image_url() {
        return template_image_url;
    }
}
