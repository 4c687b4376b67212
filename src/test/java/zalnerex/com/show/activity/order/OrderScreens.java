package zalnerex.com.show.activity.order;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the order screens' tests share: list rows, paging and pulling a list, and the requests sent. */
final class OrderScreens {

    /** Lays the list out with the given adapter position in view and returns that row. */
    static View row(Activity activity, RecyclerView list, int position) {
        // Rows outside the 800-pixel window are not bound, so the list is scrolled first;
        // otherwise the holder would be null.
        list.scrollToPosition(position);
        layOut(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row at " + position);
        }
        return holder.itemView;
    }

    static void layOut(Activity activity) {
        // Idling first applies pending adapter updates; idling again runs whatever the layout
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Every screen is laid out at a fixed 480 by 800 size, so the rows in view are the same
        // from run to run.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the end of the list and lets it ask for more. */
    static void loadMore(Activity activity, RecyclerView list) {
        // Aims past the last data row so that any trailing row comes into view.
        list.scrollToPosition(list.getAdapter().getItemCount() + 1);
        layOut(activity);
        // No real scroll takes place, so the idle scroll state is reported by hand.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down from its top, as a user does to refresh it. */
    static void pull(Activity activity, RecyclerView list) {
        list.scrollToPosition(0);
        layOut(activity);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to y 410 in 50-pixel steps over 500 ms: 400 pixels down from the top.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 410; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list in the pager's page at the position (the page's fragment is the adapter's item). */
    static RecyclerView page(ViewPager pager, int position, int listId) {
        Fragment fragment =
                ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        // getView() is null until the page has been created, so later pages need setCurrentItem
        // and layOut first.
        return (RecyclerView) fragment.getView().findViewById(listId);
    }

    /** The requests whose path starts with the prefix, in order. */
    static List<StubServer.Request> sent(String prefix) {
        List<StubServer.Request> found = new ArrayList<StubServer.Request>();
        for (StubServer.Request request : StubServer.requests()) {
            // This is a prefix match, so "/get/order/by/pin/id" also matches the "page2" and
            // "page3" paths.
            if (request.path.startsWith(prefix)) {
                found.add(request);
            }
        }
        return found;
    }

    private OrderScreens() {
    }
}
