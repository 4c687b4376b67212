package zalnerex.com.show.lib.callback;

import android.graphics.Bitmap;

/**
 * Callback for one screenshot attempt; onPreStart comes before the capture, then either onFail or
 * onSuccess reports the outcome.
 */
public interface ScreenshotListener {
    /**
     * 截屏失败
     */
    void onFail(int errorCode, String errorMsg);

    /**
     * 在截屏之前被调用
     */
    void onPreStart();

    /**
     * 截屏成功
     *
     * @param bitmap    截屏得到的bitmap
     * @param allScroll 是否是全屏截图(经过了滚屏)
     */
    void onSuccess(Bitmap bitmap, boolean allScroll);
}
