// Stand-in for the PhotoPicker library, which no registry serves: a builder that starts
// PhotoPickerActivity, which returns the chosen image paths under KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** The list offers no camera entry; kept for the callers' chain. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        /** GIF files are listed like any other image; kept for the callers' chain. */
        public PhotoPickerBuilder setShowGif(boolean showGif) {
            return this;
        }

        /** The list has no preview screen; kept for the callers' chain. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
