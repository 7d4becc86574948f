/*
 * Reloads MyProtecterActivity's list for its current mode: 0 calls loadMyProtecters, 1 calls
 * loadMyProtected, and any other value does nothing.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class ModeToggleClickListener implements View.OnClickListener {

    final MyProtecterActivity activity;

    ModeToggleClickListener(MyProtecterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.currentMode == 0) {
            activity.loadMyProtecters();
        } else if (this.activity.currentMode == 1){
            activity.loadMyProtected();
        }
    }
}
