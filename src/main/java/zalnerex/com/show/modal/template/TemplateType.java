/*
 * Holds a Serializable id, name and int priority, and nothing in this class sorts or compares by
 * priority.
 */
package zalnerex.com.show.modal.template;

import java.io.Serializable;

public class TemplateType implements Serializable {

    private String id;
    private String name;
    private int priority;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }
}
