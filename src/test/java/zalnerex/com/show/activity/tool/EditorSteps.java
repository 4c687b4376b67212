package zalnerex.com.show.activity.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.modal.ToolModel;

import static org.robolectric.Shadows.shadowOf;

/** The activity editors' test steps: pick times, photos and music, type rich text, read requests and toasts. */
public final class EditorSteps {

    /** A tool of the tool list, as the back end sends it. */
    public static ToolModel tool(String type, int typeValue) {
        // Only the kind and type_value vary. typeValue goes into the JSON unquoted, so it arrives
        // as a number.
        return new Gson().fromJson("{\"name\":\"活动\",\"image_url\":\"\",\"type\":\"" + type
                + "\",\"type_value\":" + typeValue + "}", ToolModel.class);
    }

    /** Taps a time field and confirms the picker on the given day at 10:00. */
    public static void pickTime(View field, int year, int month, int day) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        DatePicker date = find(root, DatePicker.class);
        // DatePicker months count from zero, so the month passed in as 12 is set as 11.
        date.updateDate(year, month - 1, day);
        android.widget.TimePicker time = find(root, android.widget.TimePicker.class);
        time.setCurrentHour(10);
        time.setCurrentMinute(0);
        // The confirm button is found by position: the third child of the first child of the
        // content's first child. If the dialog's layout changes, this finds a different view.
        ViewGroup bar = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        bar.getChildAt(2).performClick();
    }

    /**
     * Depth-first search that includes the view itself and returns the first match. Returns null
     * when no view of the type is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a picture control and returns a photo from the picker it opened (a real PNG file). */
    public static void pickPhoto(Activity activity, View control) throws Exception {
        // Counted before the tap, so awaitUpload accepts only an upload made after this pick. An
        // upload from an earlier photo in the same test does not count.
        uploadsBefore = count("/product/api/upload");
        control.performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // A picker that was also recorded as a plain start is consumed here. A later
        // getNextStartedActivity then returns what follows it.
        if (picker.intent.equals(shadow.peekNextStartedActivity())) {
            shadow.getNextStartedActivity();
        }
        // nanoTime in the name keeps two photos picked in one test from overwriting each other.
        File photo = new File(activity.getCacheDir(), "photo_" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 98, 49));
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        Intent result = new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    /** Waits for the upload's answer until the editor has handled it (its loading dialog closed); returns the upload. */
    public static StubServer.Request awaitUpload() throws Exception {
        // Taken before waiting, so this is the editor's loading dialog. The upload counts as
        // handled only once it is logged and this dialog has closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        // 200 rounds with a 50 ms real sleep each give at least 10 s before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (count("/product/api/upload") > uploadsBefore && !loading.isShowing()) {
                return last("/product/api/upload");
            }
            Thread.sleep(50);
        }
        throw new AssertionError("upload not handled");
    }

    /** True when the name is a file the stand-in stored from an upload. */
    public static boolean stored(String name) {
        // Null or empty names give false without touching the file system.
        return name != null && !name.isEmpty() && new File("target/stub-uploads", name).isFile();
    }

    /** Waits for the music list and picks the track at the given row (row 0 is the prompt). */
    public static void pickMusic(Spinner spinner, int row) throws Exception {
        // The music list fills asynchronously. Waiting for more than row entries keeps
        // setSelection off a row that does not exist yet.
        Idle.until(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > row);
        spinner.setSelection(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The editor's page (its own asset) has loaded, as the WebView reports it to the editor. */
    public static void pageLoaded(jp.wasabeef.richeditor.RichEditor editor) {
        // Reports as finished the last URL the editor itself loaded.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, shadowOf(editor).getLastLoadedUrl());
        // The scripts the editor held back until then (style sheet, placeholder) run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** What the editor page's script reports as the user types: the library's callback URL. */
    public static void typeRichText(jp.wasabeef.richeditor.RichEditor editor, String html) throws Exception {
        // The HTML is URL-encoded in UTF-8 so spaces, '#' and non-ASCII text survive inside the
        // callback URL.
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor,
                "re-callback://" + URLEncoder.encode(html, "UTF-8"));
    }

    /**
     * Static, so it is shared across tests. pickPhoto sets it and awaitUpload reads it, so
     * awaitUpload must follow a pickPhoto.
     */
    private static int uploadsBefore;

    /**
     * Exact path match, not a prefix.
     */
    private static int count(String path) {
        int n = 0;
        for (StubServer.Request request : StubServer.requests()) {
            if (request.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** The last request on the path, once the stand-in has logged it (it logs after answering). */
    public static StubServer.Request await(String path) throws Exception {
        Idle.until(() -> last(path) != null);
        return last(path);
    }

    /**
     * Exact path match; the latest match wins. Returns null when nothing on the path is logged.
     */
    public static StubServer.Request last(String path) {
        StubServer.Request found = null;
        for (StubServer.Request request : StubServer.requests()) {
            if (request.path.equals(path)) {
                found = request;
            }
        }
        return found;
    }

    /**
     * Reads the text of the app's own toast view. Returns null when no toast has been shown.
     */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast)).getText().toString();
    }

    private EditorSteps() {
    }
}
