/*
 * Tests an activity's step flow: the current phase, which step rows offer a do-it button, and the
 * detail page's confirm button. The flow is reached through the activities list's assistant
 * button, or opened directly with extras. Steps sit in three recyclers by phase. Only steps of the
 * current phase show the do-it button, and a step already done opens with its confirm disabled. A
 * step opened to look shows no confirm. Confirming posts to the step's check path and switches the
 * button to its done state.
 */
package zalnerex.com.show.activity.step;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.ListRows;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.ToolListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityStepActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    /** Opens the running activity's flow from its assistant button on the activities screen. */
    private ActivityStepActivity openFlowFromTheActivities() throws Exception {
        ToolListActivity tools = Robolectric.buildActivity(ToolListActivity.class).setup().get();
        RecyclerView running = (RecyclerView) tools.findViewById(R.id.recycler_event_inner_list);
        // The assistant button lives inside the running activity's row, so the row is found by its
        // title first.
        ListRows.withText(running, "全民减价光疗甲").findViewById(R.id.llt_event_zhushou).performClick();
        Intent flow = shadowOf(tools).getNextStartedActivity();
        assertEquals(ActivityStepActivity.class.getName(), flow.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityStepActivity.class, flow).setup().get();
    }

    /**
     * Clicks a row button and builds the started intent into a detail page. That page reads its
     * web URL and confirm state from the extras.
     */
    private static ActivityStepDetailActivity follow(ActivityStepActivity steps, View button) {
        button.performClick();
        Intent next = shadowOf(steps).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityStepDetailActivity.class, next).setup().get();
    }

    @Test
    public void aStepOfTheRunningPhaseIsConfirmedAndShowsDone() throws Exception {
        ActivityStepActivity steps = openFlowFromTheActivities();
        TextView phase = (TextView) steps.findViewById(R.id.tv_item_cut_stutas);
        // The phase label is filled from the loaded list, so waiting on it makes sure the step
        // rows exist too.
        Idle.until(() -> "活动进行中".equals(phase.getText().toString()));
        // The flow list request carries the activity id in its path and type=kanjia in its query.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.path.equals("/results/act/zhushou/list/5401") && "type=kanjia".equals(r.query)));
        assertEquals(View.VISIBLE, steps.findViewById(R.id.textview2).getVisibility());

        View row = ListRows.withText((RecyclerView) steps.findViewById(R.id.step_act_recycler2), "活动中：每天转发活动到朋友圈");
        ActivityStepDetailActivity detail = follow(steps, row.findViewById(R.id.item_quzhixing));
        // The detail loads the step's own web URL.
        assertEquals("https://share.app.example/flow/5101/step/2", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        TextView confirm = (TextView) detail.findViewById(R.id.textview);
        assertEquals("确认执行", confirm.getText().toString());

        confirm.performClick();
        // The text changes only after the POST is answered, so the test waits for it. The button
        // is then disabled, so another tap won't fire.
        Idle.until(() -> "已执行".equals(confirm.getText().toString()));
        assertFalse(confirm.isEnabled());
        // The check is a POST to the api.example host, a different host from the share page the
        // detail shows.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.method.equals("POST")
                && r.host.equals("api.example") && r.path.equals("/results/act/flow/check/7002")));
    }

    @Test
    public void aDoneStepCannotBeConfirmedAgainAndAnOtherPhasesStepIsOnlyShown() throws Exception {
        ActivityStepActivity steps = openFlowFromTheActivities();
        View done = ListRows.withText((RecyclerView) steps.findViewById(R.id.step_act_recycler1), "活动前：在门店张贴活动海报");
        // A done step offers item_yizhixing, and its detail opens already in the done, disabled
        // state.
        TextView confirm = (TextView) follow(steps, done.findViewById(R.id.item_yizhixing)).findViewById(R.id.textview);
        assertEquals("已执行", confirm.getText().toString());
        assertFalse(confirm.isEnabled());

        View later = ListRows.withText((RecyclerView) steps.findViewById(R.id.step_act_recycler3), "活动后：回访到店顾客");
        // Steps from a phase other than the current one hide the do-it button, leaving only look.
        assertEquals(View.GONE, later.findViewById(R.id.item_quzhixing).getVisibility());
        ActivityStepDetailActivity look = follow(steps, later.findViewById(R.id.item_look));
        // Opened through look, the detail hides confirm entirely.
        assertEquals(View.GONE, look.findViewById(R.id.textview).getVisibility());
    }

    @Test
    public void anEndedActivityOffersOnlyItsAfterSteps() throws Exception {
        // last_act reads act_ing, yet the label reaches the ended phase, so the shown phase
        // follows the loaded data.
        Intent flow = new Intent(MyApplication.getInstance(), ActivityStepActivity.class)
                .putExtra("last_act", "act_ing").putExtra("activity_id", "5075").putExtra("type", "kill");
        ActivityStepActivity steps = Robolectric.buildActivity(ActivityStepActivity.class, flow).setup().get();
        TextView phase = (TextView) steps.findViewById(R.id.tv_item_cut_stutas);
        Idle.until(() -> "活动结束后".equals(phase.getText().toString()));
        View after = ListRows.withText((RecyclerView) steps.findViewById(R.id.step_act_recycler3), "活动后：整理顾客名单");
        // In the ended phase an after-step offers do-it while a during-step does not.
        assertEquals(View.VISIBLE, after.findViewById(R.id.item_quzhixing).getVisibility());
        View during = ListRows.withText((RecyclerView) steps.findViewById(R.id.step_act_recycler2), "活动中：核销到店订单");
        assertEquals(View.GONE, during.findViewById(R.id.item_quzhixing).getVisibility());
    }
}
