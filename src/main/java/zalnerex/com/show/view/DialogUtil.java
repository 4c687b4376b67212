package zalnerex.com.show.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a layout in a dialog, either centred on the screen or along the bottom edge, and hands
 * back the inflated view so the caller can find its controls. Each kind keeps one dialog: showing
 * a new one of the same kind closes the previous one.
 */
public class DialogUtil {

    private final Context context;
    private Dialog middleDialog;
    private Dialog bottomDialog;

    public DialogUtil(Context context) {
        this.context = context;
    }

    /**
     * Shows the layout centred, 80% of the screen wide.
     */
    public View showMiddleDialog(int layout) {
        // Dismisses the previous centred dialog first. Its reference is then replaced, so only the
        // newest can be closed later.
        closeMiddleDialog();
        // Inflated without a parent, so the root's own layout_width and layout_height are dropped
        // and the window sizes below decide.
        View view = LayoutInflater.from(context).inflate(layout, null);
        middleDialog = createDialog(view);
        Window window = middleDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, a 1080 px wide screen gives an 864 px wide dialog.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        middleDialog.show();
        return view;
    }

    /**
     * Shows the layout centred, as wide as the screen less the horizontal padding (px) on each
     * side, with the vertical padding (px) above and below.
     */
    public View showMiddleDialogPadding(int layout, int horizontalPadding, int verticalPadding) {
        closeMiddleDialog();
        View view = LayoutInflater.from(context).inflate(layout, null);
        middleDialog = createDialog(view);
        Window window = middleDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The decor padding forms the margin around the MATCH_PARENT width. On a 1080 px
            // screen, 40 px on each side leaves 1000 px for the layout.
            window.getDecorView().setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        middleDialog.show();
        return view;
    }

    public void closeMiddleDialog() {
        // Does nothing when no dialog was shown or it is already gone.
        if (middleDialog != null && middleDialog.isShowing()) {
            middleDialog.dismiss();
        }
    }

    /**
     * Shows the layout along the bottom of the screen, full width, sliding up.
     */
    public View showBottomDialog(int layout) {
        closeBottomDialog();
        View view = LayoutInflater.from(context).inflate(layout, null);
        bottomDialog = createDialog(view);
        Window window = bottomDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The input method's animation slides the dialog in from the bottom edge and out
            // again.
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
            // No padding, so the layout reaches both side edges and the bottom of the screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        bottomDialog.show();
        return view;
    }

    public void closeBottomDialog() {
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
    }

    private Dialog createDialog(View view) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A tap outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, so only the layout's own background shows, such as rounded corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
