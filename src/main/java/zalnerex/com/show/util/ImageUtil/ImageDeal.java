package zalnerex.com.show.util.ImageUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import zalnerex.com.show.MyApplication;

/**
 * Makes the file that is uploaded for a picked photo: scaled down and compressed, in the cache.
 */
public class ImageDeal {

    private static final int MAX_SIDE = 1280;

    /**
     * @return the path of the new file; the caller deletes it once uploaded
     */
    public static String bitmapToString(String path) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // This halves until the longer side fits MAX_SIDE: a 4000px side gives sample 4, or
        // 1000px. The sample stays a power of two, as inSampleSize expects. An unreadable file
        // leaves the bounds at -1, so the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null when the file can't be decoded as an image.
        if (bitmap == null) {
            throw new FileNotFoundException("not an image: " + path);
        }
        File out = new File(MyApplication.getInstance().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        // The picture is written as JPEG at quality 80.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        try {
            stream.close();
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        return out.getPath();
    }
}
