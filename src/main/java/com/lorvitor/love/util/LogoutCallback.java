/*
 * Retrofit callback for a logout request that sends the user back to MainActivity with the
 * start-login action and closes the progress dialog shown while the request ran, whether the call
 * succeeds or fails.
 */
package com.lorvitor.love.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alertdialogpro.ProgressDialogPro;
import com.lorvitor.love.client.activity.MainActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class LogoutCallback implements Callback<Void> {
    final Context context;
    final ProgressDialogPro dialog;

    LogoutCallback(Context c, ProgressDialogPro d) {
        context = c;
        dialog = d;
    }

    @Override
    public void success(Void aVoid, Response response) {
        Log.d("TAG", "Logout");
        returnToLogin();
    }

    @Override
    public void failure(RetrofitError error) {
        // A failed logout still leads to login, so a network error does not keep the progress
        // dialog open.
        returnToLogin();
    }

    private void returnToLogin() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("com.lorvitor.love.action.START_LOGIN");
        context.startActivity(intent);
        dialog.dismiss();
    }
}
