/*
 * Opens the image chooser with a fixed title when the add-photo tile is tapped.
 */
package com.lorvitor.love.client.adapter;

import android.app.Activity;
import android.view.View;

import com.lorvitor.love.util.ImageUtils;

class UploadPhotoClickListener implements View.OnClickListener {
    final AlbumPickerAdapter adapter;

    UploadPhotoClickListener(AlbumPickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the adapter to have been built with an Activity context.
        ImageUtils.showImageChooser((Activity) adapter.context, "上传图片", new int[]{1, 2}, true);
    }
}
