/*
 * On click, switches the create activity to mode 5 through switchMode(5); the listener keeps no
 * state of its own.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {

    final RewardCreateActivity createActivity;

    ShowPanelClickListener(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public void onClick(View v) {
        createActivity.switchMode(5);
    }

}
