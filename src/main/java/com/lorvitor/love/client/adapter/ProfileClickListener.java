/*
 * Opens the personal home page of the user in the tapped protector row, passing that row's userId.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

class ProfileClickListener implements View.OnClickListener {
    final ProtecterAdapter adapter;
    final int position;

    ProfileClickListener(ProtecterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonalHomePageActivity.class);// 跳转到详细信息
        // The map holds userId as a Double, which is cast and converted, e.g. 42.0 becomes 42L;
        // the row is looked up at click time.
        intent.putExtra("userId", ((Double)adapter.items.get(position).get("userId")).longValue());
        adapter.context.startActivity(intent);
    }
}
