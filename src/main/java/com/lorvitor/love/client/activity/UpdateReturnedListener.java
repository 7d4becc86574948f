/*
 * Receives the Umeng update check result for the settings screen and shows a toast when the status
 * reports that no update is available.
 */
package com.lorvitor.love.client.activity;

import com.alertdialogpro.ProgressDialogPro;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.lorvitor.love.util.CommonUtils;

class UpdateReturnedListener implements UmengUpdateListener {
    final SettingActivity activity;
    final ProgressDialogPro dialog;

    UpdateReturnedListener(SettingActivity activity, ProgressDialogPro dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // The dialog is cancelled first so the progress dialog closes for every status, not only
        // in the toast case.
        dialog.cancel();
        // Only the no-update status means no newer version was offered
        if (updateStatus == UpdateStatus.No) {
            CommonUtils.showToast("\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c");
        }
    }
}
