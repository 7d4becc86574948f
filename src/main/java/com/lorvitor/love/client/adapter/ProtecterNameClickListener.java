/*
 * Opens the protector rename screen for the tapped row's user and expects a result back.
 */
package com.lorvitor.love.client.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.MyProtecterUpdataNameActivity;

class ProtecterNameClickListener implements View.OnClickListener {
    final ProtecterAdapter adapter;
    final int position;

    ProtecterNameClickListener(ProtecterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MyProtecterUpdataNameActivity.class);
        // userId is read as a Double and passed as a long; the startActivityForResult call below
        // needs the adapter's context to be an Activity, and its result comes back with request
        // code 1.
        intent.putExtra("userId", ((Double)adapter.items.get(position).get("userId")).longValue());
        ((Activity) adapter.context).startActivityForResult(intent, 1);
    }
}
