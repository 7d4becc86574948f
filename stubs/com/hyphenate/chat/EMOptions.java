// Stand-in for the Hyphenate chat SDK's EMOptions: whether the last user is signed in again at start.
package com.hyphenate.chat;

public class EMOptions {
    boolean autoLogin = true;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
