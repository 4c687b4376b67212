package zalnerex.com.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import zalnerex.com.show.util.ToastUtil;

/**
 * Shares a web page to WeChat, either to a chat or to Moments. The thumbnail is loaded from the
 * image URL on a background thread; if that fails the page is shared without one.
 */
public class ShareWeChat {

    /** The same app id that WXEntryActivity registers. */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;

    private final Context context;
    private final IWXAPI api;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ShareWeChat(Context context) {
        this.context = context;
        // The last argument asks the SDK to check the app's signature. registerApp must run before
        // any sendReq.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * @param moments true shares to Moments (the timeline), false to a single chat
     */
    public void shareWeb(final String url, final String title, final String desc, final String imageUrl, final boolean moments) {
        // Checked before the thread starts, so nothing is loaded when WeChat is missing.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShortToast(context, "请先安装微信");
            return;
        }
        // Glide's get() blocks until the image arrives, so the thumbnail loads off the main
        // thread. The send is then posted back to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final byte[] thumb = loadThumb(imageUrl);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        send(url, title, desc, thumb, moments);
                    }
                });
            }
        }).start();
    }

    private void send(String url, String title, String desc, byte[] thumb, boolean moments) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            msg.thumbData = thumb;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each share gets its own transaction from the current time, so replies can be told apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Loads the image scaled down and compressed under the SDK's thumbnail size limit, or returns
     * null when there is no image or it cannot be loaded.
     */
    private byte[] loadThumb(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        try {
            // The application context ties the load to the app, not to a screen that may close
            // meanwhile.
            Bitmap bitmap = Glide.with(context.getApplicationContext())
                    .load(imageUrl)
                    .asBitmap()
                    .into(THUMB_SIZE, THUMB_SIZE)
                    .get();
            // Scaled again to exactly 150×150, since the loaded bitmap may come back at another
            // size.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Tries qualities 90, 70, 50, 30 and 10, stopping at the first that fits the SDK's
            // thumbnail limit.
            while (out.size() > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 10) {
                quality -= 20;
                out.reset();
                thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // If it is still too large at quality 10, no thumbnail is sent rather than one over
            // the limit.
            return out.size() > WXMediaMessage.THUMB_LENGTH_LIMIT ? null : out.toByteArray();
        } catch (Exception e) {
            Log.e("ShareWeChat", "thumbnail not loaded: " + e);
            return null;
        }
    }
}
