/*
 * Opens PersonalHomePageActivity for the user shown in third place on the weekly rank screen,
 * passing that user's id as a long extra.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

class RankWeekThirdAvatarClickListener implements View.OnClickListener {

    final RankWeekLoadCallback owner;

    RankWeekThirdAvatarClickListener(RankWeekLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, PersonalHomePageActivity.class);
        // The id is stored as Double and narrowed to long; thirdUser is set only when the load
        // returned three entries.
        intent.putExtra("userId", ((Double) owner.activity.thirdUser.get("userId")).longValue());
        owner.context.startActivity(intent);
    }
}
