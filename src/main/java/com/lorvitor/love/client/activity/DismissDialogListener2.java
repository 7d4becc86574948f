/*
 * Cancel-button handler for the dialog shown after a card is saved; a tap simply dismisses the
 * dialog it was built with.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class DismissDialogListener2 implements View.OnClickListener {

    final EncounterFragment encounter;
    final AlertDialogPro dialog;

    DismissDialogListener2(EncounterFragment encounter, AlertDialogPro dialog) {
        this.encounter = encounter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
