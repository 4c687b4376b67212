/*
 * Pairs an int code with its display name, both read-only.
 */
package zalnerex.com.show.modal.order;

public class OrderStatus {

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
