/*
 * Opens the dialer with the given number filled in; ACTION_DIAL leaves placing the call to the
 * user.
 */
package zalnerex.com.show.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OtherUtils {

    public static void call(Context context, String tel){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
        // NEW_TASK lets a non-Activity context, such as the application context, start the dialer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    } 

}
