/*
 * Shows messages in a custom toast layout and keeps one short and one long Toast in static fields.
 * Each Toast is built lazily on first use with that call's context and reused afterwards, so later
 * calls only replace the text and show it again.
 */
package zalnerex.com.show.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zalnerex.com.show.R;

public class ToastUtil {

    /**
     * Reused across calls; the context passed on later calls is not used to rebuild it.
     */
    private static Toast shortToast;
    private static TextView shortMessage;
    private static Toast longToast;
    private static TextView longMessage;

    public static void showShortToast(Context context, String msg) {
        if (shortToast == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_self, null);
            shortMessage = (TextView) layout.findViewById(R.id.tv_show_toast);
            shortToast = new Toast(context);
            shortToast.setDuration(Toast.LENGTH_SHORT);
            shortToast.setView(layout);
        }
        // shortMessage is assigned in the same block as shortToast, so it is non-null here
        // whenever the toast exists.
        shortMessage.setText(msg);
        shortToast.show();
    }

    public static void showLongToast(Context context, String msg) {
        if (longToast == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_self, null);
            longMessage = (TextView) layout.findViewById(R.id.tv_show_toast);
            longToast = new Toast(context);
            longToast.setDuration(Toast.LENGTH_LONG);
            longToast.setView(layout);
        }
        longMessage.setText(msg);
        longToast.show();
    }
}
