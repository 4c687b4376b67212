/*
 * Converts dp to pixels by scaling with the display density and rounding half up. For example,
 * 10dp at density 1.5 gives 15.
 */
package zalnerex.com.show.util;

import android.content.Context;

/**
 * Density-independent pixels to screen pixels.
 */
public class DpPxUtil {

    public static int dp2px(int dp, Context context) {
        return Dp2Px(context, dp);
    }

    public static int Dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
