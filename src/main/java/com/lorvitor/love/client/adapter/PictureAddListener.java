/*
 * Opens the app's image chooser when the add-photo cell of PictureAdapter is tapped.
 */
package com.lorvitor.love.client.adapter;

import android.app.Activity;
import android.view.View;

import com.lorvitor.love.util.ImageUtils;

class PictureAddListener implements View.OnClickListener {
    final PictureAdapter adapter;

    PictureAddListener(PictureAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {

        // The adapter's context must be an Activity, or this cast throws.
        ImageUtils.showImageChooser((Activity) adapter.context, "上传图片", new int[]{1, 2}, false);
    }
}
