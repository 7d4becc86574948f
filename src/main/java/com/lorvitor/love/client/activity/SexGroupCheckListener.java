/*
 * Warns that the sex choice is final. The first checked change shows the toast, and the listener
 * then removes itself from the group.
 */
package com.lorvitor.love.client.activity;

import android.widget.RadioGroup;

import com.lorvitor.love.util.CommonUtils;

class SexGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    final RegActivity activity;

    SexGroupCheckListener(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The warning shows only on the first choice.
        CommonUtils.showToast("性别选择后将无法更改");
        activity.sexGroup.setOnCheckedChangeListener(null);
    }
}
