// Stand-in for Umeng share's configuration object (UMSocialService.getConfig()): platforms
// removed from the share list; no sign-in is ever started, so no SSO handler waits for a result.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumSet;

public class SocializeConfig {
    private final EnumSet<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);

    public void removePlatform(SHARE_MEDIA platform) {
        removed.add(platform);
    }

    public void closeToast() {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
