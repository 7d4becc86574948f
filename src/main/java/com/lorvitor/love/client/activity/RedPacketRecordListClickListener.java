/*
 * Opens packet details for a tapped row of the list backed by firstAdapter. Position 1 is ignored,
 * and any other position i reads record i - 2, e.g. a tap at 3 reads record 1.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RedPacketRecordListClickListener implements AdapterView.OnItemClickListener {

  final RedPacketRecordActivity activity;

  RedPacketRecordListClickListener(RedPacketRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    if (i != 1) {
      Intent intent = new Intent(activity, RedPacketDetailsActivity.class);
      intent.putExtra("redPacketId", activity.firstAdapter.getRecordId(i - 2));
      activity.startActivity(intent);
    }
  }
}
