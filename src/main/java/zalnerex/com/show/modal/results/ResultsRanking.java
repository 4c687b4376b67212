/*
 * Holds one ranking entry of a name, an image URL string and an int money value, read only through
 * getters.
 */
package zalnerex.com.show.modal.results;

public class ResultsRanking {

    private String name;
    private String image_url;
    private int money;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getMoney() {
        return money;
    }
}
