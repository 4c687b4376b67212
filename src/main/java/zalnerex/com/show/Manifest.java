/*
 * Holds the app's custom permission name as a string constant.
 */
package zalnerex.com.show;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "zalnerex.com.show.permission.JPUSH_MESSAGE";
    }
}
