/*
 * Reserves one pixel after each item in getItemOffsets and paints that gap in onDraw. onDraw runs
 * before the items are drawn, so the line sits underneath them.
 */
package zalnerex.com.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 1px light grey line after every item: below it for a vertical list, to its right for a
 * horizontal one. The orientation takes LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Divider thickness in pixels, used both for the reserved gap and the painted rectangle.
     */
    private static final int DIVIDER = 1;
    private final int orientation;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than VERTICAL is handled as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Without this offset the line would be drawn under the next item and hidden.
            outRect.set(0, 0, 0, DIVIDER);
        } else {
            outRect.set(0, 0, DIVIDER, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently laid out get a line, and it is drawn again on every frame.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts below the child's bottom margin. For example, bottom 200 with
                // margin 8 paints rows 208 to 209, spanning the list's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + DIVIDER, paint);
            } else {
                // Same placement turned sideways: the line starts past the right margin and spans
                // the height inside the padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + DIVIDER, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
