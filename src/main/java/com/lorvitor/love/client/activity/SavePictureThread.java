package com.lorvitor.love.client.activity;

import com.lorvitor.love.util.CommonUtils;

/**
 * Worker thread that saves the picture and then shows the activity's toast message.
 */
class SavePictureThread extends Thread {
    final SavePictureClickListener parent;

    SavePictureThread(SavePictureClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Save off the UI thread, then report the result message if one was set
        parent.activity.savePicture(parent.imagePath, parent.activity);
        if (parent.activity.toastMessage != null) {
            CommonUtils.showToast(parent.activity.toastMessage);
        }
    }
}
