/*
 * Checks and requests one runtime permission at a time for the given activity. Only missing
 * permissions are requested; a refusal can be followed by a warning dialog that opens this app's
 * system settings page. The dialog is kept in a field so a new one, or dialogPermissionDismiss,
 * can close it.
 */
package zalnerex.com.show.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Asks for the permissions a screen needs, and tells the user where to grant one that was
 * refused.
 */
public class PermissionUtils {

    /**
     * Used for the permission check, the request, the dialog and launching settings.
     */
    private final Activity activity;
    private SweetAlertDialog permissionDialog;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public void getCamera(int requestCode) {
        request(Manifest.permission.CAMERA, requestCode);
    }

    public void getSd(int requestCode) {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
    }

    /**
     * An already granted permission triggers no request, so the activity gets no
     * onRequestPermissionsResult call for this requestCode. The caller must handle the granted
     * case itself.
     */
    private void request(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * A dialog that names the refused permission and opens the app's settings page.
     */
    public void setPermissionDialog(String name) {
        // Closes any earlier dialog first, so at most one permission dialog shows at a time.
        dialogPermissionDismiss();
        permissionDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("权限提醒")
                .setContentText("请在设置中打开" + name)
                .setConfirmText("去设置")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        // A "package:" URI with this app's package name opens its application
                        // details page.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                });
        permissionDialog.show();
    }

    /**
     * Does nothing when no dialog has been made or it is already closed.
     */
    public void dialogPermissionDismiss() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }
}
