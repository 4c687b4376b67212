/*
 * Holds a name with two int counters, order_count and money_count, each exposed only through a
 * getter.
 */
package zalnerex.com.show.modal.results;

public class ResultsStoreTemp {

    private String name;
    private int order_count;
    private int money_count;

    public String getName() {
        return name;
    }

    public int getOrder_count() {
        return order_count;
    }

    public int getMoney_count() {
        return money_count;
    }
}
