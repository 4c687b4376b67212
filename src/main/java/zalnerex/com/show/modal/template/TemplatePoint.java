/*
 * Holds id, title, image URL and preview URL strings, the same first four fields as TemplateModel
 * without product_type or tool_code.
 */
package zalnerex.com.show.modal.template;

public class TemplatePoint {

    private String id;
    private String title;
    private String image_url;
    private String preview_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPreview_url() {
        return preview_url;
    }
}
