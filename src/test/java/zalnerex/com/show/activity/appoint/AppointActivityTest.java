/*
 * Drives the appointment screen under Robolectric and checks both what it shows and what it sent,
 * read from the requests StubServer recorded. Setup signs in, builds AppointActivity and waits
 * until the first tab's list holds four items. The helpers find a tab's list through the pager
 * adapter and scroll rows into view. Other helpers fake a pull-to-refresh or a load-more with
 * touch and scroll events, pick a date and time in the picker dialog, and filter recorded requests
 * by path. The time-change tests also build AppointSelectTimeActivity from the intent the list
 * started, then hand its result back to the list by hand.
 */
package zalnerex.com.show.activity.appoint;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.ShopSession;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.util.DateUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppointActivityTest {

    /**
     * Both fields are set in setUp and shared by every helper that reads a tab's list.
     */
    private AppointActivity appoint;
    private ViewPager pager;

    @Before
    public void openAppointments() throws Exception {
        // The session must exist before the activity is built; addTypes checks that each list
        // request carries its key as the token.
        ShopSession.signIn("0");
        // As the home tab's appointment tile opens it.
        appoint = Robolectric.buildActivity(AppointActivity.class,
                new Intent(MyApplication.getInstance(), AppointActivity.class)).setup().get();
        pager = (ViewPager) appoint.findViewById(R.id.tab_appoint_pager);
        // Tests may index rows 0 to 3 only once this holds.
        Idle.until(() -> rowCount(list(0)) == 4);
    }

    /**
     * Takes the tab's fragment from the pager adapter; that fragment's view must already be
     * created, since getView() is null before then.
     */
    private RecyclerView list(int tab) {
        AppointActivity.AppointTabAdapter tabs = (AppointActivity.AppointTabAdapter) pager.getAdapter();
        return (RecyclerView) tabs.getItem(tab).getView().findViewById(R.id.recycler_appoint_all_list);
    }

    /**
     * Counts the adapter's items only; list positions are one higher because position 0 is the
     * refresh row.
     */
    private static int rowCount(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Lets the views lay out (the frames wait on the clock). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Scrolls the row at this list index into view and returns it. */
    private static View row(RecyclerView list, int index) {
        // Item index i sits at position i+1 behind the refresh row, so row(list, 0) scrolls to and
        // returns position 1; the holder exists only after settle has laid it out.
        list.scrollToPosition(index + 1);
        settle();
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Matches the path exactly; the query is kept apart in request.query, so "/reserve/list/2001"
     * never matches the page-two path "/reserve/list/2001/2".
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

    private static String toast() {
        // Reads the text of the custom toast view, so a toast must have been shown or this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast)).getText().toString();
    }

    /**
     * Depth-first search returning the first view of the type, and, when text is given, also with
     * exactly that text; the text check casts to TextView, so pass text only for TextView types;
     * null if nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags the list down from its top and lets go, as a pull to refresh. */
    private static void pull(RecyclerView list) {
        // Every event uses time t for both down time and event time: down at y=10, nine moves from
        // 60 to 460 in steps of 50, then up at 460, a 450-pixel downward drag.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 460; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 460, 0));
    }

    /** Scrolls to the end of the list and lets it settle, as a load-more. */
    private static void scrollToEnd(RecyclerView list) {
        // The footer row, after the refresh row and the items.
        list.scrollToPosition(list.getAdapter().getItemCount() + 1);
        settle();
        // scrollToPosition alone reports no idle scroll state, so it is raised by hand to start
        // the load-more check.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Opens the picker from the given label, sets the date and time and confirms. */
    private static void pick(Activity activity, int label, int year, int month, int day, int hour, int minute) {
        // The label opens the picker, taken as the latest dialog. DatePicker months start at 0, so
        // month 5 is June, which gives the "2020-06-01" the test later reads.
        activity.findViewById(label).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, DatePicker.class, null).updateDate(year, month, day);
        TimePicker time = find(root, TimePicker.class, null);
        time.setHour(hour);
        time.setMinute(minute);
        // The confirm button has no id here, so it is found by its text.
        find(root, TextView.class, "确认").performClick();
    }

    private static void addTypes(Set<String> types) {
        for (StubServer.Request request : requests("/reserve/list/2001")) {
            // Keeps the query up to the first '&', e.g. "type=all&limit=10&offset=0" gives
            // "type=all"; the set drops repeats.
            types.add(request.query.substring(0, request.query.indexOf('&')));
            assertEquals("Token " + ShopSession.KEY, request.authorization);
        }
    }

    @Test
    public void eachTabAsksForItsStatusAndTheListPagesAndRefreshes() throws Exception {
        // the first two tabs load together, their requests in either order
        Set<String> types = new TreeSet<>();
        // The first two tabs have already sent their requests by the time setup finishes.
        addTypes(types);
        RecyclerView all = list(0);
        // The first load-more fetches page two, taking the list from 4 items to 5.
        scrollToEnd(all);
        Idle.until(() -> rowCount(all) == 5);
        assertEquals(1, requests("/reserve/list/2001/2").size());
        // A second load-more must not fetch page two again; the count stays at 1.
        scrollToEnd(all);
        Idle.until(() -> true);
        assertEquals(1, requests("/reserve/list/2001/2").size());

        // The pull must start with the list at its top, and clearing the recorded requests makes
        // get(0) the refresh's own request.
        all.scrollToPosition(0);
        settle();
        StubServer.clearRequests();
        pull(all);
        Idle.until(() -> rowCount(all) == 4);
        // A refresh restarts from offset 0 and brings the list back to four items.
        assertEquals("type=all&limit=10&offset=0", requests("/reserve/list/2001").get(0).query);

        // Visiting each of the five tabs makes each one load its own status.
        for (int tab = 0; tab < 5; tab++) {
            pager.setCurrentItem(tab);
            settle();
        }
        // each tab's request reaches the stand-in in its own time
        Idle.until(() -> {
            addTypes(types);
            return types.size() == 5;
        });
        // TreeSet sorts the types, so the order in which requests arrived does not matter.
        assertEquals("[type=all, type=apply, type=cancel, type=complete, type=success]", types.toString());
    }

    @Test
    public void confirmingAnAppointmentSendsTheNextStatusAndReloadsThatRow() throws Exception {
        View row = row(list(0), 0);
        assertEquals("待确认", text(row, R.id.tv_appoint_status));
        // The action asks for confirmation in a SweetAlert dialog first; nothing is sent until its
        // confirm button is clicked.
        row.findViewById(R.id.tv_appoint_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        Idle.until(() -> "未到店".equals(text(row(list(0), 0), R.id.tv_appoint_status)));
        // The first request for a1 is the POST that moves the status to "success"; the second is
        // the GET that reloads just that row.
        StubServer.Request post = requests("/reserve/detail/a1").get(0);
        assertEquals("POST", post.method);
        assertEquals("success", post.fields.get("status"));
        assertEquals("shop=2001", post.query);
        assertEquals("GET", requests("/reserve/detail/a1").get(1).method);
        assertEquals("确认到店", text(row(list(0), 0), R.id.tv_appoint_action));
        // The second row's name is unchanged, so only row 0 was reloaded.
        assertEquals("陈女士", text(row(list(0), 1), R.id.tv_appoint_name));
    }

    @Test
    public void aRefusedStatusChangeShowsTheBackEndsWordsAndKeepsTheRow() throws Exception {
        row(list(0), 1).findViewById(R.id.tv_appoint_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        Idle.until(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the back end's refusal text, and only the POST was sent, so no reload
        // GET followed.
        assertEquals("该预约已取消，不能确认到店", toast());
        assertEquals(1, requests("/reserve/detail/a2").size());
        assertEquals("未到店", text(row(list(0), 1), R.id.tv_appoint_status));
    }

    @Test
    public void aNewTimeIsSentAndTheRowReloadedWhenTheTimeScreenReturns() throws Exception {
        row(list(0), 0).findViewById(R.id.tv_appoint_change_time).performClick();
        // peek leaves the started intent in place; the position extra is sent as the string "0".
        Intent open = shadowOf(appoint).peekNextStartedActivityForResult().intent;
        assertEquals(AppointSelectTimeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("a1", open.getStringExtra("appoint_item_id"));
        assertEquals("0", open.getStringExtra("appoint_time_position"));

        AppointSelectTimeActivity time = Robolectric.buildActivity(AppointSelectTimeActivity.class, open).setup().get();
        // The screen opens showing the row's current start time, formatted from UTC.
        assertEquals(DateUtil.parseUTCtoString("2020-05-10T02:00:00Z"),
                ((TextView) time.findViewById(R.id.tv_appoint_start_time)).getText().toString());
        // Month 5 is June: start 2020-06-01 10:00, end 11:30 on the same day.
        pick(time, R.id.tv_appoint_start_time_click, 2020, 5, 1, 10, 0);
        pick(time, R.id.tv_appoint_end_time_click, 2020, 5, 1, 11, 30);
        assertEquals("2020-06-01 11:30:00", ((TextView) time.findViewById(R.id.tv_appoint_end_time_click)).getText().toString());
        time.findViewById(R.id.tv_select_time_submit).performClick();

        // The screen finishes only after the POST has been answered, and returns RESULT_OK.
        Idle.until(time::isFinishing);
        StubServer.Request post = requests("/appoint/update/time/a1").get(0);
        assertEquals("2020-06-01 10:00:00", post.fields.get("start_time"));
        assertEquals("2020-06-01 11:30:00", post.fields.get("end_time"));
        assertEquals("2001", post.fields.get("shop"));
        assertEquals(Activity.RESULT_OK, shadowOf(time).getResultCode());

        // The result is handed back to the list by hand, with the same intent that opened the time
        // screen.
        shadowOf(appoint).receiveResult(open, Activity.RESULT_OK, shadowOf(time).getResultIntent());
        // The reloaded row shows the start and end from the back end, joined by " 至 ".
        String reloaded = DateUtil.parseUTCtoString3("2020-06-01T02:00:00Z") + " 至 "
                + DateUtil.parseUTCtoString3("2020-06-01T03:30:00Z");
        Idle.until(() -> reloaded.equals(text(row(list(0), 0), R.id.tv_appoint_reserve_time)));
    }

    @Test
    public void theTimeScreenSendsNothingWithoutAPickOrWithTheEndBeforeTheStart() throws Exception {
        row(list(0), 0).findViewById(R.id.tv_appoint_change_time).performClick();
        Intent open = shadowOf(appoint).getNextStartedActivityForResult().intent;
        AppointSelectTimeActivity time = Robolectric.buildActivity(AppointSelectTimeActivity.class, open).setup().get();

        // Submitting before any pick shows a toast and sends nothing.
        time.findViewById(R.id.tv_select_time_submit).performClick();
        assertEquals("预约时间不能为空", toast());

        // Month 4 is May: an end on 2020-05-09, earlier than the row's 2020-05-10 start, is
        // refused with its own toast.
        pick(time, R.id.tv_appoint_end_time_click, 2020, 4, 9, 8, 0);
        time.findViewById(R.id.tv_select_time_submit).performClick();
        assertEquals("结束时间不能早于预约时间", toast());
        Idle.until(() -> true);
        assertTrue(requests("/appoint/update/time/a1").isEmpty());
        assertTrue(!time.isFinishing());
    }

    @Test
    public void theRowOpensTheAppointmentsProducts() throws Exception {
        // Tapping the row body opens the product list as a plain start, not for a result.
        row(list(0), 0).performClick();
        Intent open = shadowOf(appoint).getNextStartedActivity();
        assertEquals(AppointInnerListActivity.class.getName(), open.getComponent().getClassName());

        AppointInnerListActivity products = Robolectric.buildActivity(AppointInnerListActivity.class, open).setup().get();
        RecyclerView list = (RecyclerView) products.findViewById(R.id.recycler_appoint_inner_list);
        // the rows may arrive after the last frame: let frames run while waiting
        Idle.until(() -> {
            settle();
            return list.getAdapter().getItemCount() == 2 && list.getChildCount() > 2;
        });
        assertEquals("shop=2001", requests("/reserve/detail/a1").get(0).query);
        View second = list.getChildAt(2);
        assertEquals("手部护理", text(second, R.id.tv_appoint_inner_title));
        assertEquals("¥19.99", text(second, R.id.tv_appoint_inner_price));
        // Opening the product list starts no further screen.
        assertNull(shadowOf(products).getNextStartedActivity());
    }
}
