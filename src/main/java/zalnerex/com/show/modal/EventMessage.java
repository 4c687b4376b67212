/*
 * Wraps one string passed at construction. With no setter, the message cannot change afterwards.
 */
package zalnerex.com.show.modal;

public class EventMessage {

    private String message;

    public EventMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
