package zalnerex.com.show;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import zalnerex.com.show.modal.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests of the old home, customers, templates and sub-accounts: signs the stand-in's shop
 * in, reads the stand-in's request log, the app's own toast and a list's rows.
 */
public final class ShopSession {

    /**
     * Used both as the user key and as the token, so tests can compare against it.
     */
    public static final String KEY = "9f3b2c7a41d84e6b8c05a1f2e7d96b3c4a5e8f10";

    /** Starts the stand-in, forgets its log and signs in shop 2001 with the given role. */
    public static void signIn(String role) {
        StubServer.start();
        // Clearing the log means sent() and last() see only this test's requests.
        StubServer.clearRequests();
        MyApplication app = MyApplication.getInstance();
        User user = app.getUser_2();
        user.setShop_id("2001");
        user.setShop_name("小满美甲店");
        user.setKey(KEY);
        // The tests use "0" for the shop owner and "3" for a sub-account with limited areas.
        user.setRole(role);
        // Saved so that screens reading the stored user see shop 2001 and this role.
        user.saveToLocal(app);
        app.setToken(KEY);
    }

    /** The requests sent with this method to this path (query left out), oldest first. */
    public static List<StubServer.Request> sent(String method, String path) {
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request request : StubServer.requests()) {
            // Exact path match. The query is not part of the path.
            if (request.method.equals(method) && request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    public static StubServer.Request last(String method, String path) {
        List<StubServer.Request> found = sent(method, path);
        // Null when nothing was sent.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The text of the latest toast the app showed (its toasts carry their own view). */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        // The text is in the toast's own tv_show_toast view.
        return ((TextView) view.findViewById(R.id.tv_show_toast)).getText().toString();
    }

    /** Makes and binds the row the list's adapter shows at this position, as the list would. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder built outside the list, so it works for positions not laid out. It is
        // never attached.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row the list shows (laid out) whose view with this id reads this text, or null. */
    public static View shown(RecyclerView list, int textId, String text) {
        // Only rows currently laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(textId);
            if (t instanceof TextView && text.equals(((TextView) t).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the list shows that row, then taps it as a user would. */
    public static void tap(RecyclerView list, int textId, String text) throws Exception {
        Idle.until(() -> shown(list, textId, text) != null);
        // Looked up again, since the wait condition cannot hand back the row.
        shown(list, textId, text).performClick();
    }

    /** Scrolls to the list's end and lets it ask for its next page. */
    public static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() + 1);
        // The condition holds at once, so this runs one looper pass.
        Idle.until(() -> true);
        // Reported directly, since no real scroll gesture happens.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Pulls the list down from its top and lets go, as a user asks for a refresh. */
    public static void pullToRefresh(RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        Idle.until(() -> true);
        long t = android.os.SystemClock.uptimeMillis();
        // All events share one time. The finger goes down at y=10, moves in 50px steps to 610 (12
        // moves), then lifts: a 600px pull.
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 50, 610, 0));
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Drops what the screen started so far; the next started screen is then the one a click opens. */
    public static void forgetStarted(Activity activity) {
        // Each call takes the intent it returns, so the loop empties the queue.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    private ShopSession() {
    }
}
