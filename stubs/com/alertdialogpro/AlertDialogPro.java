// Stand-in for AlertDialogPro's AlertDialogPro and its Builder: a platform AlertDialog.
package com.alertdialogpro;

import android.content.Context;
import android.view.View;

public class AlertDialogPro extends a_2 {

    protected AlertDialogPro(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends a_2.a_3 {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int theme) {
            super(context, theme);
        }

        @Override
        a_2 newDialog() {
            return new AlertDialogPro(context, theme);
        }

        @Override
        public Builder b(View view) {
            super.b(view);
            return this;
        }

        @Override
        public Builder e(int layoutRes) {
            super.e(layoutRes);
            return this;
        }

        public Builder setView(View view) {
            return b(view);
        }

        /** Builds the dialog without showing it. */
        public AlertDialogPro a() {
            return (AlertDialogPro) build();
        }

        public AlertDialogPro create() {
            return a();
        }

        @Override
        public AlertDialogPro b() {
            return (AlertDialogPro) super.b();
        }

        public AlertDialogPro show() {
            return b();
        }
    }
}
