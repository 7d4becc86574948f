/*
 * After the server clears a friend relation, drops that friend from the activity's list and
 * refreshes the adapter with the list.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import java.util.Map;

import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

class DeleteFriendCallback extends ApiCallback<Map> {
    final DeleteFriendClickListener parentListener;
    private final Object friend;

    DeleteFriendCallback(DeleteFriendClickListener parentListener, Context context) {
        super(context);
        this.parentListener = parentListener;
        // Captured when the request is made, so onSuccess removes this exact entry by object
        // rather than by a position that may have shifted since.
        this.friend = parentListener.parentListener.activity.friendList.get(parentListener.position);
    }

    @Override
    protected void onSuccess(Map t, Response response) {
        // 删除完成后，更新列表
        parentListener.parentListener.activity.friendList.remove(friend);
        parentListener.parentListener.activity.adapter.setItems(parentListener.parentListener.activity.friendList);
    }

}
