/*
 * Cancelling the update check dialog clears the listener set on UmengUpdateAgent, so a later
 * update result finds no listener.
 */
package com.lorvitor.love.client.activity;

import android.content.DialogInterface;

import com.umeng.update.UmengUpdateAgent;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
    final SettingActivity activity;

    UpdateCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        UmengUpdateAgent.setUpdateListener(null);
    }
}
