/*
 * Static helpers that capture a view as a bitmap, shrink a bitmap by lowering its JPEG quality,
 * stack several bitmaps vertically into one tall image, and write a bitmap to a JPEG file. The
 * methods share no state and can be called in any order.
 */
package zalnerex.com.show.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Bitmap utils.
 *
 */
public class ScreenshotUtils {
    /**
     * Don't new this.
     */
    private ScreenshotUtils() {
    }

    /**
     * Get screenshot of a {@link android.view.View}.
     *
     * @param view The view to take screenshot.
     * @return The screenshot bitmap.
     */
    public static final Bitmap getScreenshot(@NonNull View view) {
        // Despite @NonNull, a null view returns null instead of failing.
        if (view == null) {
            return null;
        }
        // Turning the drawing cache on lets getDrawingCache render the view; the bitmap is taken
        // from it before the cache is turned off again.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap((view.getDrawingCache()));
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Compress {@link Bitmap}.
     */
    public static final Bitmap compressBitmap(@NonNull Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Quality starts at 100 and drops by 10 per pass until the output is at most 100 KB by
        // integer division. The lowest quality tried is 10: when options reaches 0 the loop stops,
        // so the result can still be larger than 100 KB.
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {
            options -= 10;
            if (options < 10) {
                break;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // The compressed bytes are decoded back, so the pixel size stays the same and only JPEG
        // detail is lost.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /**
     * 合并list中的所有bitmap成为一张长图
     *
     * @param list   需要合并的bitmap集合
     * @param height 目标图像的高度
     * @return 合并后的bitmap对象。 如果list中没有任何元素，将返回null
     */
    public static final Bitmap mergeBitmap(@NonNull List<Bitmap> list, int height) {
        return mergeBitmap(list, height, 0);
    }

    /**
     * 合并list中的所有bitmap成为一张长图
     *
     * @param list        需要合并的bitmap集合
     * @param height      目标图像的高度
     * @param lastSplitH 最后一张图中需要保留的高度
     * @return 合并后的bitmap对象。 如果list中没有任何元素，将返回null
     */
    public static final Bitmap mergeBitmap(@NonNull List<Bitmap> list, int height, int lastSplitH) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        // Width comes from the first bitmap and height from the caller. RGB_565 keeps no alpha, so
        // transparent areas come out opaque.
        Bitmap bitmap = Bitmap.createBitmap(list.get(0).getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int size = list.size();
        Bitmap temp;
        Rect src;
        RectF dst;
        float top;
        for (int i = 0; i < size; i++) {
            temp = list.get(i);
            // Offsets use the current piece's height times its index, so all pieces must share one
            // height. For example, three 800 px pieces start at 0, 800 and 1600.
            top = temp.getHeight() * i;
            // With lastSplitH > 0, only the bottom lastSplitH rows of the last piece are kept. For
            // 800 px pieces and lastSplitH 300, rows 500 to 800 land at 1600 to 1900, so height
            // should be 1900.
            if ((i == size - 1) && lastSplitH > 0) {
                // last part
                src = new Rect(0, temp.getHeight() - lastSplitH, temp.getWidth(), temp.getHeight());
                dst = new RectF(0, top, temp.getWidth(), top + lastSplitH);
            } else {
                src = new Rect(0, 0, temp.getWidth(), temp.getHeight());
                dst = new RectF(0, top, temp.getWidth(), top + temp.getHeight());
            }
            canvas.drawBitmap(temp, src, dst, paint);
        }
        return bitmap;
    }

    /**
     * 保存bitmap到文件。
     */
    public static final void saveBitmap(@NonNull Bitmap bitmap, @NonNull String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return;
        }
        File f = new File(path);
        Bitmap mBitmap = Bitmap.createBitmap(bitmap);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // The file is written at JPEG quality 100. If it cannot be opened, only a stack trace
            // is printed, and the caller gets no signal.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream whether or not compress succeeded.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
