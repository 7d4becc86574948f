// Stand-in for Umeng push's MessageSharedPrefs: push state (enabled, device token, aliases)
// kept in the app's own SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageSharedPrefs {
    private final SharedPreferences prefs;

    private MessageSharedPrefs(Context context) {
        prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /** Without a context, the one PushAgent was last given is used. */
    public static MessageSharedPrefs getInstance(Context context) {
        return new MessageSharedPrefs(context != null ? context : PushAgent.getInstance(null).context);
    }

    public boolean isAliasSet(String alias, String type) {
        return alias != null && alias.equals(prefs.getString("alias_" + type, null));
    }

    void setAlias(String alias, String type) {
        prefs.edit().putString("alias_" + type, alias).apply();
    }

    void removeAlias(String alias, String type) {
        if (isAliasSet(alias, type)) {
            prefs.edit().remove("alias_" + type).apply();
        }
    }

    boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }

    String getDeviceToken() {
        return prefs.getString("device_token", "");
    }

    void setDeviceToken(String token) {
        prefs.edit().putString("device_token", token).apply();
    }
}
