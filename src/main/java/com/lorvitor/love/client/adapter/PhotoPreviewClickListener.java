/*
 * Opens ShowPictureActivity in multi-image mode with every album URL, starting at the tapped
 * photo.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.ShowPictureActivity;

class PhotoPreviewClickListener implements View.OnClickListener {
    final AlbumPickerAdapter adapter;
    final int position;

    PhotoPreviewClickListener(AlbumPickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(adapter.context, ShowPictureActivity.class);
        intent.putExtra("multi", true);
        intent.putExtra("urls", adapter.urls.toArray(new String[adapter.urls.size()]));
        // Positions count the add tile at 0, so subtracting one gives the URL index: tapping
        // position 3 opens urls[2].
        intent.putExtra("defaultPosition", position - 1);
        adapter.context.startActivity(intent);
    }
}
