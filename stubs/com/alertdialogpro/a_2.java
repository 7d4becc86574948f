// Stand-in for AlertDialogPro's dialog class (obfuscated a_2) and its builder a_2.a_3: a platform AlertDialog.
package com.alertdialogpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

public class a_2 extends AlertDialog {

    protected a_2(Context context, int theme) {
        super(context, theme);
    }

    public static class a_3 {
        final Context context;
        final int theme;
        private View view;
        private int layoutRes;
        private CharSequence buttonText;
        private DialogInterface.OnClickListener buttonListener;

        public a_3(Context context) {
            this(context, 0);
        }

        public a_3(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        /** Sets the dialog's content view. */
        public a_3 b(View view) {
            this.view = view;
            this.layoutRes = 0;
            return this;
        }

        /** Sets the dialog's content from a layout resource. */
        public a_3 e(int layoutRes) {
            this.layoutRes = layoutRes;
            this.view = null;
            return this;
        }

        /** Sets the positive button. */
        public a_3 b(CharSequence text, DialogInterface.OnClickListener listener) {
            buttonText = text;
            buttonListener = listener;
            return this;
        }

        a_2 newDialog() {
            return new a_2(context, theme);
        }

        final a_2 build() {
            a_2 dialog = newDialog();
            View content = view;
            if (layoutRes != 0) {
                content = LayoutInflater.from(dialog.getContext()).inflate(layoutRes, null);
            }
            if (content != null) {
                dialog.setView(content);
            }
            if (buttonText != null) {
                dialog.setButton(BUTTON_POSITIVE, buttonText, buttonListener);
            }
            return dialog;
        }

        /** Builds the dialog and shows it. */
        public a_2 b() {
            a_2 dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
