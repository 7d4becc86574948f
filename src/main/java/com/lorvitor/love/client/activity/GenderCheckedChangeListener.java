/*
 * On the first gender pick, warns that gender cannot be changed later, then unregisters itself
 * from the radio group so the toast appears only once.
 */
package com.lorvitor.love.client.activity;

import android.widget.RadioGroup;

import com.lorvitor.love.util.CommonUtils;

class GenderCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final PerfectUserInfoActivity activity;

    GenderCheckedChangeListener(PerfectUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        CommonUtils.showToast("性别选择后将无法更改");
        activity.genderGroup.setOnCheckedChangeListener(null);
    }
}
