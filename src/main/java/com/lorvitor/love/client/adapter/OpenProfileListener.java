/*
 * Opens PersonalHomePageActivity for the user of the list item at the stored position, passing
 * that user's id as the long extra "userId".
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import java.util.Map;

/**
 * 查看用户详情
 */
class OpenProfileListener implements View.OnClickListener {

    final RewardListAdapter owner;
    final int position;

    OpenProfileListener(RewardListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The id is a Double inside the item's nested "user" map and is narrowed to long; a
        // missing key throws on longValue().
        long userId = ((Double) ((Map) ((Map) owner.items.get(position)).get("user"))
                .get("userId")).longValue();

        Intent intent = new Intent(owner.context, PersonalHomePageActivity.class);
        intent.putExtra("userId", userId);
        owner.context.startActivity(intent);
    }
}
