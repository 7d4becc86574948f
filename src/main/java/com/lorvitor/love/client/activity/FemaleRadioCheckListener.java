package com.lorvitor.love.client.activity;

import android.widget.CompoundButton;

import com.lorvitor.love.R;

/**
 * The checked sex is shown in the link colour, the other in gray.
 */
class FemaleRadioCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RegActivity activity;

    FemaleRadioCheckListener(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setTextColor(activity.getResources().getColor(isChecked ? R.color.chat_hyper_link : R.color.look_all));
    }
}
