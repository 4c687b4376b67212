/*
 * Holds one client's id, user and shop strings, name, phone and comment, all read-only. It is
 * Serializable, and every field is a String, so a Client can be stored or passed whole.
 */
package zalnerex.com.show.modal.client;

import java.io.Serializable;

public class Client implements Serializable {

    private String id;
    private String user;
    private String shop;
    private String name;
    private String phone;
    private String comment;

    public String getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getShop() {
        return shop;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getComment() {
        return comment;
    }
}
