/*
 * Holds an Order together with an OrderStatus in kill_status, both exposed through getters, with
 * no setters or constructor.
 */
package zalnerex.com.show.modal.order.second;

import zalnerex.com.show.modal.order.Order;
import zalnerex.com.show.modal.order.OrderStatus;

public class OrderSecond {

    private OrderStatus kill_status;
    private Order order;

    public OrderStatus getKill_status() {
        return kill_status;
    }

    public Order getOrder() {
        return order;
    }
}
