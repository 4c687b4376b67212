/*
 * Holds one appointment: the customer's name and phone, a status string, reservation and expiry
 * times as strings, and a product list. All fields are read-only. getProduct_list returns the
 * stored list itself, so changes to that list show in this object, and it is null when never set.
 */
package zalnerex.com.show.modal.appoint;

import java.util.List;

public class Appoint {

    private String id;
    private String name;
    private String phone;
    /**
     * One of apply (待确认), success (未到店), complete (已到店), cancel (已取消).
     */
    private String status;
    private String reserve_time;
    private String reserve_expired_time;
    private List<AppointProduct> product_list;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public String getReserve_time() {
        return reserve_time;
    }

    public String getReserve_expired_time() {
        return reserve_expired_time;
    }

    public List<AppointProduct> getProduct_list() {
        return product_list;
    }
}
