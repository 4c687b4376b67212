/*
 * Holds a name and a URL string, and being Serializable, it can be written whole by Java
 * serialization.
 */
package zalnerex.com.show.modal.template;

import java.io.Serializable;

public class TemplateSecondTab implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
