package zalnerex.com.show.activity.results;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import stubserver.StubServer;

/**
 * What the results tests share: the rows of a list, scrolling and pulling it, and the requests sent.
 */
final class Results {

    /** The laid-out row of a list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // The list is measured 20000 px tall so that every row up to that height becomes a child.
        // Rows below that are not children and give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (holds(child, text)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Searches depth-first and needs the whole text to match. A TextView that only contains the
     * text does not count.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays the list out short, scrolls to its end and lets it settle, as a user's fling does. */
    static void scrollToEnd(RecyclerView list) {
        // At 600 px tall the list is shorter than its rows, so scrollBy(100000) reaches the last
        // row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.scrollBy(0, 100000);
        // scrollBy leaves no idle state, so the list is told of one directly.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Drags the list down from its top and lets go. */
    static void pullDown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Scrolling to position 0 before layout starts the drag at the first row.
        list.scrollToPosition(0);
        list.layout(0, 0, 1080, 600);
        long t = android.os.SystemClock.uptimeMillis();
        // The finger goes down at y=10 and moves in 50 px steps from 60 to 460, a 450 px drag.
        // Every event carries the same time t.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, 10, 0));
        for (int y = 60; y <= 460; y += 50) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 500, 460, 0));
    }

    /** The request to the path the app made last, or null. */
    static StubServer.Request request(String path) {
        // There is no break, so the last match wins. After a reload, the newer query is returned.
        StubServer.Request found = null;
        for (StubServer.Request request : StubServer.requests()) {
            if (request.path.equals(path)) {
                found = request;
            }
        }
        return found;
    }

    private Results() {
    }
}
