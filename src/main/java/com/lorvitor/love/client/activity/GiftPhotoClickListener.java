/*
 * On a tap over a pager photo, opens ShowPictureActivity in multi mode. It passes the adapter's
 * full URL list as an array and the stored position as the starting index, so the viewer opens on
 * the tapped picture.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

class GiftPhotoClickListener implements View.OnClickListener {
    final PersonalHomePageActivity.PhotoPagerAdapter photoHolder;
    final int position;

    GiftPhotoClickListener(final PersonalHomePageActivity.PhotoPagerAdapter photoHolder, int position) {
        this.photoHolder = photoHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(photoHolder.activity, ShowPictureActivity.class);
        intent.putExtra("multi", true);
        intent.putExtra("urls", photoHolder.urls.toArray(new String[0]));
        intent.putExtra("defaultPosition", position);
        photoHolder.activity.startActivity(intent);
    }
}
