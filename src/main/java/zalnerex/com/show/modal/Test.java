/*
 * Empty class with no fields or methods; it holds no data.
 */
package zalnerex.com.show.modal;

public class Test {
}
