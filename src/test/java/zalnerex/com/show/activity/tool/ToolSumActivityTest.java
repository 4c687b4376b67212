/*
 * Exercises the activity summary screen and the screens it leads to against the stub server: the
 * month request and totals page, picking one day on the calendar, the staff tab and its paging,
 * the poster that saves and shares an image, and the entry list of a multi-bargain with its
 * paging. open builds the intent a running activity's summary button puts, starts it, records its
 * controller so close can tear it down after the test, and waits for the first summary request.
 * Some tests rewrite a stub answer file through StubAnswers and reset it in finally, so later
 * tests get the stock data back. requests filters the recorded calls by method and path prefix.
 */
package zalnerex.com.show.activity.tool;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.ListRows;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.OnScreen;
import zalnerex.com.show.R;
import zalnerex.com.show.StubAnswers;
import zalnerex.com.show.activity.results.NewResultsToolShareActivity;
import zalnerex.com.show.modal.tool.ResultsMulKanModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolSumActivityTest {

    private ToolSumActivity sum;
    /**
     * Every controller started through open is kept here; one test opens two summaries, and close
     * must tear down both.
     */
    private final List<ActivityController<ToolSumActivity>> opened = new ArrayList<>();

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    @After
    public void close() {
        for (ActivityController<ToolSumActivity> controller : opened) {
            // Each controller goes through pause, stop and destroy in that order, following the
            // lifecycle back from a resumed activity.
            controller.pause().stop().destroy();
        }
    }

    /** Opens the summary with the extras a running activity's summary button puts. */
    private void open(String type, String id) throws Exception {
        Intent intent = new Intent(MyApplication.getInstance(), ToolSumActivity.class);
        intent.putExtra("tool_sum_type", type);
        intent.putExtra("tool_sum_id", id);
        intent.putExtra("isFinal", false);
        // The calendar's month comes from this time, as the month query in the first test shows.
        intent.putExtra("tool_act_time", "2026-12-01T02:00:00Z");
        open(intent);
    }

    private void open(Intent intent) throws Exception {
        ActivityController<ToolSumActivity> controller = Robolectric.buildActivity(ToolSumActivity.class, intent).setup();
        opened.add(controller);
        sum = controller.get();
        // Waiting for the first summary request, then running frames, gives the views a laid-out
        // state before any assertion.
        Idle.until(() -> requests("GET", "/app/summary/activity").size() >= 1);
        frames();
    }

    private static void frames() {
        // 200 ms of main-looper time lets posted layout passes and tab switches run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static List<StubServer.Request> requests(String method, String prefix) {
        List<StubServer.Request> out = new ArrayList<>();
        for (StubServer.Request r : StubServer.requests()) {
            if (method.equals(r.method) && r.path.startsWith(prefix)) {
                out.add(r);
            }
        }
        return out;
    }

    private WebView page() {
        return (WebView) sum.findViewById(R.id.tool_sum_wb);
    }

    /** The day of the month on show in the calendar. */
    private TextView day(String text) {
        // The calendar's second child is taken as the month pager. Only the month page whose left
        // edge equals the pager's scroll offset is the one on screen, so the same day number on a
        // neighbouring month is skipped.
        ViewGroup pager = (ViewGroup) ((ViewGroup) sum.findViewById(R.id.tool_sum_mcv)).getChildAt(1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup month = (ViewGroup) pager.getChildAt(i);
            if (month.getLeft() != pager.getScrollX()) {
                continue;
            }
            for (int j = 0; j < month.getChildCount(); j++) {
                View d = month.getChildAt(j);
                if (d instanceof CheckedTextView && text.equals(((TextView) d).getText().toString())) {
                    return (TextView) d;
                }
            }
        }
        // Fails the test when the shown month has no such day cell.
        throw new AssertionError("no day " + text);
    }

    private static boolean marked(TextView day) {
        CharSequence text = day.getText();
        // A day counts as marked when its text carries at least one DotSpan, the dot decoration of
        // the calendar library.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0;
    }

    @Test
    public void totalsThenASingleDayPickedOnTheCalendar() throws Exception {
        open("kan", "5401");
        // The month query combines the type and id passed to open with the month taken from
        // tool_act_time.
        assertEquals("act_type=kan&date=2026-12&id=5401", requests("GET", "/activity/month").get(0).query);
        assertEquals("https://api.server.example/app/summary/kan/5401", shadowOf(page()).getLastLoadedUrl());

        sum.findViewById(R.id.bt_tool_sum_sin).performClick();
        frames();
        // Switching to the single-day tab makes a second summary request and shows the calendar,
        // where the stub marks the 15th and not the 16th.
        Idle.until(() -> requests("GET", "/app/summary/activity").size() == 2);
        assertEquals(View.VISIBLE, sum.findViewById(R.id.rl_tool_sum_caledar).getVisibility());
        assertTrue(marked(day("15")));
        assertEquals(false, marked(day("16")));
        // Requests are cleared so that only what picking the day sends is counted.
        StubServer.clearRequests();
        day("15").performClick();
        Idle.until(() -> requests("GET", "/app/summary/activity").size() >= 1 && requests("POST", "/app/summary").size() >= 1);
        // The sleep and extra idle give any further reload time to show up before the count of one
        // POST is checked.
        Thread.sleep(300);
        Idle.until(() -> true);
        assertEquals(View.GONE, sum.findViewById(R.id.rl_tool_sum_caledar).getVisibility());
        // only the page on screen reloads, for that day
        assertEquals(1, requests("POST", "/app/summary").size());
        assertEquals("date=2026-12-15", requests("POST", "/app/summary").get(0).query);
        assertEquals("https://api.server.example/app/summary/kan/5401?date=2026-12-15", shadowOf(page()).getLastLoadedUrl());

        // the totals tab shows the totals; back on the single-day tab, the day picked before
        sum.findViewById(R.id.bt_tool_sum_sum).performClick();
        frames();
        assertEquals("https://api.server.example/app/summary/kan/5401", shadowOf(page()).getLastLoadedUrl());
        sum.findViewById(R.id.bt_tool_sum_sin).performClick();
        frames();
        assertEquals("https://api.server.example/app/summary/kan/5401?date=2026-12-15", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void staffTabListsEachWorkersShares() throws Exception {
        open("kan", "5401");
        sum.findViewById(R.id.bt_tool_sum_per).performClick();
        frames();
        RecyclerView staff = (RecyclerView) sum.findViewById(R.id.recycler_tool_worker);
        // Three rows matches the count of 3 in the stock staff answer, which the next test
        // rewrites.
        Idle.until(() -> staff.getAdapter().getItemCount() == 3);
        assertEquals("activity_type=kan&id=5401", requests("GET", "/app/summary/staff").get(0).query);
        frames();
        // Position 1 is the first worker, as position 0 of this list does not hold a worker row.
        View first = staff.findViewHolderForLayoutPosition(1).itemView;
        assertTrue(OnScreen.spansList(first));
        assertEquals("小满", ((TextView) first.findViewById(R.id.tv_tool_worker_name)).getText().toString());
        assertEquals("128", ((TextView) first.findViewById(R.id.tv_tool_worker_share_number)).getText().toString());
        assertEquals("4860.0", ((TextView) first.findViewById(R.id.tv_tool_worker_total_money)).getText().toString());
        // On the staff tab the right bar icon is expected to be hidden.
        assertEquals(View.GONE, sum.findViewById(R.id.iv_bar_right1).getVisibility());
    }

    @Test
    public void moreStaffLoadFromTheNextPageTheServerNames() throws Exception {
        // Raises the count from 3 to 5 and sets next to a second page, so the list has more to
        // load; if the stub file's spacing changes, replace finds nothing and returns the text
        // unchanged.
        String page = new String(Files.readAllBytes(Paths.get("stubs/server/data/app/summary/staff.json")),
                StandardCharsets.UTF_8).replace("\"count\": 3", "\"count\": 5")
                .replace("\"next\": null", "\"next\": \"https://api.server.example/app/summary/staff/2\"");
        StubAnswers.answer("app/summary/staff.json", page);
        try {
            open("kan", "5401");
            sum.findViewById(R.id.bt_tool_sum_per).performClick();
            frames();
            com.jcodecraeer.xrecyclerview.XRecyclerView staff =
                    (com.jcodecraeer.xrecyclerview.XRecyclerView) sum.findViewById(R.id.recycler_tool_worker);
            Idle.until(() -> staff.getAdapter().getItemCount() == 3);
            ListRows.loadMore(staff);
            Idle.until(() -> requests("GET", "/app/summary/staff").size() == 2);
            // The second request must follow the path named by next, not one built from an offset.
            assertEquals("/app/summary/staff/2", requests("GET", "/app/summary/staff").get(1).path);
        } finally {
            // Reset in finally, so a failed assertion does not leave the rewritten answer in place
            // for other tests.
            StubAnswers.reset();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void posterShowsTheBargainsFiguresAndSavesAndShares() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "show/images");
        // The folder is made first because listFiles returns null for a missing directory, and the
        // counts below depend on it.
        pictures.mkdirs();
        open("kan", "5401");
        // the poster carries the share data once its answer has come
        Intent[] started = new Intent[1];
        // Clicks repeatedly until the passed data has a start time, because a click before the
        // summary answer arrives sends data without it; each round keeps the latest intent.
        Idle.until(() -> {
            sum.findViewById(R.id.bt_tool_sum_gen).performClick();
            started[0] = shadowOf(sum).getNextStartedActivity();
            return ((ResultsMulKanModel) started[0].getSerializableExtra("tool_sum_data")).getStart_time() != null;
        });
        Intent intent = started[0];
        assertEquals(NewResultsToolShareActivity.class.getName(), intent.getComponent().getClassName());
        NewResultsToolShareActivity poster = Robolectric.buildActivity(NewResultsToolShareActivity.class, intent).setup().get();
        frames();
        assertEquals("全民减价光疗甲", text(poster, R.id.tv_results_tool_share_name));
        assertEquals("12880.0", text(poster, R.id.tv_results_tool_share_total));
        assertEquals("356", text(poster, R.id.tv_results_tool_share_doing_));
        assertEquals("168", text(poster, R.id.tv_results_tool_share_success_));
        assertEquals("298.0", text(poster, R.id.tv_results_tool_count_one_));
        assertEquals(View.VISIBLE, poster.findViewById(R.id.ll_results_tool_count_three).getVisibility());

        poster.findViewById(R.id.btn_results_tool_save).performClick();
        assertEquals("图片保存成功", ToolListActivityTest.toast());
        // Saving writes one file into the pictures folder.
        assertEquals(1, pictures.listFiles().length);

        poster.findViewById(R.id.btn_results_tool_share).performClick();
        Intent chooser = shadowOf(poster).getNextStartedActivity();
        // Sharing starts a chooser wrapping a SEND intent for an image, and writes a second file,
        // so the folder then holds two.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(2, pictures.listFiles().length);
    }

    @Test
    public void multiBargainEntriesOpenEachEntrysSummary() throws Exception {
        open("mul_kan", "5201");
        View details = sum.findViewById(R.id.tool_sum_bt_sin);
        // For this multi-bargain summary the details button is expected to be shown.
        assertEquals(View.VISIBLE, details.getVisibility());
        details.performClick();
        Intent intent = shadowOf(sum).getNextStartedActivity();
        assertEquals(ToolSumSinActivity.class.getName(), intent.getComponent().getClassName());

        ToolSumSinActivity entries = Robolectric.buildActivity(ToolSumSinActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) entries.findViewById(R.id.recycler_tool_sum_sin);
        // Two entries come from the stock list answer; position 2 is the second entry, since
        // position 0 is not an entry row.
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("/app/summary/mul_kan/5201/list", requests("GET", "/app/summary/mul_kan").get(0).path);
        frames();
        View second = list.findViewHolderForLayoutPosition(2).itemView;
        assertTrue(OnScreen.spansList(second));
        assertEquals("手部护理单品砍", ((TextView) second.findViewById(R.id.tv_tool_sum_sin)).getText().toString());
        second.performClick();
        Intent entry = shadowOf(entries).getNextStartedActivity();
        assertEquals("7202", entry.getStringExtra("isInfo"));
        // Clicking an entry passes its id as isInfo and finishes the entry list.
        assertTrue(entries.isFinishing());

        StubServer.clearRequests();
        // Reopening the summary with the entry's intent loads that entry's info page rather than
        // the multi-bargain totals.
        open(entry);
        assertEquals("https://api.server.example/app/summary/mul_kan/info/7202", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void moreEntriesLoadAfterTheOnesShown() throws Exception {
        // Raising the count to 25 leaves more to load after the 2 rows shown; the next request is
        // expected with limit 20 and offset 2, the number of rows already on show.
        String page = new String(Files.readAllBytes(Paths.get("stubs/server/data/app/summary/mul_kan/5201/list.json")),
                StandardCharsets.UTF_8).replace("\"count\": 2", "\"count\": 25");
        StubAnswers.answer("app/summary/mul_kan/5201/list.json", page);
        try {
            Intent intent = new Intent(MyApplication.getInstance(), ToolSumSinActivity.class)
                    .putExtra("tool_sum_type", "mul_kan").putExtra("tool_sum_id", "5201");
            ToolSumSinActivity entries = Robolectric.buildActivity(ToolSumSinActivity.class, intent).setup().get();
            com.jcodecraeer.xrecyclerview.XRecyclerView list =
                    (com.jcodecraeer.xrecyclerview.XRecyclerView) entries.findViewById(R.id.recycler_tool_sum_sin);
            Idle.until(() -> list.getAdapter().getItemCount() == 2);
            ListRows.loadMore(list);
            Idle.until(() -> requests("GET", "/app/summary/mul_kan").size() == 2);
            assertEquals("limit=20&offset=2", requests("GET", "/app/summary/mul_kan").get(1).query);
        } finally {
            StubAnswers.reset();
        }
    }

    /**
     * Reads the text of a TextView by id on any activity; used for the poster's figures.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
