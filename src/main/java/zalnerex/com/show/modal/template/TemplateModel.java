/*
 * Holds one template with id, title, image and preview URL strings, plus product_type and
 * tool_code strings. Its first four fields are the same as those of TemplatePoint.
 */
package zalnerex.com.show.modal.template;

public class TemplateModel {

    private String id;
    private String title;
    private String image_url;
    private String preview_url;
    private String product_type;
    private String tool_code;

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

    public String getProduct_type() {
        return product_type;
    }

    public String getTool_code() {
        return tool_code;
    }
}
