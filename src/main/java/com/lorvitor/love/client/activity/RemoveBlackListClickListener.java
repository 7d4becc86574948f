package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

/**
 * Confirm button of the remove-from-black-list dialog. After the server removes the user, the
 * stored user loses its black flag and the list is loaded again.
 */
class RemoveBlackListClickListener implements View.OnClickListener {
    final BlackListLongClickListener parent;
    final long userId;
    final AlertDialogPro dialog;

    RemoveBlackListClickListener(BlackListLongClickListener parent, long userId, AlertDialogPro dialog) {
        this.parent = parent;
        this.userId = userId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        parent.activity.api.removeFromBlacklist(userId, new ApiCallback<Void>(parent.activity, true) {
            @Override
            protected void onResponse(Void result, Response response) {
                User user = UserDao.getInstance().getUser(userId);
                if (user != null) {
                    user.hasBlack = false;
                    UserDao.getInstance().saveUser(user);
                }
                parent.activity.loadBlackList();
            }
        });
        dialog.dismiss();
    }
}
