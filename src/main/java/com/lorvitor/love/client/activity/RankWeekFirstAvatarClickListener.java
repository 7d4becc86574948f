/*
 * Opens PersonalHomePageActivity for the user shown in first place on the weekly rank screen,
 * passing that user's id as a long extra.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

class RankWeekFirstAvatarClickListener implements View.OnClickListener {

    final RankWeekLoadCallback owner;

    RankWeekFirstAvatarClickListener(RankWeekLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, PersonalHomePageActivity.class);
        // The map holds numbers as Double, so the id is cast and narrowed to long; firstUser must
        // already be set by RankWeekLoadCallback.
        intent.putExtra("userId", ((Double) owner.activity.firstUser.get("userId")).longValue());
        owner.context.startActivity(intent);
    }
}
