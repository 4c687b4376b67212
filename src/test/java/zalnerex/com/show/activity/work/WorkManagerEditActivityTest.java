/*
 * Robolectric tests of the worker edit form. In edit mode the form is loaded with the worker's
 * details. The avatar control needs storage access, then opens the photo picker and sends the
 * picked file to the crop library. The cropped image is uploaded with the session token, and the
 * returned name is shown. Submit posts the form and returns the saved worker along with its list
 * position. If storage is not granted before the tap, the screen asks for it first and opens the
 * picker only after the grant. A blank name, or a new worker with no avatar, is refused before any
 * POST.
 */
package zalnerex.com.show.activity.work;

import zalnerex.com.show.ShopSession;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.modal.ManagerWorker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkManagerEditActivityTest {

    private MyApplication app;

    @Before
    public void signIn() {
        ShopSession.signIn("0");
        app = MyApplication.getInstance();
    }

    /** Opens the screen as the workers list's edit entry does. */
    private WorkManagerEditActivity openEdit(String id) {
        Intent intent = new Intent(app, WorkManagerEditActivity.class);
        intent.putExtra("work_manage_is_edit", true);
        intent.putExtra("work_manage_worker_id", id);
        // The position extra comes back unchanged in the result intent, as the first test checks.
        intent.putExtra("work_manage_update_position", 0);
        return Robolectric.buildActivity(WorkManagerEditActivity.class, intent).setup().get();
    }

    /**
     * Keeps the recorded requests whose path matches exactly, in the order they were recorded.
     */
    private static List<StubServer.Request> requests(String path) {
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request request : StubServer.requests()) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Reads the app's own toast layout, not the default toast text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast)).getText().toString();
    }

    @Test
    public void theAvatarIsPickedCroppedUploadedWithTheTokenAndSentWithTheForm() throws Exception {
        WorkManagerEditActivity edit = openEdit("w1");
        // The worker's details arrive asynchronously, so the test waits for the name before
        // reading the image name.
        Idle.until(() -> "张美丽".equals(text(edit, R.id.et_work_edit_name)));
        assertEquals("w1.png", text(edit, R.id.tv_work_edit_image_name));

        // The picture chosen in the picker, and the folder MainActivity makes at start.
        File photo = new File(app.getCacheDir(), "picked.png");
        // A small solid PNG written to real storage gives the crop screen a file it can decode.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new File(Environment.getExternalStorageDirectory() + "/show/images/").mkdirs();

        // Permission is granted before the tap, so the tap goes straight to the picker. The
        // ungranted case is covered by the next test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.iv_work_edit_upload_image).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Feeding the picker's result back makes the form start the crop activity for result.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));

        ShadowActivity.IntentForResult cropping = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), cropping.intent.getComponent().getClassName());
        assertEquals(Crop.REQUEST_CROP, cropping.requestCode);
        // The crop screen is built from the intent the form started, so it writes to the output
        // the form expects.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();
        // Done does nothing until the crop frame is up (it is laid out on a background job).
        Idle.until(() -> {
            // Each pass taps Done again and reports whether the screen is finishing, so the wait
            // ends at the first tap that takes effect.
            crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return crop.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File cropped = new File(Crop.getOutput(shadowOf(crop).getResultIntent()).getPath());
        assertTrue(cropped.length() > 0);

        // Passing the crop result back starts the upload, and the shown image name changes once
        // the reply arrives.
        shadowOf(edit).receiveResult(cropping.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Idle.until(() -> !"w1.png".equals(text(edit, R.id.tv_work_edit_image_name)));
        StubServer.Request upload = requests("/product/api/upload").get(0);
        // The upload goes to the files host rather than the API host. It carries a Token header
        // built from the session key and sends the image as the file part.
        assertEquals("files.example", upload.host);
        assertEquals("Token " + ShopSession.KEY, upload.authorization);
        assertTrue(upload.files.containsKey("file"));
        String uploaded = text(edit, R.id.tv_work_edit_image_name);
        // The uploaded name ends in .jpg, and the local cropped file is deleted once it has been
        // sent.
        assertTrue(uploaded.endsWith(".jpg"));
        assertTrue(!cropped.exists());

        edit.findViewById(R.id.btn_work_manager_submit).performClick();
        Idle.until(edit::isFinishing);
        // Index 1 takes the second request to the worker's path. The checks show it is the POST
        // with method=update, carrying the uploaded name and the form fields.
        StubServer.Request save = requests("/work/manager/worker/setting/w1").get(1);
        assertEquals("POST", save.method);
        assertEquals("method=update", save.query);
        assertEquals(uploaded, save.fields.get("image"));
        assertEquals("张美丽", save.fields.get("name"));
        assertEquals("美甲师", save.fields.get("position"));
        ManagerWorker saved = (ManagerWorker) shadowOf(edit).getResultIntent().getSerializableExtra("work_manage_item_model");
        // The result's model is checked against a different name than the one the form sent, so it
        // is not the typed text echoed back. Position 0 from the opening intent is returned with
        // it.
        assertEquals("张丽", saved.getName());
        assertEquals(0, shadowOf(edit).getResultIntent().getIntExtra("work_manage_update_position", -1));
    }

    @Test
    public void withoutStorageAccessTheAvatarAsksForItAndPicksOnceGranted() throws Exception {
        WorkManagerEditActivity edit = openEdit("w1");
        edit.findViewById(R.id.iv_work_edit_upload_image).performClick();
        // Without the grant, Robolectric records the permission request as a started activity with
        // this action, and nothing else is started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(edit).getNextStartedActivity().getAction());
        assertNull(shadowOf(edit).getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The test grants the permission and delivers the result by hand, and only then does the
        // screen open the picker.
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PhotoPickerActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFormWithoutANameOrANewWorkerWithoutAnAvatarIsNotSent() throws Exception {
        WorkManagerEditActivity edit = openEdit("w1");
        Idle.until(() -> "张美丽".equals(text(edit, R.id.et_work_edit_name)));
        ((EditText) edit.findViewById(R.id.et_work_edit_name)).setText("  ");
        // A name made only of spaces is refused the same way as an empty one.
        edit.findViewById(R.id.btn_work_manager_submit).performClick();
        assertEquals("请输入员工姓名", toast());

        // Create mode: no worker id or position is passed, and no avatar has been uploaded.
        Intent add = new Intent(app, WorkManagerEditActivity.class).putExtra("work_manage_is_edit", false);
        WorkManagerEditActivity create = Robolectric.buildActivity(WorkManagerEditActivity.class, add).setup().get();
        ((EditText) create.findViewById(R.id.et_work_edit_name)).setText("吴新");
        create.findViewById(R.id.btn_work_manager_submit).performClick();
        assertEquals("请先上传员工头像", toast());
        // Passes through Idle once, so the request list is checked after pending work has had a
        // turn.
        Idle.until(() -> true);
        // Neither refused form sent any POST.
        assertTrue(StubServer.requests().stream().noneMatch(r -> "POST".equals(r.method)));
    }
}
