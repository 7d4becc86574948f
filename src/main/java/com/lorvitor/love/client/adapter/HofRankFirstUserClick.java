/*
 * Opens PersonalHomePageActivity for the user at index 0 of a rank-column users list from
 * HofRankAdapter. That user's userId, a Double in the map, is sent as a long extra named userId,
 * and the list is read only when the avatar is clicked.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import java.util.List;
import java.util.Map;

class HofRankFirstUserClick implements View.OnClickListener {
    final List users;

    HofRankFirstUserClick(HofRankAdapter rankAdapter, List users) {
        this.rankAdapter = rankAdapter;
        this.users = users;
    }

    final HofRankAdapter rankAdapter;

    @Override
    public void onClick(View v) {
        Intent personalIntent = new Intent(rankAdapter.context, PersonalHomePageActivity.class);
        personalIntent.putExtra("userId", ((Double)((Map)users.get(0)).get("userId")).longValue());
        rankAdapter.context.startActivity(personalIntent);
    }
}
