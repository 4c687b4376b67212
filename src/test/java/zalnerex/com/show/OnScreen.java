package zalnerex.com.show;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user sees of a view in its window, once the main looper has drawn a frame.
 */
public final class OnScreen {

    /** Whether the view shows with a size, whole inside its window. */
    public static boolean whole(View view) {
        // Lets a frame run so that the location and size are current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // A view clipped by any edge of the root view counts as not whole.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight();
    }

    /** Whether a laid-out row of a list spans the list's width, as its layout's match_parent asks. */
    public static boolean spansList(View row) {
        ViewGroup list = (ViewGroup) row.getParent();
        // The cast requires margin-capable layout params, as RecyclerView rows have.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) row.getLayoutParams();
        // Width plus side margins must equal the list's width inside its padding.
        return row.getWidth() + margins.leftMargin + margins.rightMargin
                == list.getWidth() - list.getPaddingLeft() - list.getPaddingRight();
    }

    private OnScreen() {
    }
}
