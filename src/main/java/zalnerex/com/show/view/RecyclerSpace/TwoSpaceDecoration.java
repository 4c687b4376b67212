package zalnerex.com.show.view.RecyclerSpace;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a grid of two columns (the column count is read from the GridLayoutManager):
 * the given space (px) between the columns, at the left and right edges and below each row.
 */
public class TwoSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public TwoSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A plain list counts as one column. Items spanning the whole row (list headers and
        // footers) get no space.
        int spanCount = 1;
        int column = 0;
        int spanSize = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager
                && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // The span index can be -1 before the item is laid out. It then counts as the first
            // column.
            column = Math.max(0, params.getSpanIndex());
            spanSize = params.getSpanSize();
        }
        if (spanCount > 1 && spanSize >= spanCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Equal gaps between the columns and at both outer edges, and the space below each row.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.top = 0;
        outRect.bottom = space;
    }
}
