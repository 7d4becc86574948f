/*
 * Second step of the tip chain: it dismisses the like tip and opens the chat tip.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class TipChatClickListener implements View.OnClickListener {

    final EncounterFragment encounter;

    TipChatClickListener(EncounterFragment encounter) {
        this.encounter = encounter;
    }

    @Override
    public void onClick(View view) {
        encounter.tipDialog.dismiss();
        encounter.showChatTip();
    }
}
