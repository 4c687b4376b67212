/*
 * Holds a tool's name, image address, a type string and an int type_value. It is read-only and
 * Serializable. The string and the int are stored separately, and nothing links them.
 */
package zalnerex.com.show.modal;

import java.io.Serializable;

public class ToolModel implements Serializable {

    private String name;
    private String image_url;
    private String type;
    private int type_value;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getType() {
        return type;
    }

    public int getType_value() {
        return type_value;
    }
}
