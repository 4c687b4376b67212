/*
 * Declares an empty class, so its instances carry no data beyond their type.
 */
package zalnerex.com.show.modal;

public class HomeStep1Model {
}
