/*
 * Continue-button handler for the saved-card dialog: it reopens SaveCardActivity and closes the
 * dialog.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

import com.alertdialogpro.AlertDialogPro;

class SaveCardDialogListener implements View.OnClickListener {

    final EncounterFragment encounterFragment;
    final AlertDialogPro dialog;

    SaveCardDialogListener(EncounterFragment encounterFragment, AlertDialogPro dialog) {
        this.encounterFragment = encounterFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(encounterFragment.getActivity(), SaveCardActivity.class);
        // Request code 0 equals REQUEST_SAVE_CARD, so another successful save shows the dialog
        // again.
        encounterFragment.startActivityForResult(intent, 0);
        dialog.dismiss();
    }
}
