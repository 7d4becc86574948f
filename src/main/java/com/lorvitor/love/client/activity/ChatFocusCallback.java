/*
 * After a successful request, sets the chat partner's hasFocus flag, saves that user through
 * UserDao, and then refreshes the chat screen's focus state.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

class ChatFocusCallback extends ApiCallback<Void> {
  final ChatActivity activity;

  ChatFocusCallback(ChatActivity activity, Context context, boolean showDialog) {
    super(context, showDialog);
    this.activity = activity;
  }

  @Override
  protected void onSuccess(Void data, Response response) {
    activity.user.hasFocus = true;
    UserDao.getInstance().saveUser(activity.user);

    ChatActivity.refreshFocusState(activity, false);
  }
}
