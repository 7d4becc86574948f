package com.lorvitor.love.client.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvitor.love.entity.NewGift;

/**
 * Opens RewardDetailActivity for the gift record the user tapped, passing along its reward id.
 */
class GiftRecordItemClickListener implements AdapterView.OnItemClickListener {

    final NewGiftMessageLogActivity activity;

    GiftRecordItemClickListener(NewGiftMessageLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the ListView's own adapter, so header rows are accounted
        // for; every item must be a NewGift or this cast fails.
        NewGift item = (NewGift) parent.getItemAtPosition(position);

        final Context appContext = activity.getApplicationContext();
        Intent intent = new Intent(appContext, RewardDetailActivity.class);
        intent.putExtra("rewardid", item.rewardId);
        // This extra is always the string "1", whatever row was tapped.
        intent.putExtra("pressedItemPosition", "1");
        this.activity.startActivity(intent);
    }
}
