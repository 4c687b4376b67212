/*
 * Holds an identity's id, name, username and permission list. It is Serializable. Every
 * IdentityPermission element is Serializable too, but the list object itself must also be
 * serializable for serialization to succeed.
 */
package zalnerex.com.show.modal.identity;

import java.io.Serializable;
import java.util.List;

public class HomeIdentity implements Serializable {

    private String id;
    private String name;
    private String username;
    private List<IdentityPermission> perm;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public List<IdentityPermission> getPerm() {
        return perm;
    }
}
