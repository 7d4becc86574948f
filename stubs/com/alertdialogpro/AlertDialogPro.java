// Stand-in for AlertDialogPro's AlertDialogPro and its Builder: a platform AlertDialog.
package com.alertdialogpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

public class AlertDialogPro extends AlertDialog {

    protected AlertDialogPro(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        final Context context;
        final int theme;
        private View view;
        private int layoutRes;
        private CharSequence buttonText;
        private DialogInterface.OnClickListener buttonListener;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setView(View view) {
            this.view = view;
            this.layoutRes = 0;
            return this;
        }

        /** The layout is inflated with the dialog's themed context when the dialog is made. */
        public Builder setView(int layoutRes) {
            this.layoutRes = layoutRes;
            this.view = null;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            buttonText = text;
            buttonListener = listener;
            return this;
        }

        /** Makes the dialog without showing it. */
        public AlertDialogPro create() {
            AlertDialogPro dialog = new AlertDialogPro(context, theme);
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

        /** Makes the dialog and shows it. */
        public AlertDialogPro show() {
            AlertDialogPro dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
