// Stand-in for AlertDialogPro's plain alert builder (obfuscated b_2): a platform AlertDialog.Builder.
package com.alertdialogpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b_2 extends AlertDialog.Builder {

    public b_2(Context context) {
        super(context);
    }

    /** Title. */
    public b_2 a(CharSequence title) {
        setTitle(title);
        return this;
    }

    /** Message. */
    public b_2 b(CharSequence message) {
        setMessage(message);
        return this;
    }

    /** Positive button. */
    public b_2 a(int textRes, DialogInterface.OnClickListener listener) {
        setPositiveButton(textRes, listener);
        return this;
    }

    /** Builds the dialog and shows it. */
    public AlertDialog b() {
        return show();
    }
}
