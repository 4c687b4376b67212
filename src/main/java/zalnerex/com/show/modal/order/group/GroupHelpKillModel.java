/*
 * Holds one activity summary: id, title, image, start and end times, and three int totals:
 * doing_count, payed_count and total_money. All are read-only and default to null or 0. Unlike
 * GroupPinModel, it has no has_end flag.
 */
package zalnerex.com.show.modal.order.group;

public class GroupHelpKillModel {

    private String id;
    private String title;
    private String image_url;
    private String start_time;
    private String end_time;
    private int doing_count;
    private int payed_count;
    private int total_money;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getDoing_count() {
        return doing_count;
    }

    public int getPayed_count() {
        return payed_count;
    }

    public int getTotal_money() {
        return total_money;
    }
}
