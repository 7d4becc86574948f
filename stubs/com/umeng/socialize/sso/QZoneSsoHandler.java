// Stand-in for Umeng share's QZoneSsoHandler: QZone sign-in for sharing (never started here).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
