// Stand-in for Umeng share's UMQQSsoHandler: QQ sign-in for sharing (never started here).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
