/*
 * Holds one recent activity row: id, title, an act_type string, item image, times, and three ints:
 * total_money, middle_data and right_data. All are read-only. middle_data and right_data are
 * stored as given, and nothing here ties them to act_type.
 */
package zalnerex.com.show.modal.order.group;

public class GroupRecentModel {

    private String id;
    private String title;
    private String act_type;
    private String item_image;
    private String start_time;
    private String end_time;
    private int total_money;
    private int middle_data;
    private int right_data;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAct_type() {
        return act_type;
    }

    public String getItem_image() {
        return item_image;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getTotal_money() {
        return total_money;
    }

    public int getMiddle_data() {
        return middle_data;
    }

    public int getRight_data() {
        return right_data;
    }
}
