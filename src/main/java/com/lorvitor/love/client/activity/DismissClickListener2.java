/*
 * Dismisses whichever dialog is currently held in the create activity's shared confirmDialog
 * field, which VoiceDeleteLongClickListener also overwrites when it opens its dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    final RewardCreateActivity createActivity;

    DismissClickListener2(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public void onClick(View v) {
        createActivity.confirmDialog.dismiss();
    }
    
}
