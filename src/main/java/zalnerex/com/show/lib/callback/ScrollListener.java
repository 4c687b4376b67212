/*
 * Callback contract for a scroll step; Adapter supplies empty onFail and onPreScroll, so a
 * subclass need only implement onSuccess.
 */
package zalnerex.com.show.lib.callback;

public interface ScrollListener {
    /**
     * 滚屏失败
     */
    void onFail();

    /**
     * 在滚屏之前被调用
     */
    void onPreScroll();

    /**
     * 滚屏成功
     */
    void onSuccess();

    abstract class Adapter implements ScrollListener {
        @Override
        public void onFail() {
        }

        @Override
        public void onPreScroll() {
        }
    }
}
