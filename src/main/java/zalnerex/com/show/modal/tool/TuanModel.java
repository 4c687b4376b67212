/*
 * Holds one activity's data as mutable fields: a String id, text and link fields, first and second
 * title, thumbnail and price sets, inventory numbers, expiry values and a priority. Each getter
 * and setter passes its value through unchanged, and no field is worked out from another or
 * checked against another. A String that was never set reads null, an int reads 0 and a boolean
 * reads false.
 */
package zalnerex.com.show.modal.tool;

public class TuanModel {

    /**
     * The id is a String here but an int in CutModel, so passing an id from one to the other needs
     * a conversion.
     */
    private String id;
    private String desc;
    private String url;
    private String image;
    private String title;
    /**
     * inventory and inventory_status are independent ints. A status of 0 means only that it was
     * never set or was set to 0, because nothing here links it to the inventory count.
     */
    private int inventory;
    private boolean shelve;
    /**
     * The "second" and "first" groups each have a title, a thumbnail and a thumbnail url. The
     * thumbnail and its url are separate fields, and neither fills in the other.
     */
    private String second_title;
    private String second_thumb;
    private String second_thumb_url;
    private String first_title;
    private String first_thumb;
    private String first_thumb_url;
    /**
     * expired and expired_activity are text, while tuan_has_expired is a boolean. None of the
     * three updates the others, so they can disagree.
     */
    private String expired;
    private String expired_activity;
    private String absolute_url;
    /**
     * Priority is a plain int, and no comparison is implemented in this class.
     */
    private int priority;
    private String content;


    private int inventory_status;
    /**
     * number is an int that is stored as given, with no range check.
     */
    private int number;
    /**
     * All four prices are ints. The setters do not require a discount to be below its original
     * price.
     */
    private int first_price_original; //原价
    private int first_price_discount; //汇款价
    private int second_price_original; //数码原价
    private int second_price_discount; //汇款价
    /**
     * The create time is raw text and is never parsed or validated.
     */
    private String create_time;
    private String image_url;

    private boolean tuan_has_expired;

    /**
     * The accessors do not follow the order in which the fields are declared, but each one still
     * reads or writes only its own field.
     */
    public String getSecond_thumb_url() {
        return second_thumb_url;
    }

    public void setSecond_thumb_url(String second_thumb_url) {
        this.second_thumb_url = second_thumb_url;
    }

    public int getInventory_status() {
        return inventory_status;
    }

    public void setInventory_status(int inventory_status) {
        this.inventory_status = inventory_status;
    }

    public String getFirst_thumb() {
        return first_thumb;
    }

    public void setFirst_thumb(String first_thumb) {
        this.first_thumb = first_thumb;
    }

    public int getSecond_price_discount() {
        return second_price_discount;
    }

    public void setSecond_price_discount(int second_price_discount) {
        this.second_price_discount = second_price_discount;
    }

    public String getFirst_title() {
        return first_title;
    }

    public void setFirst_title(String first_title) {
        this.first_title = first_title;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSecond_price_original() {
        return second_price_original;
    }

    public void setSecond_price_original(int second_price_original) {
        this.second_price_original = second_price_original;
    }

    public int getFirst_price_discount() {
        return first_price_discount;
    }

    public void setFirst_price_discount(int first_price_discount) {
        this.first_price_discount = first_price_discount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getFirst_price_original() {
        return first_price_original;
    }

    public void setFirst_price_original(int first_price_original) {
        this.first_price_original = first_price_original;
    }

    /**
     * This returns the text form of expired, not the boolean that isTuan_has_expired returns.
     */
    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFirst_thumb_url() {
        return first_thumb_url;
    }

    public void setFirst_thumb_url(String first_thumb_url) {
        this.first_thumb_url = first_thumb_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAbsolute_url() {
        return absolute_url;
    }

    public void setAbsolute_url(String absolute_url) {
        this.absolute_url = absolute_url;
    }

    public String getExpired_activity() {
        return expired_activity;
    }

    public void setExpired_activity(String expired_activity) {
        this.expired_activity = expired_activity;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSecond_thumb() {
        return second_thumb;
    }

    public void setSecond_thumb(String second_thumb) {
        this.second_thumb = second_thumb;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public boolean isShelve() {
        return shelve;
    }

    /**
     * shelve has a default of false, so an activity that never had setShelve called reads as
     * false.
     */
    public void setShelve(boolean shelve) {
        this.shelve = shelve;
    }

    public String getSecond_title() {
        return second_title;
    }

    public void setSecond_title(String second_title) {
        this.second_title = second_title;
    }



    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The boolean getter uses the "is" prefix, giving the bean property tuan_has_expired.
     */
    public boolean isTuan_has_expired() {
        return tuan_has_expired;
    }

    public void setTuan_has_expired(boolean tuan_has_expired) {
        this.tuan_has_expired = tuan_has_expired;
    }
}
