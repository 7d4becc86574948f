/*
 * Opens a chat with the friend in the tapped row, passing that friend's id as the userId extra.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 好友列表监听器
 */
class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final FriendListActivity activity;

    FriendItemClickListener(FriendListActivity friendListActivity) {
        activity = friendListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, ChatActivity.class);
        // Reads user.userId from the untyped row map as a Double and narrows it to long, the same
        // way the delete path does.
        intent.putExtra("userId",
                ((Double) ((Map) ((Map) activity.friendList.get(position)).get("user")).get("userId")).longValue());
        activity.startActivity(intent);
    }

}
