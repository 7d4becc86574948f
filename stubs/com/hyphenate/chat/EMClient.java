// Stand-in for the Hyphenate chat SDK's EMClient: an in-process chat client. A user signs in by name (there is
// no chat server to check the password), stays signed in across restarts when auto-login is on, and results and
// events reach callers on the main thread.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final String KEY_USER = "current_user";
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(chatManager);
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager(chatManager);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    volatile Context context;
    volatile SharedPreferences prefs;
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** Starts the client for this app (called by EaseUI.init); forgets the listeners of any earlier start. */
    public synchronized void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("hyphenate_chat", Context.MODE_PRIVATE);
        connectionListeners.clear();
        chatManager.reset();
        currentUser = null;
        String savedUser = prefs.getString(KEY_USER, null);
        if (!options.autoLogin) {
            prefs.edit().remove(KEY_USER).apply();
        } else if (savedUser != null) {
            signIn(savedUser, null);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void login(String username, String password, final EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
                    }
                }
            });
            return;
        }
        signIn(username, callback);
    }

    /**
     * The unbindToken argument is ignored here; in the Hyphenate SDK it decides whether the
     * device's push token is unbound when the user logs out.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        synchronized (this) {
            chatManager.save();
            chatManager.unload(false);
            currentUser = null;
            if (prefs != null) {
                prefs.edit().remove(KEY_USER).apply();
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Signs the user in, then reports success, the connection and the messages that waited for this user. */
    private synchronized void signIn(String username, final EMCallBack callback) {
        if (!username.equals(currentUser)) {
            chatManager.unload(true);
            currentUser = username;
            if (prefs != null) {
                prefs.edit().putString(KEY_USER, username).apply();
            }
            chatManager.load();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        });
        chatManager.deliverPending();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
