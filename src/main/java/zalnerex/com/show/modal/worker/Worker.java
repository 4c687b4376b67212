/*
 * Read-only pair of a worker's id and name, with getters only.
 */
package zalnerex.com.show.modal.worker;

public class Worker {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
