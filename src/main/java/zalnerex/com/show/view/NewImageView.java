package zalnerex.com.show.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can draw a small red dot in its top-right corner, used to flag unread
 * messages on a tab icon. {@link #setVisibility(boolean)} shows or hides the dot only; the icon
 * itself stays visible.
 */
public class NewImageView extends ImageView {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showDot;

    public NewImageView(Context context) {
        this(context, null);
    }

    public NewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param visible true shows the red dot, false hides it
     */
    public void setVisibility(boolean visible) {
        if (showDot != visible) {
            showDot = visible;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDot) {
            // A tenth of the shorter side, at least 3 px. A 48 px icon gives 4.8 px, a 20 px icon
            // gives 3 px.
            float radius = Math.max(3f, Math.min(getWidth(), getHeight()) / 10f);
            // Centred one radius in from the top and right edges, so the dot touches both.
            canvas.drawCircle(getWidth() - radius, radius, radius, dotPaint);
        }
    }
}
