/*
 * Opens the personal page of the user who sent a response. It keeps only the row position and
 * looks up that row's "fromUser" map when tapped, so it follows the adapter's current list. The
 * "userId" value is held as a Double and is narrowed to long.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import java.util.Map;

class FromUserClickListener implements View.OnClickListener {
    final RewardDetailAdapter adapter;
    final int position;

    FromUserClickListener(RewardDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Map item = (Map) adapter.items.get(position);
        Map user = (Map) item.get("fromUser");
        long hostId = ((Double) user.get("userId")).longValue();
        Intent intent = new Intent(adapter.context,PersonalHomePageActivity.class);
        intent.putExtra("userId",hostId);
        adapter.context.startActivity(intent);
    }
}
