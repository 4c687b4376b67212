package zalnerex.com.show.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import zalnerex.com.show.lib.callback.ScreenshotListener;
import zalnerex.com.show.lib.callback.ScrollListener;

/**
 * Takes a screenshot of a view and saves it as a JPEG to the given path. With the whole-content
 * type a WebView or ScrollView is scrolled one screen at a time, each screen is captured and the
 * pieces are joined into one long bitmap; otherwise only the visible part is captured. The
 * listener hears onPreStart, then onSuccess or onFail, all on the main thread.
 * <p>
 * Build one with {@link Builder} and call {@link #start()}.
 */
public class Screenshot {

    /**
     * Codes given to the listener's onFail: no laid-out view, a capture or join that failed, or a
     * screen that closed mid-scroll.
     */
    private static final int ERROR_NO_TARGET = 1;
    private static final int ERROR_CAPTURE = 2;
    private static final int ERROR_CANCELLED = 3;
    /** Time for the view to draw itself after a scroll before it is captured. */
    private static final long SCROLL_DELAY_MS = 300;

    private final Activity activity;
    private final View target;
    private final boolean allScroll;
    private final String filePath;
    private final ScreenshotListener listener;
    /**
     * All view work and listener calls run through this main-thread handler, whichever thread
     * calls start().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Screenshot(Builder builder) {
        activity = builder.activity;
        target = builder.target;
        allScroll = builder.allScroll;
        filePath = builder.filePath;
        listener = builder.listener;
    }

    /**
     * Starts the capture on the main thread.
     */
    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // onPreStart is heard even when the capture then fails at once.
                    listener.onPreStart();
                }
                if (target == null || target.getWidth() <= 0 || target.getHeight() <= 0) {
                    fail(ERROR_NO_TARGET, "no target view, or it has not been laid out");
                    return;
                }
                int visibleHeight = target.getHeight();
                // Without the whole-content type both heights are equal, so the single-capture
                // branch is always taken.
                int contentHeight = allScroll ? getContentHeight(target) : visibleHeight;
                if (contentHeight <= visibleHeight) {
                    Bitmap bitmap;
                    try {
                        bitmap = ScreenshotUtils.getScreenshot(target);
                    } catch (RuntimeException e) {
                        fail(ERROR_CAPTURE, "capture failed: " + e);
                        return;
                    }
                    finish(bitmap);
                } else {
                    captureScrolling(visibleHeight, contentHeight);
                }
            }
        });
    }

    /**
     * Captures the content one screen at a time: n full screens, then, if part of a screen is
     * left, one more capture scrolled to the very bottom whose last rows complete the image.
     */
    private void captureScrolling(final int visibleHeight, final int contentHeight) {
        // Restored on every exit, success or failure, so the user's scroll position survives.
        final int originalScrollY = target.getScrollY();
        // Example: visible 800, content 2000 gives 2 full pieces and a rest of 400, so 3 captures
        // at scroll 0, 800 and 1200.
        final int fullPieces = contentHeight / visibleHeight;
        final int rest = contentHeight % visibleHeight;
        final int pieceCount = rest > 0 ? fullPieces + 1 : fullPieces;
        final List<Bitmap> pieces = new ArrayList<>();
        ScrollListener step = new ScrollListener.Adapter() {
            @Override
            public void onSuccess() {
                try {
                    pieces.add(ScreenshotUtils.getScreenshot(target));
                } catch (RuntimeException e) {
                    target.scrollTo(0, originalScrollY);
                    fail(ERROR_CAPTURE, "capture failed: " + e);
                    return;
                }
                if (pieces.size() < pieceCount) {
                    int index = pieces.size();
                    // The last capture stops at the bottom instead of scrolling past it, which is
                    // why rest is passed to mergeBitmap.
                    int y = index < fullPieces ? index * visibleHeight : contentHeight - visibleHeight;
                    scrollTo(y, this);
                    return;
                }
                target.scrollTo(0, originalScrollY);
                Bitmap merged;
                try {
                    merged = ScreenshotUtils.mergeBitmap(pieces, contentHeight, rest);
                } catch (OutOfMemoryError e) {
                    fail(ERROR_CAPTURE, "not enough memory to join the screenshot");
                    return;
                }
                finish(merged);
            }

            @Override
            public void onFail() {
                target.scrollTo(0, originalScrollY);
                fail(ERROR_CANCELLED, "the screen was closed during the screenshot");
            }
        };
        scrollTo(0, step);
    }

    private void scrollTo(int y, final ScrollListener scrollListener) {
        // onPreScroll is heard before every scroll, including the first one to 0.
        scrollListener.onPreScroll();
        // Checked before scrolling and again after the delay, since the screen may close while
        // waiting.
        if (activity != null && activity.isFinishing()) {
            scrollListener.onFail();
            return;
        }
        target.scrollTo(0, y);
        target.invalidate();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.isFinishing()) {
                    scrollListener.onFail();
                } else {
                    scrollListener.onSuccess();
                }
            }
        }, SCROLL_DELAY_MS);
    }

    /**
     * Saves the bitmap off the main thread when a path was given, then reports success.
     */
    private void finish(final Bitmap bitmap) {
        if (bitmap == null) {
            fail(ERROR_CAPTURE, "capture gave no bitmap");
            return;
        }
        // Reports the requested type, even when the content fit one screen and nothing was
        // scrolled.
        final boolean scrolled = allScroll;
        // Writing the JPEG is file work, so it runs on its own thread; onSuccess is posted only
        // after the save call returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(filePath)) {
                    ScreenshotUtils.saveBitmap(bitmap, filePath);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(bitmap, scrolled);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Without a listener, failures pass silently.
     */
    private void fail(int code, String message) {
        if (listener != null) {
            listener.onFail(code, message);
        }
    }

    /**
     * The full height of what the view can scroll through: the page height of a WebView, the
     * child height of a ScrollView, otherwise just the view's own height.
     */
    @SuppressWarnings("deprecation")
    private static int getContentHeight(View view) {
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            // getContentHeight is in CSS pixels; multiplying by the scale gives screen pixels,
            // rounded down. getScale is deprecated, hence the suppressed warning.
            return (int) Math.floor(webView.getContentHeight() * webView.getScale());
        }
        if (view instanceof ScrollView && ((ScrollView) view).getChildCount() > 0) {
            // The child holds the content; the ScrollView's own top and bottom padding add to the
            // scrollable height.
            return ((ScrollView) view).getChildAt(0).getHeight() + view.getPaddingTop() + view.getPaddingBottom();
        }
        return view.getHeight();
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private boolean allScroll;
        private String filePath;
        private ScreenshotListener listener;

        /**
         * A null activity is accepted; the closing-screen checks are then skipped.
         */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        /**
         * @param allScroll true captures the whole content by scrolling, false only what is visible
         */
        public Builder setScreenshotType(boolean allScroll) {
            this.allScroll = allScroll;
            return this;
        }

        /**
         * The file the screenshot is written to as a JPEG; none is written when this is empty.
         */
        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setScreenshotListener(ScreenshotListener listener) {
            this.listener = listener;
            return this;
        }

        public Screenshot build() {
            return new Screenshot(this);
        }
    }
}
