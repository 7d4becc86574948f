/*
 * Opens the personal home page of the fan at a stored position in the adapter's items.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import java.util.Map;

class FansClickListener implements View.OnClickListener {

    final FansAdapter adapter;
    final int position;

    FansClickListener(FansAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonalHomePageActivity.class);
        // userId is read at click time, not at bind time, and arrives as a Double, so it is
        // narrowed to long.
        intent.putExtra("userId", ((Double) ((Map) adapter.items.get(position)).get("userId")).longValue());
        adapter.context.startActivity(intent);
    }
}
