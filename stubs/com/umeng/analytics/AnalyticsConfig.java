// Stand-in for Umeng analytics' AnalyticsConfig: keeps the app key; nothing is sent anywhere.
package com.umeng.analytics;

public class AnalyticsConfig {
    private static String appkey;

    private AnalyticsConfig() {
    }

    public static void setAppkey(String key) {
        appkey = key;
    }
}
