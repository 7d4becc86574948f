/*
 * Item-click handler for the card stack whose onItemClicked does nothing, so tapping a card has no
 * effect here.
 */
package com.lorvitor.love.client.activity;

import com.lorvitor.love.client.view.flingswipe.SwipeFlingAdapterView;

class EncounterItemClickListener implements SwipeFlingAdapterView.AdapterItemClickListener {

    final EncounterFragment encounter;

    EncounterItemClickListener(EncounterFragment encounter) {
        this.encounter = encounter;
    }

    @Override
    public void onItemClicked(int itemPosition, Object o) {
    }
}
