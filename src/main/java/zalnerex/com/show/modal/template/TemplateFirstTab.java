/*
 * Describes one first-level template tab with a name, a url, a sub_type string and a list of
 * TemplateSecondTab children. It is Serializable; writing an instance out works only if the stored
 * list and its items can be serialized too.
 */
package zalnerex.com.show.modal.template;

import java.io.Serializable;
import java.util.List;

public class TemplateFirstTab implements Serializable {

    private String sub_type;
    private List<TemplateSecondTab> elements;
    /**
     * An int kept apart from elements; setElements does not update it, so it can disagree with
     * whether the list is null or empty.
     */
    private int has_elements;
    private String name;
    private String url;

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public List<TemplateSecondTab> getElements() {
        return elements;
    }

    public void setElements(List<TemplateSecondTab> elements) {
        this.elements = elements;
    }

    public int getHas_elements() {
        return has_elements;
    }

    public void setHas_elements(int has_elements) {
        this.has_elements = has_elements;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
