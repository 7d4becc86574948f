/*
 * Receives the current user requested by RefreshWalletRunnable and saves it locally. It then
 * redraws the wallet part named by the runnable's type and dismisses the runnable's dialog if one
 * was set.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class UserInfoCallback extends ApiCallback<User> {
  final RefreshWalletRunnable owner;

  UserInfoCallback(RefreshWalletRunnable owner, Context context) {
    super(context);
    this.owner = owner;
  }

  @Override
  protected void onResponse(User user, Response response) {
    // Saved before the redraw, so the local copy is already current when the new values are shown.
    UserDao.getInstance().saveUser(user);

    // Type 0 refreshes gold and type 1 refreshes score; any other type only saves.
    switch(owner.type) {
      case 0:
        owner.activity.showGoldWallet(user);
        break;
      case 1:
        owner.activity.showScoreWallet(user);
        break;
    }

    if (owner.dialog != null) {
      owner.dialog.dismiss();
    }
  }

  @Override
  protected void handleError(RetrofitError error) {
    super.handleError(error);

    // The optional dialog also closes on failure, after the default error handling has run.
    if (owner.dialog != null) {
      owner.dialog.dismiss();
    }
  }
}
