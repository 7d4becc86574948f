/*
 * Confirm action of the delete-friend dialog: sends the clear-relation request for the friend at
 * the stored position, then closes the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

import java.util.Map;

class DeleteFriendClickListener implements View.OnClickListener {
    final FriendItemLongClickListener parentListener;
    final int position;
    final AlertDialogPro dialog;

    DeleteFriendClickListener(FriendItemLongClickListener parentListener, int position, AlertDialogPro dialog) {
        this.parentListener = parentListener;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 删除好友
        parentListener.activity.friendApi.clearFriendRelation(
                ((Double) ((Map) ((Map) parentListener.activity.friendList.get(position)).get("user")).get("userId"))
                        .longValue(), new DeleteFriendCallback(this, parentListener.activity));
        dialog.dismiss();
    }

}
