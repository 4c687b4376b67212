/*
 * Holds an id, a product type and a tool code as read-only strings. It is Serializable, and every
 * field is a String, so the whole object serializes.
 */
package zalnerex.com.show.modal;

import java.io.Serializable;

public class HomeCommend implements Serializable {

    private String id;
    private String product_type;
    private String tool_code;

    public String getId() {
        return id;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getTool_code() {
        return tool_code;
    }
}
