/*
 * Opens the personal home page of the user described by one raw map row of the red packet list.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import java.util.Map;

class MapUserClickListener implements View.OnClickListener {
    final RedPacketListAdapter host;
    final Map data;

    MapUserClickListener(final RedPacketListAdapter host, final Map data) {

        this.host = host;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.context, PersonalHomePageActivity.class);
        // The map holds the id as a Double, so it is cast and truncated to long. For example, 42.0
        // becomes 42. A missing "userId" entry fails at the unboxing.
        intent.putExtra("userId", (long)((Double) data.get("userId")).doubleValue());
        host.context.startActivity(intent);
    }
}
