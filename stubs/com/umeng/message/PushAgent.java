// Stand-in for Umeng push's PushAgent: no push server; enabling makes a device token on the
// device, reported later on the main thread (as the real one reports after its server answers), and
// aliases are set and removed locally (see MessageSharedPrefs).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();

    Context context;
    private UmengMessageHandler messageHandler;

    private PushAgent() {
    }

    /** The context is refreshed on every call, so the newest application's storage is used. */
    public static synchronized PushAgent getInstance(Context context) {
        if (context != null) {
            instance.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
        return instance;
    }

    private MessageSharedPrefs prefs() {
        return MessageSharedPrefs.getInstance(context);
    }

    public void setAppkeyAndSecret(String appkey, String secret) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public boolean isEnabled() {
        return prefs().isEnabled();
    }

    public String getRegistrationId() {
        return prefs().getDeviceToken();
    }

    public void onAppStart() {
    }

    public void enable() {
        enable(null);
    }

    public void enable(IUmengRegisterCallback callback) {
        MessageSharedPrefs prefs = prefs();
        String token = prefs.getDeviceToken();
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.setDeviceToken(token);
        }
        prefs.setEnabled(true);
        if (callback != null) {
            String registered = token;
            new Handler(Looper.getMainLooper()).post(() -> callback.onRegistered(registered));
        }
    }

    public void disable() {
        prefs().setEnabled(false);
    }

    public boolean addAlias(String alias, String type) {
        prefs().setAlias(alias, type);
        return true;
    }

    public boolean removeAlias(String alias, String type) {
        prefs().removeAlias(alias, type);
        return true;
    }
}
