/*
 * Holds the options for adding a card: id, title, a card_or_project string and five int values for
 * discounts and valid counts. All are read-only and default to null or 0.
 */
package zalnerex.com.show.modal.card;

public class CardAdd {

    private String id;
    private String title;
    private String card_or_project;
    /**
     * signal_price_discount and price_discount are separate ints, and the year_ pair repeats the
     * same shape. Nothing here relates one value to another.
     */
    private int signal_price_discount;
    private int price_discount;
    private int valid_num;
    private int year_price_discount;
    private int year_valid_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCard_or_project() {
        return card_or_project;
    }

    public int getSignal_price_discount() {
        return signal_price_discount;
    }

    public int getPrice_discount() {
        return price_discount;
    }

    public int getValid_num() {
        return valid_num;
    }

    public int getYear_price_discount() {
        return year_price_discount;
    }

    public int getYear_valid_num() {
        return year_valid_num;
    }
}
