/*
 * Retrofit callback base that can show a "please wait" progress dialog, sends success to
 * onResponse and failure to handleError, and dismisses the dialog afterwards. A cancelable dialog
 * gets a DialogCancelListener whose cancelRequest sets cancelled, so a later success or failure is
 * swallowed; in this code, cancelling only marks the callback. Errors end as a toast or, for 401
 * and 403, a confirm dialog.
 */
package com.lorvitor.love.rest;

import android.content.Context;

import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.Logger;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    private com.alertdialogpro.ProgressDialogPro progressDialog;
    public final Context context;
    /**
     * Set only by cancelRequest; once true, neither onResponse nor handleError runs.
     */
    private boolean cancelled = false;

    public ApiCallback(Context context) {
        this.context = context;
    }

    public ApiCallback(Context context, boolean showProgressDialog) {
        this(context);
        if (showProgressDialog) {
            // show() opens the dialog at once, so this constructor must run on the UI thread with
            // a Context able to host a dialog.
            progressDialog = com.alertdialogpro.ProgressDialogPro.show(context, null, "请稍候");
        }
    }

    public ApiCallback(Context context, boolean showProgressDialog, boolean cancelable) {
        this(context, showProgressDialog);
        // Cancel hooks are added only when a dialog exists: the back key cancels it, while touches
        // outside it are ignored.
        if (null != progressDialog && cancelable) {
            progressDialog.setOnCancelListener(new DialogCancelListener(this));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    final void cancelRequest() {
        cancelled = true;
        if (null != progressDialog && null != context) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void success(T t, Response response) {
        if (!cancelled) {
            onResponse(t, response);
        }
        // Dismissal does not depend on whether the result was delivered, so the dialog closes
        // after every call.
        if (null != progressDialog && null != context) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (!cancelled) {
            handleError(error);
        }
        if (null != progressDialog && null != context) {
            progressDialog.dismiss();
        }
    }

    /**
     * Subclasses answer here or, under its other name, in onSuccess.
     */
    protected void onResponse(T t, Response response) {
        onSuccess(t, response);
    }

    protected void onSuccess(T t, Response response) {
    }

    protected void showMessage(CharSequence message) {
        CommonUtils.showToast(message);
    }

    protected void handleError(RetrofitError error) {
        String message;

        switch (error.getKind()) {
            case HTTP:
                try {
                    // 401 and 403 return early: they show a confirm dialog and skip the toast at
                    // the end.
                    switch (error.getResponse().getStatus()) {
                        case 401:
                            message = "您的帐号已在其他设备登录或长时间未使用，请您重新登录！";
                            CommonUtils.showConfirmDialog(context, message);
                            return;
                        case 403:
                            message = "您的帐号已被冻结";
                            CommonUtils.showConfirmDialog(context, message);
                            return;
                    }
                    // The error body is read as a JSON map. If it has errmsg, that text is shown,
                    // so {"errmsg":"name taken"} toasts "name taken". Otherwise, or on any
                    // exception while reading it, the error's own message is used.
                    @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) error.getBodyAs(Map.class);
                    if (map.containsKey(ApiConfig.KEY_ERROR_MESSAGE)) {
                        message = map.get(ApiConfig.KEY_ERROR_MESSAGE).toString();
                    } else {
                        message = error.getMessage();
                    }
                } catch (Exception e) {
                    message = error.getMessage();
                }
                break;
            case UNEXPECTED:
                message = error.getMessage();
                Logger.warn("SimpleCallback", error.getMessage(), error.getCause());
                break;
            // Network failures show a fixed "check your network" text instead of the low-level
            // message, and are logged with their cause.
            case NETWORK:
                message = "当前网络不给力，请检查网络!~~(>_<)~~";
                Logger.warn("SimpleCallback", error.getMessage(), error.getCause());
                break;
            default:
                message = error.getMessage();
        }

        showMessage(message);
    }
}
