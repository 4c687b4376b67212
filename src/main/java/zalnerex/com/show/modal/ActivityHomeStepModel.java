/*
 * Holds three text values of one step. No setter or constructor assigns them, so they stay null
 * unless filled reflectively.
 */
package zalnerex.com.show.modal;

public class ActivityHomeStepModel {

    private String flow_detail;
    private String template_url;
    private String title;

    public String getFlow_detail() {
        return flow_detail;
    }

    public String getTemplate_url() {
        return template_url;
    }

    public String getTitle() {
        return title;
    }
}
