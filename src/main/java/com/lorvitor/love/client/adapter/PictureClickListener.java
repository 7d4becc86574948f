/*
 * Opens the picture viewer in multi-image mode at the tapped picture. The URL list is turned into
 * a String array, which is Serializable and can go in the intent, and position becomes the
 * starting index. Tapping the second picture starts the viewer at index 1.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.ShowPictureActivity;

import java.io.Serializable;
import java.util.List;

class PictureClickListener implements View.OnClickListener {
    final RewardDetailAdapter adapter;
    final List pictureUrls;
    final int position;

    PictureClickListener(RewardDetailAdapter adapter, List pictureUrls, int position) {
        this.adapter = adapter;
        this.pictureUrls = pictureUrls;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ShowPictureActivity.class);
        intent.putExtra("multi", true);
        intent.putExtra("urls", (Serializable) pictureUrls.toArray(new String[pictureUrls.size()]));
        intent.putExtra("defaultPosition", position);
        adapter.context.startActivity(intent);
    }
}
