package com.lorvitor.love.client.activity;

import android.view.View;

import com.lorvitor.love.R;

/**
 * Confirms deleting either the picture at the given position or, for any other type, the recorded
 * voice.
 */
class DeleteConfirmClickListener implements View.OnClickListener {
    final SaveCardActivity activity;
    final String type;
    final int position;
    final com.alertdialogpro.a_2 dialog;

    DeleteConfirmClickListener(SaveCardActivity paramSaveCardActivity, String paramString, int paramInt, com.alertdialogpro.a_2 paramDialog) {
        this.activity = paramSaveCardActivity;
        this.type = paramString;
        this.position = paramInt;
        this.dialog = paramDialog;
    }

    @Override
    public void onClick(View paramView) {
        if (this.type.equals("picture")) {
            // pictureList and contentList are index-aligned, so the same position is removed from
            // both.
            this.activity.pictureList.remove(this.position);
            this.activity.contentList.remove(this.position);
            this.activity.refreshList();
        } else {
            this.activity.voicePath = null;
            this.activity.clearVoice();
            this.activity.voicePlayButton.setVisibility(View.GONE);
            this.activity.voiceDeleteView.setVisibility(View.GONE);
            this.activity.placeholderViews[0].setVisibility(View.VISIBLE);
            this.activity.voicePlayView.setVisibility(View.GONE);
            this.activity.voiceIcon.setActualImageResource(R.drawable.card_text_voice);
        }
        this.dialog.dismiss();
        // The send button is disabled as soon as either the content list is empty or no voice is
        // set.
        if ((this.activity.contentList.size() == 0) || (this.activity.voicePath == null)) {
            this.activity.sendButton.setTextColor(this.activity.getResources().getColor(R.color.savecard_bg_send_normal));
            this.activity.sendButton.setEnabled(false);
        }
    }
}
