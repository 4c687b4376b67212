// Stand-in for the JPush SDK entry point, which no registry serves: no push service; it only keeps
// the alias and the stopped flag it is given and reports success (code 0) to alias callbacks.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;
    private static boolean stopped;

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            // Reports code 0 at once, where JPush answers asynchronously.
            callback.gotResult(0, alias, null);
        }
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
