/*
 * Holds a code, a name and an int money value; as a Serializable class its String and int fields
 * travel with it.
 */
package zalnerex.com.show.modal.results;

import java.io.Serializable;

public class ResultsSortType implements Serializable {

    private String code;
    private String name;
    private int money;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getMoney() {
        return money;
    }
}
