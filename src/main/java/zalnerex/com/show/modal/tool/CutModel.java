/*
 * Holds one activity's data as mutable fields: an int id, text for numbered plates, links, start
 * and end times as text, three state flags, and integer price, range and count settings. Getters
 * and setters pass values through unchanged, and no field is ever derived from another; the flags,
 * for example, are never worked out from start_time or end_time. An int that was never set reads 0
 * and a boolean reads false, and neither can be told apart from an explicit 0 or false.
 */
package zalnerex.com.show.modal.tool;

public class CutModel {


    private int id;
    private String plate1_desc;
    private String list_url;
    private String plate2_desc;
    private String plate4_desc;
    private String plate4_title;
    /**
     * This field name begins with "get_", so its accessors become getGet_plate0_image and
     * setGet_plate0_image. Under bean naming the property stays get_plate0_image, and renaming the
     * field changes that name.
     */
    private String get_plate0_image;
    private String get_image_url;
    private String absolute_url;
    private String title;
    /**
     * Start and end times are raw text that is never parsed. Nothing enforces a format, and
     * nothing requires the start to come before the end.
     */
    private String start_time;
    private String end_time;
    /**
     * The three flags are independent. has_begin and has_expired can both be true or both be
     * false, and the class does not reconcile them.
     */
    private boolean has_expired;
    private boolean has_begin;
    private boolean shelve;
    /**
     * Prices are ints, so they have no fractional part. The setters do not compare the two prices,
     * so a price_original of 100 and a price_discount of 120 are stored exactly as given.
     */
    private int price_original;
    private int price_discount;
    /**
     * The setters never compare sub_price_min and sub_price_max, so a min of 5 with a max of 3 is
     * kept as it is.
     */
    private int sub_price_min;
    private int sub_price_max;
    private int sub_time;
    private int plate0_count;
    private String plate0_desc;
    private String plate0_desc_title;
    /**
     * Priority is a plain int. The class implements no comparison, so ordering activities by
     * priority is left to the code that holds them.
     */
    private int priority;
    private String plate2_title;
    /**
     * The phone number is a String, so leading zeros and symbols such as "+" are kept.
     */
    private String plate3_phone;



    public String getPlate2_title() {
        return plate2_title;
    }

    public void setPlate2_title(String plate2_title) {
        this.plate2_title = plate2_title;
    }

    public String getPlate0_desc_title() {
        return plate0_desc_title;
    }

    public void setPlate0_desc_title(String plate0_desc_title) {
        this.plate0_desc_title = plate0_desc_title;
    }

    public String getPlate1_desc() {
        return plate1_desc;
    }

    public void setPlate1_desc(String plate1_desc) {
        this.plate1_desc = plate1_desc;
    }

    public String getList_url() {
        return list_url;
    }

    public void setList_url(String list_url) {
        this.list_url = list_url;
    }

    public String getPlate2_desc() {
        return plate2_desc;
    }

    public void setPlate2_desc(String plate2_desc) {
        this.plate2_desc = plate2_desc;
    }

    public String getPlate4_desc() {
        return plate4_desc;
    }

    public void setPlate4_desc(String plate4_desc) {
        this.plate4_desc = plate4_desc;
    }

    public String getPlate4_title() {
        return plate4_title;
    }

    public void setPlate4_title(String plate4_title) {
        this.plate4_title = plate4_title;
    }

    public String getGet_plate0_image() {
        return get_plate0_image;
    }

    public void setGet_plate0_image(String get_plate0_image) {
        this.get_plate0_image = get_plate0_image;
    }

    public String getPlate0_desc() {
        return plate0_desc;
    }

    public void setPlate0_desc(String plate0_desc) {
        this.plate0_desc = plate0_desc;
    }


    public String getAbsolute_url() {
        return absolute_url;
    }

    public void setAbsolute_url(String absolute_url) {
        this.absolute_url = absolute_url;
    }

    /**
     * Boolean getters use the "is" prefix, so isHas_expired and isHas_begin expose the bean
     * properties has_expired and has_begin.
     */
    public boolean isHas_expired() {
        return has_expired;
    }

    public void setHas_expired(boolean has_expired) {
        this.has_expired = has_expired;
    }

    public boolean isHas_begin() {
        return has_begin;
    }

    public void setHas_begin(boolean has_begin) {
        this.has_begin = has_begin;
    }



    /**
     * As with get_plate0_image, the leading "get_" in the field name doubles the prefix in
     * getGet_image_url.
     */
    public String getGet_image_url() {
        return get_image_url;
    }

    public void setGet_image_url(String get_image_url) {
        this.get_image_url = get_image_url;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice_original() {
        return price_original;
    }

    public void setPrice_original(int price_original) {
        this.price_original = price_original;
    }

    public int getPrice_discount() {
        return price_discount;
    }

    public void setPrice_discount(int price_discount) {
        this.price_discount = price_discount;
    }

    public int getSub_price_min() {
        return sub_price_min;
    }

    public void setSub_price_min(int sub_price_min) {
        this.sub_price_min = sub_price_min;
    }

    public int getSub_price_max() {
        return sub_price_max;
    }

    public void setSub_price_max(int sub_price_max) {
        this.sub_price_max = sub_price_max;
    }

    public int getSub_time() {
        return sub_time;
    }

    public void setSub_time(int sub_time) {
        this.sub_time = sub_time;
    }

    public int getPlate0_count() {
        return plate0_count;
    }

    public void setPlate0_count(int plate0_count) {
        this.plate0_count = plate0_count;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getPlate3_phone() {
        return plate3_phone;
    }

    public void setPlate3_phone(String plate3_phone) {
        this.plate3_phone = plate3_phone;
    }

    public boolean isShelve() {
        return shelve;
    }

    public void setShelve(boolean shelve) {
        this.shelve = shelve;
    }
}
