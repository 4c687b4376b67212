/*
 * Wraps a single mutable name string, which stays null until setName is called.
 */
package zalnerex.com.show.modal.identity;

public class Name {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
