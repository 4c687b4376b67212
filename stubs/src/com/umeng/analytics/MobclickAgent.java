// Stand-in for the Umeng analytics SDK entry point, which no registry serves: sends nothing; it
// only keeps the signed-in profile id and the session setting it is given.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static String profileId;
    private static long sessionContinueMillis;

    public static void onProfileSignIn(String id) {
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
