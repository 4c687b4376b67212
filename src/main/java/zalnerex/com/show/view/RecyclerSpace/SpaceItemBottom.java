package zalnerex.com.show.view.RecyclerSpace;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space (px) below every item of a list.
 */
public class SpaceItemBottom extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemBottom(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Added below every item, the last included, so the list also ends with this space.
        outRect.set(0, 0, 0, space);
    }
}
