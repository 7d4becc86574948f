/*
 * Handles the current-user response. It stores user.wxUnionid through AppPreferences2, redraws the
 * fragment's profile header, saves the user to UserDao and records its id as the current user id.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.AppPreferences2;

import retrofit.client.Response;

class UserInfoCallback2 extends ApiCallback<User> {

    final UserFragment owner;

    UserInfoCallback2(UserFragment owner, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.owner = owner;
    }

    @Override
    protected void onResponse(User user, Response response) {
        AppPreferences2.setWxUnionId(user.wxUnionid);
        owner.updateUserView(user);
        // Saving locally lets loadUserInfo and onResume draw this data before the next request
        // returns.
        UserDao.getInstance().saveUser(user);
        AppPreferences.setUserId(user.userId);
    }
}
