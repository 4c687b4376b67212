package zalnerex.com.show.view.contact;

/**
 * One client row of the A-Z client list: the shown name, the letter it is sorted under ("#" for
 * names not starting with a letter) and the client data the list needs.
 */
public class SortModel {

    private String name;
    /**
     * Read by PinyinComparator and MyClientAdapter. Null sorts as "#" and never shows a section
     * header.
     */
    private String sortLetters;
    private String id;
    private String user;
    private String shop;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * The comparator expects "#" or a single upper-case letter. Other values sort by plain String
     * order.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
