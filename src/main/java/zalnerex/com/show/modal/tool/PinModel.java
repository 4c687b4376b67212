/*
 * Holds one item read only through getters: title, desc and content, two image strings, and start
 * and end times. It also has int number, signal_price, pin_price, inventory and priority, and a
 * shelve flag.
 */
package zalnerex.com.show.modal.tool;

public class PinModel {

    private String title;
    private String desc;
    private String content;
    /**
     * image and image_url are two separate strings, and neither is built from the other here.
     */
    private String image;
    private String image_url;
    private String start_time;
    private String end_time;
    private int number;
    /**
     * signal_price and pin_price are independent ints, with no check here that one is lower than
     * the other.
     */
    private int signal_price;
    private int pin_price;
    private int inventory;
    private int priority;
    private boolean shelve;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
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

    public int getNumber() {
        return number;
    }

    public int getSignal_price() {
        return signal_price;
    }

    public int getPin_price() {
        return pin_price;
    }

    public int getInventory() {
        return inventory;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isShelve() {
        return shelve;
    }
}
