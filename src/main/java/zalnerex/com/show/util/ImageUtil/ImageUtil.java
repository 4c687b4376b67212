/*
 * Sends each load through Glide, bound to the given context, and targets the view. A new load on a
 * view replaces the one already running there. The variants differ only in the transformations and
 * callbacks they add. Callers reach them through one lazily created shared instance.
 */
package zalnerex.com.show.util.ImageUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Loads images from their URLs into views, through Glide.
 */
public class ImageUtil {

    private static ImageUtil instance;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static ImageUtil getInstance() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    public void showImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Cut to a circle, for avatars and logos. */
    public void showRoundImage(Context context, String url, final ImageView imageView) {
        // The image is loaded as a Bitmap because RoundedBitmapDrawableFactory needs one.
        // centerCrop fills the view first, and setCircular then cuts the circle from the smaller
        // side.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                round.setCircular(true);
                imageView.setImageDrawable(round);
            }
        });
    }

    /** Fills the view, cropping what overflows. */
    public void showBgImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /** The whole image, shown at once, as a shared picture or a code must be. */
    public void showLoadImage(Context context, String url, ImageView imageView) {
        // dontAnimate skips Glide's fade-in, so the image replaces the placeholder in a single
        // step.
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    /** Shows the image, then closes the loading dialog, whether the image came or not. */
    public void loadFinishShow(Context context, String url, ImageView imageView, final SweetAlertDialog dialog) {
        // The listener runs on both outcomes, so the dialog cannot stay open after a failed load.
        Glide.with(context).load(url).centerCrop().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                dialog.dismiss();
                // Returning false lets Glide carry on with its normal error handling for the view.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                dialog.dismiss();
                // Returning false lets Glide set the drawable into the view itself.
                return false;
            }
        }).into(imageView);
    }
}
