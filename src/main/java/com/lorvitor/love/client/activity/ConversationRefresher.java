package com.lorvitor.love.client.activity;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;

/**
 * The conversation list of the main screen.
 */
public class ConversationRefresher extends Fragment {
    static final EMChatManager chatManager = EMClient.getInstance().chatManager();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The list on screen, or null.
     */
    private static ConversationRefresher visible;

    /**
     * Reloads the list from any thread.
     */
    public static void refresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshIfVisible();
            }
        });
    }

    public static void refreshIfVisible() {
        if (visible != null) {
            visible.refreshConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = this;
        refreshConversations();
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = null;
    }

    void refreshConversations() {
    }
}
