/*
 * Runnable that, when run, asks UserService for the current user with itself as the callback. On
 * success it saves the user through UserDao and writes the gold count into the recharge screen's
 * gold view. On success and on error alike it dismisses dialog, if one was set.
 */
package com.lorvitor.love.client.activity;

import android.widget.TextView;

import com.alertdialogpro.ProgressDialogPro;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reloads the current user and shows the gold on the recharge screen. A dialog assigned to it is
 * dismissed once the call ends.
 */
class DelayedLoader extends ApiCallback<User> implements Runnable {

    final RechargeActivity activity;
    /**
     * Optional and null by default. If it is set before run, the call's end closes it.
     */
    ProgressDialogPro dialog;

    DelayedLoader(RechargeActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void run() {
        ServiceFactory.createService(UserService.class).getCurrentUser(this);
    }

    @Override
    protected void onResponse(User user, Response response) {
        UserDao.getInstance().saveUser(user);
        ((TextView) activity.findViewById(R.id.gold)).setText(String.valueOf(user.gold));
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void handleError(RetrofitError error) {
        super.handleError(error);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
