package zalnerex.com.show.view.RecyclerSpace;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space (px) above every item; in a grid the same space also separates the
 * columns (none at the outer edges).
 */
public class SpaceItemDecoration5 extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration5(int space) {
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
        // Splits the gaps so every item loses the same width. With 3 columns and space 12,
        // left/right are 0/8, 4/4 and 8/0, each 8 in total, giving gaps of 12 and nothing at the
        // edges.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = space;
        outRect.bottom = 0;
    }
}
