/*
 * When the server has cleared the friend relation, looks up the chat's conversation by the target
 * user id as a string and hands it to a ClearConversationTask, which clears it and then finishes
 * the chat screen.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class BlockUserCallback extends ApiCallback<Map> {
  final BlockUserClickListener parent;

  BlockUserCallback(BlockUserClickListener parent, Context context) {
    super(context);
    this.parent = parent;
  }

  @Override
  protected void onSuccess(Map data, Response response) {
    // clear conversation
    new ClearConversationTask(this).execute(parent.activity.chatManager.getConversation(String.valueOf(parent.activity.targetUserId)));
  }
}
