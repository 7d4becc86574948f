/*
 * Opens the personal home page of the user in a tapped rank row. The user's id is read from the
 * adapter's map at the stored position, and the Double is cast and sent as a long userId extra.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

class RankItemClickListener implements View.OnClickListener {
    final RankAdapter adapter;
    final int position;

    RankItemClickListener(RankAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonalHomePageActivity.class);
        intent.putExtra("userId",((Double)adapter.items.get(position).get("userId")).longValue());
        adapter.context.startActivity(intent);
    }
}
