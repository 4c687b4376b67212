/*
 * Declares an empty class with no fields or methods of its own.
 */
package zalnerex.com.show.modal.order.tuanshop;

public class OrderTuanShop1 {
}
