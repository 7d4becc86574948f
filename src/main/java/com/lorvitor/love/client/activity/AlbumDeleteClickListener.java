/*
 * Confirm button of the album delete dialog: sends the selected picture ids to the server and
 * closes the dialog at once, without waiting for the reply.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

import java.util.List;

class AlbumDeleteClickListener implements View.OnClickListener {

    final OpenUpdateAblumActivity activity;
    final List list;
    final AlertDialogPro dialog;

    AlbumDeleteClickListener(OpenUpdateAblumActivity activity, List list, AlertDialogPro dialog) {
        this.activity = activity;
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback gets this listener so it can read the same id list and activity once the
        // reply arrives.
        activity.pictureApi.deleteAlbums(list, new AlbumDeleteCallback(this, activity, true));
        dialog.dismiss();
    }
}
