/*
 * Opens the screen for a tapped packet message. A message from user id 10000 goes to
 * ScoreActivity; any other opens RedPacketDetailsActivity for the message's redPacketId.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvitor.love.entity.RedPacketMessage;

class RedPacketLogItemClickListener implements AdapterView.OnItemClickListener {

  final RedPacketMessageLogActivity activity;

  RedPacketLogItemClickListener(RedPacketMessageLogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    // The item is read at the raw position i and cast to RedPacketMessage.
    RedPacketMessage message = (RedPacketMessage) adapterView.getItemAtPosition(i);
    if (message.userId == 10000) {
      Intent intent = new Intent(activity, ScoreActivity.class);
      activity.startActivity(intent);
    }
    else {
      Intent intent = new Intent(activity, RedPacketDetailsActivity.class);
      intent.putExtra("redPacketId", message.redPacketId);
      activity.startActivity(intent);
    }
  }
}
