/*
 * Opens PersonalHomePageActivity for the user at a fixed position in CharmRankAdapter2's rankList
 * and passes its Double userId as a long extra. The position is captured at bind time, but the
 * list is read only when the click happens.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import java.util.Map;

class CharmRankUserClick implements View.OnClickListener {
    final CharmRankAdapter2 charmAdapter;
    final int position;

    CharmRankUserClick(CharmRankAdapter2 charmAdapter, int position) {
        this.charmAdapter = charmAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(charmAdapter.context, PersonalHomePageActivity.class);
        intent.putExtra("userId", ((Double)((Map)charmAdapter.rankList.get(position)).get("userId")).longValue());

        charmAdapter.context.startActivity(intent);
    }
}
