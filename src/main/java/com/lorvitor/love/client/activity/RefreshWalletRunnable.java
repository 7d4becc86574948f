/*
 * Reloads the current user when run. It creates a UserService and passes it a UserInfoCallback,
 * which saves the user and redraws the gold wallet (type 0) or the score wallet (type 1).
 */
package com.lorvitor.love.client.activity;

import com.alertdialogpro.ProgressDialogPro;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

class RefreshWalletRunnable implements Runnable {
  final WalletActivity activity;
  final int type;
  /**
   * Optional: if a caller sets this dialog, UserInfoCallback dismisses it on both success and
   * error.
   */
  public ProgressDialogPro dialog;

  RefreshWalletRunnable(WalletActivity activity, int type) {
    this.activity = activity;
    this.type = type;
  }

  @Override
  public void run() {
    UserService userApi = ServiceFactory.createService(UserService.class);

    userApi.getCurrentUser(new UserInfoCallback(this, activity));
  }
}
