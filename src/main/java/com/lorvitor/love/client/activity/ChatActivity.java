package com.lorvitor.love.client.activity;

import android.os.Handler;
import android.os.Looper;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;

/**
 * The chat screen with one user.
 */
public class ChatActivity extends BaseActivity {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The chat screen in front, or null.
     */
    static ChatActivity current;

    User chatUser;

    public static long getChatUserId() {
        return current == null || current.chatUser == null ? 0 : current.chatUser.userId;
    }

    /**
     * Takes the newly stored settings of the user into the open chat with them.
     */
    public static void refreshUser(long userId) {
        mainHandler.post(new ChatPartnerRefresher(userId));
    }

    void refreshChatUser() {
        User user = UserDao.getInstance().getUser(chatUser.userId);
        if (user != null) {
            chatUser = user;
            setTitle(user.nickname);
        }
    }
}
