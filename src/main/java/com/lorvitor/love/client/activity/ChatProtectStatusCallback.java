/*
 * Receives chat partner settings for the chat screen; only a reply with protectMe set is stored
 * via UserDao and turns the activity's protect task label into fixed HTML text.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.text.Html;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

/** The callback for the action of getting chat partner's settings. */
class ChatProtectStatusCallback extends ApiCallback<User> {
    final ChatActivity activity;

    ChatProtectStatusCallback(ChatActivity activity, Context context, boolean showProgress) {
        super(context, showProgress);
        this.activity = activity;
    }

    @Override
    protected void onResponse(User userSettings, Response response) {
        // A false protectMe leaves both the local user row and the label untouched.
        if (userSettings.protectMe) {
            UserDao.getInstance().saveUser(userSettings);

            // Show the protect task label.
            activity.protectTaskText.setText(Html.fromHtml("守护任务<font color='#f0f0f0'>（敬请期待）</font>"));
        }
    }
}
