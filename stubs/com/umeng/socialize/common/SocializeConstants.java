// Stand-in for Umeng share's SocializeConstants: the app key setting.
package com.umeng.socialize.common;

public class SocializeConstants {
    public static String APPKEY;

    private SocializeConstants() {
    }
}
