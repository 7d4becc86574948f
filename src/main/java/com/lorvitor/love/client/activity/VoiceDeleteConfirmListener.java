/*
 * Confirms deleting the recorded voice: it clears voicePath, swaps the voice layout for the
 * picture grid, and closes the dialog the long-click listener stored in confirmDialog. It reaches
 * the activity through that listener.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class VoiceDeleteConfirmListener implements View.OnClickListener {
    final VoiceDeleteLongClickListener longClickListener;

    VoiceDeleteConfirmListener(VoiceDeleteLongClickListener deleteLongClickListener) {
        longClickListener = deleteLongClickListener;
    }

    @Override
    public void onClick(View v) {
        longClickListener.createActivity.voicePath = null;
        longClickListener.createActivity.pictureGrid.setVisibility(View.VISIBLE);
        longClickListener.createActivity.voiceLayout.setVisibility(View.GONE);
        longClickListener.createActivity.confirmDialog.dismiss();
    }

}
