/*
 * Models one cut record: buyer fields, int real_price and has_order values, and nested info,
 * status, order and refund objects. Info and Kan_status add nothing to their parents, so all their
 * fields come from there. The nested Order is a trimmed order holding an id, a salesperson and
 * products. Each of those products carries refund entries with an int fact, and OrderProduct
 * reuses that innermost Refund_order type. All fields are read-only.
 */
package zalnerex.com.show.modal.order.cut;

import java.util.List;

import zalnerex.com.show.modal.order.OrderRefund;
import zalnerex.com.show.modal.order.OrderStatus;

public class NewOrderCut {

    private String name;
    private String real_name;
    private String phone;
    private String create_time;
    private int real_price;
    private int has_order;
    private Info info;
    private Kan_status kan_status;
    /**
     * This Order is the nested class below, not zalnerex.com.show.modal.order.Order. The imports
     * leave that one out, so the simple name resolves to the nested type.
     */
    private Order order;
    /**
     * refund is a full OrderRefund, whose own getOrder returns the package Order rather than the
     * nested one.
     */
    private OrderRefund refund;

    public String getName() {
        return name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getReal_price() {
        return real_price;
    }

    public int getHas_order() {
        return has_order;
    }

    public Info getInfo() {
        return info;
    }

    public Kan_status getKan_status() {
        return kan_status;
    }

    public Order getOrder() {
        return order;
    }

    public OrderRefund getRefund() {
        return refund;
    }

    /**
     * The cut activity of the order; the same record as OrderCutInfo.
     */
    public static class Info extends OrderCutInfo {
    }

    /**
     * Cut status, a code with its display name, like OrderStatus.
     */
    public static class Kan_status extends OrderStatus {
    }

    public static class Order {

        private String id;
        private String sale_man;
        private List<Order_product> order_product;

        public String getId() {
            return id;
        }

        public String getSale_man() {
            return sale_man;
        }

        public List<Order_product> getOrder_product() {
            return order_product;
        }

        public static class Order_product {

            private String id;
            private List<Refund_order> refund_order;

            public String getId() {
                return id;
            }

            public List<Refund_order> getRefund_order() {
                return refund_order;
            }

            public static class Refund_order {

                private int fact;

                public int getFact() {
                    return fact;
                }
            }
        }
    }
}
