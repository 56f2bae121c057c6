/*
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served by any registry here): no push
 * server, so each call does nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void stopCrashHandler(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void cleanTags(Context context, int sequence) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
