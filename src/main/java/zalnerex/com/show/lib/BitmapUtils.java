/*
 * Holds one bitmap in a static field shared across the process.
 */
package zalnerex.com.show.lib;

import android.graphics.Bitmap;

public class BitmapUtils {

    public static Bitmap sBitmap;
}
