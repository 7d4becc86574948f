// Stand-in for Umeng update's UpdateConfig: app key and debug flag; nothing is sent anywhere.
package com.umeng.update;

public class UpdateConfig {
    private static String appkey;
    private static boolean debug;

    private UpdateConfig() {
    }

    public static void setAppkey(String key) {
        appkey = key;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }
}
