/*
 * Tests the list of one tool's activities, reached the way the tool grid reaches it, against the
 * stub server. It covers the first page and paging by the answer's "next", the reload on resume,
 * one reload after creating, and unpublishing, deleting and publishing through row menus and
 * confirm dialogs. openTool clicks a tile in the real tool grid to get the intent, clears the
 * recorded requests, then starts the inner list and waits for its 10 rows. The controller is kept
 * so tests can pause and resume the same activity. requests filters what the stub server recorded
 * by method and path prefix, and row skips the refresh row at position 0.
 */
package zalnerex.com.show.activity.tool;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.adapter.tools.ToolInnerListAdapter;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.modal.tool.ActivityModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolInnerListActivityTest {

    private ActivityController<ToolInnerListActivity> controller;
    private ToolInnerListActivity inner;
    private RecyclerView list;

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    /** Opens a tool's list as the tool grid does (multi-bargain 5, help-kill 6), with the tool from the back end's list. */
    private void openTool(int position) throws Exception {
        ToolListActivity tools = Robolectric.buildActivity(ToolListActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) tools.findViewById(R.id.recycler_tool_list);
        // Waits for the grid's five tiles and its requests; the sleep and extra idle give any
        // answer still in flight time to be handled, so nothing from the grid is pending when the
        // requests are cleared below.
        Idle.until(() -> grid.getAdapter().getItemCount() == 5 && StubServer.requests().size() >= 2);
        Thread.sleep(200);
        Idle.until(() -> true);
        grid.scrollToPosition(position);
        // A scroll only takes effect after a layout pass, so the looper runs briefly first;
        // without it findViewHolderForLayoutPosition can return null for a position that was off
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForLayoutPosition(position).itemView.performClick();
        Intent intent = shadowOf(tools).getNextStartedActivity();
        // After this, recorded requests come only from the inner list, so the first match of a
        // path is that list's own first request.
        StubServer.clearRequests();
        controller = Robolectric.buildActivity(ToolInnerListActivity.class, intent).setup();
        inner = controller.get();
        list = (RecyclerView) inner.findViewById(R.id.recycler_event_inner_list);
        // 10 rows matches the limit=10 first page asserted in the first test.
        Idle.until(() -> list.getAdapter().getItemCount() == 10);
    }

    private List<StubServer.Request> requests(String method, String prefix) {
        List<StubServer.Request> out = new ArrayList<>();
        for (StubServer.Request r : StubServer.requests()) {
            // A prefix match also catches paged paths such as "/event/activity/list/2", and "/" as
            // the prefix catches every POST.
            if (method.equals(r.method) && r.path.startsWith(prefix)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The row of the activity at the index, scrolled into view (the refresh row comes first). */
    private View row(int index) {
        // Index 0 sits at adapter position 1 because the refresh row takes position 0.
        list.scrollToPosition(index + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForLayoutPosition(index + 1).itemView;
    }

    private String title(int index) {
        return ((TextView) row(index).findViewById(R.id.tv_item_cut_title)).getText().toString();
    }

    @Test
    public void listLoadsItsToolsActivitiesThenMoreByNextAndReloadsOnReturn() throws Exception {
        openTool(5);
        assertEquals("多商品砍价", ((TextView) inner.findViewById(R.id.tv_font_title)).getText().toString());
        StubServer.Request first = requests("GET", "/event/activity/list").get(0);
        // type_value=3 is what the multi-bargain tile at grid position 5 leads to.
        assertEquals("limit=10&offset=0&type_value=3", first.query);
        assertEquals("春季新款猫眼甲", title(0));

        // scrolled to the end, the list asks for the page the answer's "next" names
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 12 rows means the two rows of page two were appended to the first 10.
        Idle.until(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("/event/activity/list/2", requests("GET", "/event/activity/list").get(1).path);
        assertEquals("新娘美甲套餐", title(11));

        // back on screen, it starts again from the first page
        controller.pause().resume();
        Idle.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("limit=10&offset=0&type_value=3", requests("GET", "/event/activity/list").get(2).query);
    }

    @Test
    public void aCreatedActivityBringsTheListBackOnceNotTwice() throws Exception {
        openTool(5);
        inner.findViewById(R.id.ll_tool_inner_create).performClick();
        Intent create = shadowOf(inner).getNextStartedActivity();
        StubServer.clearRequests();
        // back from the create screen with a success: the result and the resume both reload
        controller.pause();
        shadowOf(inner).receiveResult(create, android.app.Activity.RESULT_OK, new Intent());
        controller.resume();
        Idle.until(() -> requests("GET", "/event/activity/list").size() == 2);
        // Ten rounds of sleep and idle let both answers land; ending at 10 rows rather than 20
        // shows the rows of the two loads are not both kept.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void multiBargainRowsUnpublishAndDeleteAfterAsking() throws Exception {
        openTool(5);
        unpublishThenDeleteFirstRow("/tuan/up/down/shelve/6101", "/tuan/up/down/delete/6101");
    }

    @Test
    public void helpKillRowsUnpublishAndDeleteOnTheirOwnPaths() throws Exception {
        openTool(6);
        assertEquals("助力砍价", ((TextView) inner.findViewById(R.id.tv_font_title)).getText().toString());
        unpublishThenDeleteFirstRow("/pin/detail/operate/item/2001/6101", "/kill/help/api/delete/6101");
    }

    @Test
    public void previewingAnUnpublishedActivityPublishesItFirst() throws Exception {
        openTool(5);
        // A model with shelve false is bound in a fresh adapter, so the preview starts from the
        // unpublished state whatever the stub list shows.
        ActivityModel model = new com.google.gson.Gson().fromJson(
                "{\"id\":\"6101\",\"title\":\"春季新款猫眼甲\",\"shelve\":false}", ActivityModel.class);
        RecyclerView.Adapter adapter = new ToolInnerListAdapter(new ArrayList<>(Collections.singletonList(model)),
                inner, "activity_kan", "多商品砍价");
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        StubServer.clearRequests();
        holder.itemView.findViewById(R.id.rl_event_preview).performClick();
        // Confirming the SweetAlert dialog posts shelve=true to the publish path; the test then
        // waits until the very model it passed in reports isShelve.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Idle.until(() -> requests("POST", "/tuan/up/down/6101").size() == 1);
        Idle.until(model::isShelve);
        assertEquals("true", requests("POST", "/tuan/up/down/6101").get(0).fields.get("shelve"));
    }

    /** Unpublishes the first row, then deletes it after asking, the row following each answer. */
    private void unpublishThenDeleteFirstRow(String shelvePath, String deletePath) throws Exception {
        // The more button opens a menu dialog whose down option posts shelve=false; openTool
        // cleared the requests, so get(0) is that POST.
        row(0).findViewById(R.id.rl_event_cut_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_event_tool_down).performClick();
        Idle.until(() -> "已下架".equals(((TextView) row(0).findViewById(R.id.tv_event_shelves)).getText().toString()));
        StubServer.Request down = requests("POST", "/").get(0);
        assertEquals(shelvePath, down.path);
        assertEquals("false", down.fields.get("shelve"));

        row(0).findViewById(R.id.rl_event_cut_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_event_tool_delete).performClick();
        // Cancelling the delete confirmation must send nothing, so the POST count stays at one.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        Idle.until(() -> true);
        assertEquals(1, requests("POST", "/").size());

        row(0).findViewById(R.id.rl_event_cut_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_event_tool_delete).performClick();
        // Confirming deletes the row: the list goes from 10 to 9 rows, the second POST is the
        // delete path, and the following activity becomes the first row.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Idle.until(() -> list.getAdapter().getItemCount() == 9);
        assertEquals(deletePath, requests("POST", "/").get(1).path);
        assertEquals("法式渐变美甲", title(0));
    }
}
