/*
 * Gives empty onFail and onPreStart, so subclasses only implement onSuccess of ScreenshotListener.
 */
package zalnerex.com.show.lib.callback;

public abstract class SimpleScreenshotListener implements ScreenshotListener {

    @Override
    public void onFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onPreStart() {

    }
}
