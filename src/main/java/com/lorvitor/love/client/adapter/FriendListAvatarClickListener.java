/*
 * Opens the personal home page for the friend at a fixed row position, sending that user's id as a
 * long extra named "userId".
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import java.util.Map;

class FriendListAvatarClickListener implements View.OnClickListener {

    final FriendListAdapter adapter;
    final int position;

    FriendListAvatarClickListener(FriendListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonalHomePageActivity.class);
        // The position is captured at bind time, but the lookup reads the adapter's current items
        // list; userId must be a Double, and it is truncated to a long.
        intent.putExtra("userId", ((Double) ((Map) adapter.items.get(position).get("user")).get("userId")).longValue());
        adapter.context.startActivity(intent);
    }
}
