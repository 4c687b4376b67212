package zalnerex.com.show.view.RecyclerSpace;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grid lines for a grid such as the three-column menu: the given space (px) to the right
 * of every item but the last column's and below every item, so the list background shows as lines.
 */
public class SpaceItemDecoration3 extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration3(int space) {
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
        // A plain list has spanCount 1, so no item there is treated as full-width.
        if (spanCount > 1 && spanSize >= spanCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.left = 0;
        outRect.top = 0;
        // Right space goes only where another column follows. With 3 columns, columns 0 and 1 get
        // it and column 2 does not. In a plain list, no item gets it.
        outRect.right = column + spanSize < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
