/*
 * Describes one permission with an id, name and description, plus an identityChecked flag, the
 * only mutable field. HomeIdentity.getPerm hands out its stored list, so setting the flag on an
 * element taken from that list changes that identity's state.
 */
package zalnerex.com.show.modal.identity;

import java.io.Serializable;

public class IdentityPermission implements Serializable {

    private String id;
    private String name;
    private String desc;
    private boolean identityChecked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isIdentityChecked() {
        return identityChecked;
    }

    public void setIdentityChecked(boolean identityChecked) {
        this.identityChecked = identityChecked;
    }
}
