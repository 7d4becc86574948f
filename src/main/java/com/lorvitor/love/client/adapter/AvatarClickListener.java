/*
 * Opens the personal page of the post's author. It uses the host id that the adapter stored on its
 * last header-row bind and reads that id when tapped.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

class AvatarClickListener implements View.OnClickListener {
    final RewardDetailAdapter adapter;

    AvatarClickListener(RewardDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonalHomePageActivity.class);
        intent.putExtra("userId", adapter.hostId);
        adapter.context.startActivity(intent);
    }
}
