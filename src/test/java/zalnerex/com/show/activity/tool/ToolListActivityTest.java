/*
 * Tests the tool list screen against the stub server's running activities, with WeChat's API
 * factory shadowed so share requests land in ShadowWXAPIFactory.lastReq. Each test signs in,
 * clears lastReq, opens ToolListActivity and waits until the count label reads /5. Helpers scroll
 * a card into view, open its more dialog and collect POST requests in log order. The tests cover
 * the home tile, publishing and deleting, a refused unpublish, sharing to a chat, publishing
 * before a share, the help-kill share options, and saving the code picture.
 */
package zalnerex.com.show.activity.tool;

import zalnerex.com.show.ShopSession;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.MainActivity;
import zalnerex.com.show.adapter.tools.ShadowWXAPIFactory;
import zalnerex.com.show.modal.ToolModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWXAPIFactory.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")
public class ToolListActivityTest {

    // The running activities in the order the list shows them (see results/act/ing/list.json).
    private static final int KILL = 2, KAN = 3, HELP_KILL = 4;

    /**
     * Set by open; the card and dialog helpers read running.
     */
    private ToolListActivity tools;
    private RecyclerView running;

    @Before
    public void signIn() {
        ShopSession.signIn("0");
        // lastReq is static, so clearing it stops a request from an earlier test from satisfying a
        // later share wait.
        ShadowWXAPIFactory.lastReq = null;
    }

    /**
     * The screen counts as loaded once the total label shows /5.
     */
    private void open(Intent intent) throws Exception {
        tools = Robolectric.buildActivity(ToolListActivity.class, intent).setup().get();
        running = (RecyclerView) tools.findViewById(R.id.recycler_event_inner_list);
        TextView total = (TextView) tools.findViewById(R.id.tv_sum_item);
        Idle.until(() -> "/5".equals(total.getText().toString()));
    }

    /** The card of the running activity at the position, scrolled into view. */
    private View card(int position) {
        // Scrolling and then idling the main looper lets the RecyclerView lay out and bind the
        // row; without it, findViewHolderForAdapterPosition can return null for a row off screen.
        running.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return running.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the card's more menu and returns the dialog's content view, which holds the publish,
     * unpublish, delete and share controls.
     */
    private View moreDialog(int position) {
        card(position).findViewById(R.id.rl_event_cut_more).performClick();
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    }

    /**
     * Reads the text from the app's own toast layout rather than the toast's message; null when no
     * toast has been shown.
     */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast)).getText().toString();
    }

    /**
     * POST requests in the order the stub server logged them, so index 0 is the first post of the
     * test.
     */
    private List<StubServer.Request> posts() {
        List<StubServer.Request> out = new ArrayList<>();
        for (StubServer.Request r : StubServer.requests()) {
            if ("POST".equals(r.method)) {
                out.add(r);
            }
        }
        return out;
    }

    @Test
    public void homeTileOpensTheToolGridAndTheRunningActivities() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tile starts the tool list; its intent is then used to open the screen.
        main.findViewById(R.id.llt_home_active).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ToolListActivity.class.getName(), next.getComponent().getClassName());
        open(next);

        RecyclerView grid = (RecyclerView) tools.findViewById(R.id.recycler_tool_list);
        Idle.until(() -> grid.getAdapter().getItemCount() == 5);
        View first = card(0);
        assertEquals("三人拼团美甲套餐", ((TextView) first.findViewById(R.id.tv_item_cut_title)).getText().toString());
        assertEquals("已上架", ((TextView) first.findViewById(R.id.tv_event_shelves)).getText().toString());
        assertEquals("活动进行中", ((TextView) first.findViewById(R.id.tv_event_type)).getText().toString());
        assertEquals("活动未开始", ((TextView) card(HELP_KILL).findViewById(R.id.tv_event_type)).getText().toString());

        // a running activity's summary button
        card(KAN).findViewById(R.id.llt_item_results_tool_share).performClick();
        Intent sum = shadowOf(tools).getNextStartedActivity();
        assertEquals(ToolSumActivity.class.getName(), sum.getComponent().getClassName());
        assertEquals("kan", sum.getStringExtra("tool_sum_type"));
        // The summary intent carries the row's kind and id, both as strings.
        assertEquals("5401", sum.getStringExtra("tool_sum_id"));

        // the fourth tool (multi-bargain) comes after the refresh row and the running-activities header
        grid.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForLayoutPosition(5).itemView.performClick();
        Intent inner = shadowOf(tools).getNextStartedActivity();
        assertEquals(ToolInnerListActivity.class.getName(), inner.getComponent().getClassName());
        // The extra key is a string resource, read through the activity so the test uses the same
        // key as the app.
        ToolModel tool = (ToolModel) inner.getSerializableExtra(tools.getString(R.string.action_event_activity_model));
        assertEquals("mul_kan", tool.getType());
        assertEquals(3, tool.getType_value());
    }

    @Test
    public void publishThenDeleteARunningFlashSale() throws Exception {
        open(new Intent());
        View dialog = moreDialog(KILL);
        dialog.findViewById(R.id.rl_event_tool_up).performClick();
        // The shelf label changes only once the publish answer is handled, so this wait also waits
        // for the request.
        Idle.until(() -> "已上架".equals(((TextView) card(KILL).findViewById(R.id.tv_event_shelves)).getText().toString()));
        // The first post is the publish call for id 5301, and it sends slave=true.
        StubServer.Request up = posts().get(0);
        assertEquals("/event/kill/down/up/5301", up.path);
        assertEquals("true", up.fields.get("slave"));

        moreDialog(KILL).findViewById(R.id.rl_event_tool_delete).performClick();
        assertEquals(1, posts().size()); // it asks first
        // Confirming the SweetAlert dialog sends the delete.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The deleted card is removed, so the list drops from 5 items to 4.
        Idle.until(() -> running.getAdapter().getItemCount() == 4);
        StubServer.Request delete = posts().get(1);
        assertEquals("/event/kill/self/5301", delete.path);
        // The delete is a POST whose query names the method.
        assertEquals("method=delete", delete.query);
        // The following activity moves up into the KILL position.
        assertEquals("全民减价光疗甲", ((TextView) card(KILL).findViewById(R.id.tv_item_cut_title)).getText().toString());
    }

    @Test
    public void refusedUnpublishKeepsTheRowAndShowsTheReason() throws Exception {
        open(new Intent());
        moreDialog(HELP_KILL).findViewById(R.id.rl_event_tool_down).performClick();
        // The refusal reason arrives as a toast, so the test waits for the toast rather than for a
        // row change.
        Idle.until(() -> "活动进行中，不能下架".equals(toast()));
        assertEquals("/pin/detail/operate/item/5501", posts().get(0).path);
        // For this kind, unpublishing posts shelve=false to the pin operate path for id 5501.
        assertEquals("false", posts().get(0).fields.get("shelve"));
        // A refused unpublish leaves the card labelled as published.
        assertEquals("已上架", ((TextView) card(HELP_KILL).findViewById(R.id.tv_event_shelves)).getText().toString());
    }

    @Test
    public void shareToAFriendSendsTheActivityPageToAWeChatChat() throws Exception {
        open(new Intent());
        moreDialog(KAN).findViewById(R.id.rl_event_share_friend).performClick();
        View share = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        share.findViewById(R.id.rl_share_pengyou).performClick();
        Idle.until(() -> ShadowWXAPIFactory.lastReq != null);
        SendMessageToWX.Req req = (SendMessageToWX.Req) ShadowWXAPIFactory.lastReq;
        // WXSceneSession is WeChat's chat scene, as opposed to the moments timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("全民减价光疗甲", req.message.title);
        // The shared page URL ends with the kind and id, kan/5401.
        assertEquals("https://share.example/act/kan/5401/", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void sharingAnUnpublishedActivityPublishesItFirst() throws Exception {
        open(new Intent());
        moreDialog(KILL).findViewById(R.id.rl_event_share_friend).performClick();
        assertTrue(posts().isEmpty()); // it asks first
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Waiting for both the single publish post and the relabelled card ensures the share check
        // below comes after publishing.
        Idle.until(() -> posts().size() == 1 && "已上架".equals(((TextView) card(KILL).findViewById(R.id.tv_event_shelves)).getText().toString()));
        assertEquals("/event/kill/down/up/5301", posts().get(0).path);
        // Three seconds of looper time pass before the test checks that a share dialog is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals(View.VISIBLE, share.findViewById(R.id.rl_share_pengyou).getVisibility());
    }

    @Test
    public void helpKillOffersNoFriendShare() throws Exception {
        open(new Intent());
        moreDialog(HELP_KILL).findViewById(R.id.rl_event_share_friend).performClick();
        View share = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // For help-kill the chat option is hidden and only moments is offered.
        assertEquals(View.GONE, share.findViewById(R.id.rl_share_pengyou).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.rl_share_pengyouquan).getVisibility());
    }

    /**
     * Native graphics mode makes Bitmap compression write real PNG bytes, which both the back
     * end's picture and the saved file need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void momentsSavesTheMiniProgramCodeToThePictures() throws Exception {
        // the code picture on the back end, and the app's pictures folder (MainActivity makes it)
        File uploads = new File(System.getProperty("stub.uploads", "target/stub-uploads"));
        // The code picture is written as xcx_5401.png, matching activity 5401, into the upload
        // folder named by the stub.uploads property or target/stub-uploads by default.
        uploads.mkdirs();
        android.graphics.Bitmap code = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        code.eraseColor(0xFF000000);
        try (FileOutputStream out = new FileOutputStream(new File(uploads, "xcx_5401.png"))) {
            code.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        File pictures = new File(Environment.getExternalStorageDirectory(), "show/images");
        // The test creates the pictures folder itself because MainActivity is not run here.
        pictures.mkdirs();

        open(new Intent());
        moreDialog(KAN).findViewById(R.id.rl_event_share_friend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_pengyouquan).performClick();
        Idle.until(() -> "图片保存成功".equals(toast()));
        File[] saved = pictures.listFiles();
        // Exactly one file means the save wrote a single picture into the empty folder, and it
        // must not be empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        Intent scan = shadowOf(MyApplication.getInstance()).getBroadcastIntents().get(shadowOf(MyApplication.getInstance()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + saved[0].getPath(), scan.getDataString());
    }
}
