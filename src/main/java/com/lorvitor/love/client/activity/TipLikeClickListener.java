/*
 * First step of the tip chain: it dismisses the intro dialog and opens the like tip.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class TipLikeClickListener implements View.OnClickListener {

    final EncounterFragment encounter;

    TipLikeClickListener(EncounterFragment encounter) {
        this.encounter = encounter;
    }

    @Override
    public void onClick(View view) {
        encounter.tipDialog.dismiss();
        encounter.showLikeTip();
    }
}
