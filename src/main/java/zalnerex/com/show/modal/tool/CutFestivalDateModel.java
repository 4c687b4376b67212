/*
 * Holds the look of one activity page as plain strings: image locations and text colours for a
 * background, four numbered plates and a side block. Every field is a String with a getter and
 * setter that store and return the value as given. The class keeps no state beyond these fields
 * and needs no order of calls; the last write to a field wins. Nothing here checks that a value is
 * a well-formed location or colour, and a field that was never set reads as null.
 */
package zalnerex.com.show.modal.tool;

/**
 * The class has no constructor, so an instance starts with every field null and is filled one
 * setter at a time.
 */
public class CutFestivalDateModel {
    /**
     * The id is a String here, while CutModel keeps its id as an int, so moving an id between the
     * two classes needs a conversion.
     */
    private String id;  //activity_id
    private String bg_image_url;   //背景图
    private String plate1_top_image_url;   //分享倒计时块顶部图片
    private String plate1_logo_image_url;  //分享倒计时块logo图片
    /**
     * Colour values are kept as raw text with no required notation, and the string is handed back
     * exactly as it was set.
     */
    private String plate1_color;  //分享倒计时块"我的分享进度"字体颜色

    /**
     * Plate 2 has eight independent fields: seven image locations and one colour. Setting one of
     * them never fills in or clears another.
     */
    private String plate2_bar_image_url;  //进度条底图
    private String plate2_bar_sel_image_url; //进度条选中背景
    private String plate2_side_image_url; //marquee 提示块图片
    private String plate2_time_bg_url; //活动倒计时底图
    private String plate2_left_image_url; // 立即参与底图
    private String plate2_right_image_url; // 分享给朋友底图
    private String plate2_nowprice_image_url;  //当前享用活动价
    private String plate2_price_color;  //"当前价" 字体颜色

    private String plate3_top_image_url;  //购买标签右上角的点击说明
    private String plate3_top_image_one_url;  //购买标签顶部图片
    private String plate3_top_image_two_url;  //购买标签顶部图片2
    /**
     * This title colour is separate from plate4_title_color, so changing one leaves the other as
     * it was.
     */
    private String plate3_title_color;

    private String plate4_top_image_url;   //分享下部的提示图片
    private String plate4_title_color;

    private String side_image_url;  //侧边块上部图片
    /**
     * The side colour is independent of the four side image fields around it.
     */
    private String side_color;
    /**
     * The up, down and middle images are stored apart from side_image_url. Setting any one of them
     * does not touch the others, so a caller that wants all four must set all four.
     */
    private String side_image_up_url;
    private String side_image_down_url;
    private String side_image_middle_url;


    /**
     * The accessors do not follow the order in which the fields are declared; they start with the
     * side block. Each setter overwrites with no null check, so passing null clears a value set
     * earlier.
     */
    public void setSide_image_middle_url(String side_image_middle_url) {
        this.side_image_middle_url = side_image_middle_url;
    }

    public String getSide_image_middle_url() {
        return side_image_middle_url;
    }

    public void setSide_image_down_url(String side_image_down_url) {
        this.side_image_down_url = side_image_down_url;
    }

    public String getSide_image_down_url() {
        return side_image_down_url;
    }

    public void setSide_image_up_url(String side_image_up_url) {
        this.side_image_up_url = side_image_up_url;
    }

    public String getSide_image_up_url() {
        return side_image_up_url;
    }

    /**
     * The "one" and "two" plate 3 images and plate3_top_image_url are three separate values, and
     * none falls back to another when null.
     */
    public void setPlate3_top_image_one_url(String plate3_top_image_one_url) {
        this.plate3_top_image_one_url = plate3_top_image_one_url;
    }

    public String getPlate3_top_image_one_url() {
        return plate3_top_image_one_url;
    }

    public void setPlate3_top_image_two_url(String plate3_top_image_two_url) {
        this.plate3_top_image_two_url = plate3_top_image_two_url;
    }

    public String getPlate3_top_image_two_url() {
        return plate3_top_image_two_url;
    }

    public void setPlate3_top_image_url(String plate3_top_image_url) {
        this.plate3_top_image_url = plate3_top_image_url;
    }

    public String getPlate3_top_image_url() {
        return plate3_top_image_url;
    }

    public void setPlate4_title_color(String plate4_title_color) {
        this.plate4_title_color = plate4_title_color;
    }

    public String getPlate4_title_color() {
        return plate4_title_color;
    }

    public void setPlate4_top_image_url(String plate4_top_image_url) {
        this.plate4_top_image_url = plate4_top_image_url;
    }

    public String getPlate4_top_image_url() {
        return plate4_top_image_url;
    }

    public void setSide_color(String side_color) {
        this.side_color = side_color;
    }

    public String getSide_color() {
        return side_color;
    }

    public void setSide_image_url(String side_image_url) {
        this.side_image_url = side_image_url;
    }

    public String getSide_image_url() {
        return side_image_url;
    }

    public void setPlate3_title_color(String plate3_title_color) {
        this.plate3_title_color = plate3_title_color;
    }

    public String getPlate3_title_color() {
        return plate3_title_color;
    }

    public void setPlate2_side_image_url(String plate2_side_image_url) {
        this.plate2_side_image_url = plate2_side_image_url;
    }

    public String getPlate2_side_image_url() {
        return plate2_side_image_url;
    }

    public void setPlate2_bar_sel_image_url(String plate2_bar_sel_image_url) {
        this.plate2_bar_sel_image_url = plate2_bar_sel_image_url;
    }

    public String getPlate2_bar_sel_image_url() {
        return plate2_bar_sel_image_url;
    }

    public void setPlate2_bar_image_url(String plate2_bar_image_url) {
        this.plate2_bar_image_url = plate2_bar_image_url;
    }

    public String getPlate2_bar_image_url() {
        return plate2_bar_image_url;
    }

    /**
     * The current-price image and the price colour are stored separately, so either can be set
     * without the other.
     */
    public void setPlate2_nowprice_image_url(String plate2_nowprice_image_url) {
        this.plate2_nowprice_image_url = plate2_nowprice_image_url;
    }

    public String getPlate2_nowprice_image_url() {
        return plate2_nowprice_image_url;
    }

    public void setPlate2_price_color(String plate2_price_color) {
        this.plate2_price_color = plate2_price_color;
    }

    public String getPlate2_price_color() {
        return plate2_price_color;
    }

    public void setPlate2_time_bg_url(String plate2_time_bg_url) {
        this.plate2_time_bg_url = plate2_time_bg_url;
    }

    public String getPlate2_time_bg_url() {
        return plate2_time_bg_url;
    }

    public void setPlate2_left_image_url(String plate2_left_image_url) {
        this.plate2_left_image_url = plate2_left_image_url;
    }

    public String getPlate2_left_image_url() {
        return plate2_left_image_url;
    }

    public void setPlate2_right_image_url(String plate2_right_image_url) {
        this.plate2_right_image_url = plate2_right_image_url;
    }

    public String getPlate2_right_image_url() {
        return plate2_right_image_url;
    }

    /**
     * The background location is returned unchanged. An empty string is kept as empty and is not
     * turned into null.
     */
    public void setBg_image_url(String bg_image_url) {
        this.bg_image_url = bg_image_url;
    }

    public String getBg_image_url() {
        return bg_image_url;
    }

    public void setPlate1_color(String plate1_color) {
        this.plate1_color = plate1_color;
    }

    public String getPlate1_color() {
        return plate1_color;
    }

    public void setPlate1_logo_image_url(String plate1_logo_image_url) {
        this.plate1_logo_image_url = plate1_logo_image_url;
    }

    public String getPlate1_logo_image_url() {
        return plate1_logo_image_url;
    }

    public void setPlate1_top_image_url(String plate1_top_image_url) {
        this.plate1_top_image_url = plate1_top_image_url;
    }

    public String getPlate1_top_image_url() {
        return plate1_top_image_url;
    }

    /**
     * Any string is accepted as the id, including null or empty, because the setter does no
     * validation.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
