package zalnerex.com.show;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Finds the row of a list that shows a text, letting the main looper run its frames so the list
 * lays out and scrolling on until it shows; and pulls a list's "load more" as reaching its end does.
 */
public final class ListRows {

    public static View withText(final RecyclerView list, final String text) throws Exception {
        // An array, so the lambda can hand back the row it found.
        final View[] found = new View[1];
        Idle.until(() -> {
            // Advances the clock 50ms so layout and scroll frames run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // Not on screen (yet): scroll on, as a user looking for it would.
            if (list.getLayoutManager().canScrollVertically()) {
                // Scrolling half a screen keeps an overlap, so no row is skipped. If the row never
                // shows, Idle times out.
                list.scrollBy(0, list.getHeight() / 2);
            } else {
                list.scrollBy(list.getWidth() / 2, 0);
            }
            return false;
        });
        return found[0];
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // isShown also requires every ancestor to be visible, so hidden text does not match.
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void loadMore(XRecyclerView list) throws Exception {
        // Reads the private listener field. This throws if the field is renamed or the listener
        // was never set.
        Field listener = XRecyclerView.class.getDeclaredField("mLoadingListener");
        listener.setAccessible(true);
        ((XRecyclerView.LoadingListener) listener.get(list)).onLoadMore();
    }

    private ListRows() {
    }
}
