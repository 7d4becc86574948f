/*
 * Final step of the tip chain: a tap on the chat tip's background dismisses it.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class TipDismissListener implements View.OnClickListener {

    final EncounterFragment encounter;

    TipDismissListener(EncounterFragment encounter) {
        this.encounter = encounter;
    }

    @Override
    public void onClick(View view) {
        encounter.tipDialog.dismiss();
    }
}
