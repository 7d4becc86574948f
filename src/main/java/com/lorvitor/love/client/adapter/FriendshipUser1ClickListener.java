/*
 * Opens the personal home page of the first user in a given row of a FriendshipAdapter, passing
 * that user's id as the "userId" extra.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

class FriendshipUser1ClickListener implements View.OnClickListener {

    final FriendshipAdapter adapter;
    final int position;

    FriendshipUser1ClickListener(FriendshipAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonalHomePageActivity.class);
        // Reads user1List at click time, so the id comes from whatever list setData stored last.
        intent.putExtra("userId", adapter.user1List.get(position).userId);
        adapter.context.startActivity(intent);
    }
}
