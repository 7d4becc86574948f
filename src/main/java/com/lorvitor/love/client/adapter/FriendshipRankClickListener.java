/*
 * Opens FriendshipRankActivity from the pager adapter's context whenever a couple page is tapped.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.FriendshipRankActivity;

class FriendshipRankClickListener implements View.OnClickListener {
    final LovePairAdapter owner;

    FriendshipRankClickListener(LovePairAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Started with no extras, so the opened screen gets no data about the tapped pair.
        Intent intent = new Intent(owner.context, FriendshipRankActivity.class);
        owner.context.startActivity(intent);
    }
}
