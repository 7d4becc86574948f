/*
 * Long-pressing a picture asks the picture screen to offer saving the URL at the position fixed
 * when this listener was created.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
    final ShowPictureActivity.PictureAdapter adapter;
    final int position;

    ImageLongClickListener(ShowPictureActivity.PictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.activity.showSaveDialog(adapter.activity.urls[position]);
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
}
