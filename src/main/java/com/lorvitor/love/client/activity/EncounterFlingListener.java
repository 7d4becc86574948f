/*
 * Turns swipe events from the card stack into changes on the EncounterFragment it wraps. When a
 * card leaves, it moves from cards into topCard, and the like and pass handlers then report
 * topCard to the server and trigger the first-swipe tip. Scroll progress fades the two swipe
 * indicators, and a nearly empty adapter triggers a reload while the server still reports more
 * cards.
 */
package com.lorvitor.love.client.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.client.view.flingswipe.SwipeFlingAdapterView;

class EncounterFlingListener implements SwipeFlingAdapterView.SwipeFlingListener {

    final EncounterFragment encounter;

    EncounterFlingListener(EncounterFragment encounter) {
        this.encounter = encounter;
    }

    @Override
    public void removeTopCard() {
        // Keeps the departing card so that onCardLiked and onCardPassed can still report it after
        // it has left the list.
        encounter.topCard = encounter.cards.get(0);
        encounter.cards.remove(0);
        encounter.adapter.notifyDataSetChanged();
        // Example: with hasMore false and two cards, removing one leaves one, so the empty-state
        // panel appears.
        if (!encounter.hasMore && encounter.cards.size() <= 1) {
            encounter.noCardLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCardLiked(Object dataObject) {
        encounter.sendCardAction(encounter.topCard, "onLike");
        encounter.showCardIntroDialog();
    }

    @Override
    public void onCardPassed(Object dataObject) {
        encounter.sendCardAction(encounter.topCard, "hasLike");
        encounter.showCardIntroDialog();
    }

    @Override
    public void onAdapterRunningLow(int itemsInAdapter) {
        // Reloads with the current filters only while the last response said more cards exist.
        if (encounter.hasMore) {
            encounter.loadCards(encounter.sexFilter, encounter.likeFilter);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCardScrolled(float progress) {
        try {
            View leftIndicator;
            View rightIndicator;

            View selectedView = encounter.cardStack.getSelectedView();
            leftIndicator = selectedView.findViewById(R.id.item_swipe_right_indicator);
            // Negative progress lights this indicator: progress -0.4 gives it alpha 0.4 and gives
            // the other indicator 0.
            leftIndicator.setAlpha(progress < 0 ? -progress : 0);

            rightIndicator = selectedView.findViewById(R.id.item_swipe_left_indicator);
            rightIndicator.setAlpha(progress > 0 ? progress : 0);
        } catch (Exception e) {
            // Lookup failures, such as a missing selected view, are printed and ignored so that
            // scrolling carries on.
            e.printStackTrace();
        }
    }
}
