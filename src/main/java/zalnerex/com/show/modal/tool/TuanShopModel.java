/*
 * Holds one item with text, image, time, address and music strings, and int inventory, buy_coins
 * and share_points. It also has a shelve flag and a list of nested Model entries, each holding an
 * int number and an int price. No field has a setter.
 */
package zalnerex.com.show.modal.tool;

import java.util.List;

public class TuanShopModel {

    private String title;
    private String desc;
    private String content;
    private String image;
    private String image_url;
    private String start_time;
    private String end_time;
    private String address;
    private String music;
    private String music_name;
    /**
     * Unset ints read 0, and the unset shelve flag reads false.
     */
    private int inventory;
    private int buy_coins;
    private int share_points;
    private boolean shelve;
    /**
     * Null unless assigned, and the getter returns this same list, so callers that add or remove
     * entries change this object.
     */
    private List<Model> m_model;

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

    public String getAddress() {
        return address;
    }

    public String getMusic() {
        return music;
    }

    public String getMusic_name() {
        return music_name;
    }

    public int getInventory() {
        return inventory;
    }

    public int getBuy_coins() {
        return buy_coins;
    }

    public int getShare_points() {
        return share_points;
    }

    public boolean isShelve() {
        return shelve;
    }

    public List<Model> getM_model() {
        return m_model;
    }

    /**
     * Each entry pairs a number with a price, and nothing here sorts the entries or checks for
     * repeated numbers.
     */
    public static class Model {

        private int number;
        private int price;

        public int getNumber() {
            return number;
        }

        public int getPrice() {
            return price;
        }
    }
}
