/*
 * Confirms a delete from the card editor's dialog. It removes either the picture at the stored
 * position or the recorded voice from SaveCardActivity's fields and views. It then dismisses the
 * dialog and disables sending once no content is left.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.lorvitor.love.R;

class DeleteConfirmClickListener implements View.OnClickListener {
    final SaveCardActivity activity;
    final String type;
    final int position;
    final com.alertdialogpro.AlertDialogPro dialog;

    DeleteConfirmClickListener(SaveCardActivity activity, String type, int position, com.alertdialogpro.AlertDialogPro dialog) {
        this.activity = activity;
        this.type = type;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Any type other than "picture" is handled as deleting the voice, and position is used
        // only for pictures.
        if (this.type.equals("picture")) {
            // The same index is removed from pictureUris and pictures, which keeps the two lists
            // paired by position.
            this.activity.pictureUris.remove(this.position);
            this.activity.pictures.remove(this.position);
            this.activity.refreshPictureViews();
        } else {
            this.activity.voicePath = null;
            this.activity.stopVoice();
            this.activity.playButton.setVisibility(View.GONE);
            this.activity.deleteVoiceIcon.setVisibility(View.GONE);
            // With the voice gone, its controls are hidden and the first picture slot is shown
            // again.
            this.activity.pictureViews[0].setVisibility(View.VISIBLE);
            this.activity.answerVoiceTime.setVisibility(View.GONE);
            this.activity.chooseVoiceView.setActualImageResource(R.drawable.card_text_voice);
        }
        this.dialog.dismiss();
        // The send button is disabled once neither a picture nor a voice is left.
        if ((this.activity.pictures.size() == 0) && (this.activity.voicePath == null)) {
            this.activity.sendIcon.setTextColor(this.activity.getResources().getColor(R.color.savecard_bg_send_normal));
            this.activity.sendIcon.setEnabled(false);
        }
    }
}
