/*
 * Describes one step with a title, a detail text, two links and three flags. Only begin and end
 * have setters, so a caller can change those two after the object is built. The other fields,
 * boss_check included, keep whatever value they were first given and default to null or false.
 */
package zalnerex.com.show.modal;

public class HomeStepModel {

    private String boss_url;
    private String detail_url;
    private String flow_detail;
    private String flow_title;
    private boolean begin;
    private boolean boss_check;
    private boolean end;

    public String getBoss_url() {
        return boss_url;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getFlow_detail() {
        return flow_detail;
    }

    public String getFlow_title() {
        return flow_title;
    }

    public boolean isBegin() {
        return begin;
    }

    public void setBegin(boolean begin) {
        this.begin = begin;
    }

    public boolean isBoss_check() {
        return boss_check;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
