// Stand-in for Umeng share's SinaSsoHandler: Sina sign-in for sharing (never started here).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
