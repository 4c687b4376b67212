package zalnerex.com.show.modal.appoint;

public class AppointProductInner {

    private String title;
    private String get_image_url;
    /**
     * In cents, like the other amounts the server sends.
     */
    private double price;

    public String getTitle() {
        return title;
    }

    public String getGet_image_url() {
        return get_image_url;
    }

    /**
     * A double, so dividing it by 100 keeps the cents.
     */
    public double getPrice() {
        return price;
    }
}
