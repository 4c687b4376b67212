/*
 * Drives the workers screen under Robolectric against the stub back end. Setup signs in, opens the
 * screen and waits for its two workers before each test. Tests act through real views and dialogs,
 * then check both what the screen shows and what reached the stub server, which they read back
 * through requests(path). Row lookups go through row(), which idles the main looper and skips the
 * leading refresh row. The edit and invitation flows pass intents between activities through the
 * Robolectric shadows.
 */
package zalnerex.com.show.activity.work;

import zalnerex.com.show.ShopSession;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkManagerListActivityTest {

    private MyApplication app;
    private WorkManagerListActivity workers;
    private RecyclerView list;

    @Before
    public void openWorkers() throws Exception {
        ShopSession.signIn("0");
        app = MyApplication.getInstance();
        // As the home tab's staff tile opens it.
        workers = Robolectric.buildActivity(WorkManagerListActivity.class,
                new Intent(app, WorkManagerListActivity.class)).setup().get();
        list = (RecyclerView) workers.findViewById(R.id.recycler_work_manager_list);
        // The item count covers the workers only, with the refresh row outside it, which is why
        // row() adds one to reach an adapter position. Waiting for 2 means the list answer has
        // arrived and been bound.
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
    }

    /** The laid-out row at this list index (the refresh row comes first). */
    private View row(int index) {
        // Idling 200 ms lets the pending layout pass run. Until the row is laid out,
        // findViewHolderForAdapterPosition returns null and reading itemView would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the recorded requests whose path matches exactly, in the order the stub server lists
     * them, so get(0) and get(1) pick the first and second calls to one path.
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

    /** The row's settings dialog. */
    private View settings(int index) {
        row(index).findViewById(R.id.tv_work_manager_setting).performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void theListShowsTheShopsWorkersAndOpensTheApplications() throws Exception {
        // The first load asks for ten workers from offset 0 and carries the signed-in session's
        // key as a Token header.
        StubServer.Request load = requests("/result/shop/user/list/2001").get(0);
        assertEquals("limit=10&offset=0", load.query);
        assertEquals("Token " + ShopSession.KEY, load.authorization);
        View first = row(0);
        assertEquals("张美丽", text(first, R.id.tv_work_manager_name_item));
        assertEquals("zhangml", text(first, R.id.tv_work_manager_account_item));
        assertEquals("******", text(first, R.id.tv_work_manager_password_item));
        assertEquals("美甲师", text(first, R.id.tv_work_invite_number));
        // The second worker's password text is empty while the first shows six asterisks, so the
        // mask depends on each row's data.
        assertEquals("", text(row(1), R.id.tv_work_manager_password_item));

        workers.findViewById(R.id.bt_apply_list).performClick();
        assertEquals(WorkerApplyListActivity.class.getName(),
                shadowOf(workers).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editingFromTheSettingsDialogPutsTheSavedWorkerIntoTheRow() throws Exception {
        settings(0).findViewById(R.id.rl_work_edit).performClick();
        ShadowActivity.IntentForResult open = shadowOf(workers).getNextStartedActivityForResult();
        assertEquals(WorkManagerEditActivity.class.getName(), open.intent.getComponent().getClassName());

        WorkManagerEditActivity edit = Robolectric.buildActivity(WorkManagerEditActivity.class, open.intent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.et_work_edit_name);
        // Edits begin only after the field shows the first worker's loaded name, so the typed text
        // is not entered into an empty form.
        Idle.until(() -> "张美丽".equals(name.getText().toString()));
        name.setText("张丽");
        ((EditText) edit.findViewById(R.id.et_work_edit_position)).setText("店长");
        edit.findViewById(R.id.btn_work_manager_submit).performClick();
        Idle.until(edit::isFinishing);
        // The save is the second request recorded on this worker's path, hence get(1). The image
        // field is sent back as it was, even though only name and position were typed.
        StubServer.Request save = requests("/work/manager/worker/setting/w1").get(1);
        assertEquals("张丽", save.fields.get("name"));
        assertEquals("店长", save.fields.get("position"));
        assertEquals("w1.png", save.fields.get("image"));

        // Hands the edit screen's result intent back to the list as if returning from it. The
        // count staying at 2 shows that the saved worker replaced row 0 rather than being added.
        shadowOf(workers).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("张丽", text(row(0), R.id.tv_work_manager_name_item));
        assertEquals("店长", text(row(0), R.id.tv_work_invite_number));
        assertEquals("李晓", text(row(1), R.id.tv_work_manager_name_item));
    }

    @Test
    public void deletingAsksFirstAndRemovesTheRowOnceTheBackEndAgrees() throws Exception {
        // The first delete attempt is cancelled in the confirmation dialog, and the check after
        // one idle pass shows that no request reached w2's path.
        settings(1).findViewById(R.id.rl_work_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        Idle.until(() -> true);
        assertTrue(requests("/work/manager/worker/setting/w2").isEmpty());

        settings(1).findViewById(R.id.rl_work_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The count dropping to 1 is the signal that the delete round trip has finished.
        Idle.until(() -> list.getAdapter().getItemCount() == 1);
        StubServer.Request delete = requests("/work/manager/worker/setting/w2").get(0);
        assertEquals("POST", delete.method);
        // Deletion is a POST to the worker's setting path with method=delete in the query, and the
        // first worker is left at row 0.
        assertEquals("method=delete", delete.query);
        assertEquals("张美丽", text(row(0), R.id.tv_work_manager_name_item));
    }

    @Test
    public void theInvitationSharesTheShopsJoinLinkThroughWeChat() throws Exception {
        // WeChat on the phone: a package signed as the SDK expects.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        // The installed package carries the exact signature string the SDK compares against, so
        // the SDK's check of the installed package matches.
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);

        workers.findViewById(R.id.bt_add_work).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_work_share_wechat).performClick();
        // The share goes out as an activity start from the application context, so the test waits
        // on the app's shadow rather than on the workers activity.
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        Bundle extras = toWeChat.getExtras();
        List<Object> values = new ArrayList<>();
        // The extras keys belong to the SDK, so every extra value is collected and searched for
        // the shop's join link and the invitation title. Passing the list as the assertion message
        // shows what was sent if the check fails.
        for (String key : extras.keySet()) {
            values.add(extras.get(key));
        }
        assertTrue(values.toString(), values.contains("https://api.server.example/shop/apply?shop=2001"));
        assertTrue(values.toString(), values.contains("诚挚邀你加入小满美甲店"));
    }

    @Test
    public void withoutWeChatTheInvitationSaysSoAndSendsNothing() throws Exception {
        workers.findViewById(R.id.bt_add_work).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_work_share_wechat).performClick();
        // The toast uses a custom layout, so its message is read from tv_show_toast inside the
        // toast view.
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast);
        assertEquals("请先安装微信", message.getText().toString());
        Idle.until(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
