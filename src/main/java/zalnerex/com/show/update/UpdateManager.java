package zalnerex.com.show.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;

/**
 * The app's version, and the offer of a newer one read from the update file.
 */
public class UpdateManager {

    private final Context context;
    /** "version", "desc" and "url" of the newer version. */
    private final HashMap<String, String> info;

    public UpdateManager(Context context, HashMap<String, String> info) {
        this.context = context;
        this.info = info;
    }

    /**
     * Returns 0 when the package can't be found, so any positive offered version counts as newer.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Returns an empty string when the package can't be found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Offers the newer version when it is newer than this one; its download opens on consent.
     */
    public void checkUpdate() {
        // "version" must hold a decimal integer; a missing or non-numeric value makes parseInt
        // throw. An equal code offers nothing.
        if (Integer.parseInt(info.get("version")) <= getVersionCode(context)) {
            return;
        }
        // The context must be an Activity for the dialog to show.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(info.get("desc"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // startActivity throws ActivityNotFoundException when no app can open the
                        // url.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.get("url"))));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
