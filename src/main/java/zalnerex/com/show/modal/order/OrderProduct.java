/*
 * Holds one product line of an order: ids, title, image, an int number and an int price, time, and
 * any refund orders. Its refund list reuses the nested
 * NewOrderCut.Order.Order_product.Refund_order type, which exposes only an int fact. A change to
 * that nested class therefore changes what this class carries too.
 */
package zalnerex.com.show.modal.order;

import java.util.List;

import zalnerex.com.show.modal.order.cut.NewOrderCut;

public class OrderProduct {

    private String id;
    private String order;
    private String title;
    private String image_url;
    private int number;
    private int price;
    private String create_time;
    private List<NewOrderCut.Order.Order_product.Refund_order> refund_order;

    public String getId() {
        return id;
    }

    public String getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getNumber() {
        return number;
    }

    public int getPrice() {
        return price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<NewOrderCut.Order.Order_product.Refund_order> getRefund_order() {
        return refund_order;
    }
}
