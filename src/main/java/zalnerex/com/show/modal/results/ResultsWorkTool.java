/*
 * Holds the same code, name and money fields as ResultsSortType, but does not implement
 * Serializable.
 */
package zalnerex.com.show.modal.results;

public class ResultsWorkTool {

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
