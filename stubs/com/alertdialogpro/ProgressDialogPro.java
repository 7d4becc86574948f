// Stand-in for AlertDialogPro's ProgressDialogPro: a platform ProgressDialog.
package com.alertdialogpro;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogPro extends ProgressDialog {

    protected ProgressDialogPro(Context context) {
        super(context);
    }

    /** Shows an indeterminate, not cancelable progress dialog. */
    public static ProgressDialogPro show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, true, false, null);
    }

    public static ProgressDialogPro show(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
        ProgressDialogPro dialog = new ProgressDialogPro(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
