/*
 * Opens the personal home page for the encounter card at one list position, using that card's user
 * id.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;
import com.lorvitor.love.entity.EncounterCard;

class EncounterCardClickListener implements View.OnClickListener {

    final int position;
    final EncounterCardAdapter adapter;

    EncounterCardClickListener(EncounterCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(this.adapter.context, PersonalHomePageActivity.class);
        // The card is looked up when the click happens, not when the row was bound. If the list
        // changed since binding, the card now at this position is used, and the position must
        // still be in range.
        intent.putExtra("userId", ((EncounterCard) this.adapter.cards.get(this.position)).getUserId());
        this.adapter.context.startActivity(intent);
    }
}
