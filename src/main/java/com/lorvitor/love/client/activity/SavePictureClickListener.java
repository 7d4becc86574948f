/*
 * Any button of the save dialog starts a SavePictureThread. The thread reads the activity and
 * image path from this listener and saves the picture off the UI thread.
 */
package com.lorvitor.love.client.activity;

import android.content.DialogInterface;

class SavePictureClickListener implements DialogInterface.OnClickListener {
    final ShowPictureActivity activity;
    final String imagePath;

    SavePictureClickListener(ShowPictureActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SavePictureThread(this).start();
    }
}
