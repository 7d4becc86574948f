/*
 * A long press on the voice clip opens a transparent confirm dialog and wires its delete button to
 * VoiceDeleteConfirmListener.
 */
package com.lorvitor.love.client.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lorvitor.love.R;

/**
 * 语音消息删除
 *
 */
class VoiceDeleteLongClickListener implements View.OnLongClickListener {

    final RewardCreateActivity createActivity;

    VoiceDeleteLongClickListener(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        //语音删除确认AlertDialog
        final View voiceDeleteDialogView = LayoutInflater.from(createActivity).inflate(R.layout.reward_voice_delete_dialog, null);
        // The dialog is kept in confirmDialog so the confirm listener can dismiss it after
        // deleting.
        createActivity.confirmDialog = new com.alertdialogpro.AlertDialogPro.Builder(createActivity, R.style.theme_alertdialogpro_transparent).setView(voiceDeleteDialogView).show();

        Button deleteConfirm = (Button) voiceDeleteDialogView.findViewById(R.id.reward_voice_delete_sure);
        deleteConfirm.setOnClickListener(new VoiceDeleteConfirmListener(VoiceDeleteLongClickListener.this));

        // Returning false reports the long click as not consumed.
        return false;
    }

}
