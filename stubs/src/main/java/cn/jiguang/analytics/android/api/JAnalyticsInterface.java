/*
 * Stand-in for the JAnalytics SDK (cn.jiguang.sdk:janalytics, not served here): does nothing.
 */
package cn.jiguang.analytics.android.api;

public class JAnalyticsInterface {
    public static void setDebugMode(boolean debug) {
    }
}
