/*
 * Opens PersonalHomePageActivity for the user at index 1 of a wealth-column users list from
 * HofRankAdapter. It is attached only when the list holds at least two users, and it sends that
 * user's Double userId as a long extra named userId.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import java.util.List;
import java.util.Map;

class HofWealthSecondUserClick implements View.OnClickListener {
    final List users;

    HofWealthSecondUserClick(HofRankAdapter rankAdapter, List users) {
        this.rankAdapter = rankAdapter;
        this.users = users;
    }

    final HofRankAdapter rankAdapter;

    @Override
    public void onClick(View v) {
        Intent personalIntent = new Intent(rankAdapter.context, PersonalHomePageActivity.class);
        personalIntent.putExtra("userId", ((Double)((Map)users.get(1)).get("userId")).longValue());
        rankAdapter.context.startActivity(personalIntent);
    }
}
