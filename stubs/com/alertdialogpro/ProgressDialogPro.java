// Stand-in for AlertDialogPro's ProgressDialogPro: a platform ProgressDialog.
package com.alertdialogpro;

import android.content.Context;

public class ProgressDialogPro extends c_2 {

    protected ProgressDialogPro(Context context) {
        super(context);
    }

    public static ProgressDialogPro show(Context context, CharSequence title, CharSequence message) {
        return open(new ProgressDialogPro(context), title, message, true, false, null);
    }

    public static ProgressDialogPro show(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
        return open(new ProgressDialogPro(context), title, message, indeterminate, cancelable, cancelListener);
    }
}
