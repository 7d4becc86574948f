/*
 * Confirm button of the home page dialog: asks the server to clear the relation with the profile's
 * user and closes the dialog without waiting for the reply.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class HomePageActionClickListener implements View.OnClickListener {

    final PersonalHomePageActivity activity;
    final AlertDialogPro dialog;

    HomePageActionClickListener(PersonalHomePageActivity activity, AlertDialogPro dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.profileApi.clearFriendRelation(activity.profileUserId, new HomePageActionCallback(this, activity));
        dialog.dismiss();
    }
}
