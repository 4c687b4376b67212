/*
 * Holds one activity summary: id, title, image, start and end times, an ended flag, and three int
 * counts: join_count, order_count and money_record. All fields are read-only. The ended state
 * comes only from has_end as first filled, and it is false by default.
 */
package zalnerex.com.show.modal.order.group;

public class GroupPinModel {

    private String id;
    private String title;
    private String image_url;
    private String start_time;
    private String end_time;
    private boolean has_end;
    private int join_count;
    private int order_count;
    private int money_record;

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

    public boolean isHas_end() {
        return has_end;
    }

    public int getJoin_count() {
        return join_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public int getMoney_record() {
        return money_record;
    }
}
