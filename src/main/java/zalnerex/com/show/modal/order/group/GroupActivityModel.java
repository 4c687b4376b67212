/*
 * Holds one group activity's summary: id, title, tool type, image, start and end times as strings,
 * an ended flag and three int counts. Unlike most models here, every field has a public setter, so
 * a caller can build or edit an instance directly. Each setter stores its argument as given, with
 * no checks.
 */
package zalnerex.com.show.modal.order.group;

public class GroupActivityModel {

    private String id;
    private String title;
    private String tool_type;
    private String image_url;
    private String start_time;
    private String end_time;
    private boolean has_end;
    /**
     * join_count, pay_count and money_count are independent ints, none derived from another, so
     * setting one leaves the others unchanged.
     */
    private int join_count;
    private int pay_count;
    private int money_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTool_type() {
        return tool_type;
    }

    public void setTool_type(String tool_type) {
        this.tool_type = tool_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean isHas_end() {
        return has_end;
    }

    /**
     * has_end is set directly, and nothing compares end_time with the clock to derive it.
     */
    public void setHas_end(boolean has_end) {
        this.has_end = has_end;
    }

    public int getJoin_count() {
        return join_count;
    }

    public void setJoin_count(int join_count) {
        this.join_count = join_count;
    }

    public int getPay_count() {
        return pay_count;
    }

    public void setPay_count(int pay_count) {
        this.pay_count = pay_count;
    }

    public int getMoney_count() {
        return money_count;
    }

    public void setMoney_count(int money_count) {
        this.money_count = money_count;
    }
}
