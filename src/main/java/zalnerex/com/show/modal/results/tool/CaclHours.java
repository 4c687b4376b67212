package zalnerex.com.show.modal.results.tool;

/**
 * Time left of an activity (cacl_hours), shared by the results records in sort and total.
 */
public class CaclHours {

    /**
     * Three separate ints. Nothing here keeps hour below 24 or min below 60.
     */
    private int day;
    private int hour;
    private int min;

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }
}
