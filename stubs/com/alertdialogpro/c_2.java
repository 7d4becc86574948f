// Stand-in for AlertDialogPro's progress dialog (obfuscated c_2): a platform ProgressDialog.
package com.alertdialogpro;

import android.app.ProgressDialog;
import android.content.Context;

public class c_2 extends ProgressDialog {

    protected c_2(Context context) {
        super(context);
    }

    /** Shows an indeterminate, not cancelable progress dialog. */
    public static c_2 a(Context context, CharSequence title, CharSequence message) {
        return open(new c_2(context), title, message, true, false, null);
    }

    static <T extends c_2> T open(T dialog, CharSequence title, CharSequence message, boolean indeterminate,
            boolean cancelable, OnCancelListener cancelListener) {
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
