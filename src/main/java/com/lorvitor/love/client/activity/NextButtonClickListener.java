package com.lorvitor.love.client.activity;

import android.view.View;

class NextButtonClickListener implements View.OnClickListener {

    final RegActivity activity;

    NextButtonClickListener(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkAndRequestVerify();
    }
}
