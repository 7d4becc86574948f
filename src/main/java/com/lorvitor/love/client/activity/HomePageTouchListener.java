/*
 * Closes the home page's pop-up menu on any touch by hiding its entries, divider and shadow and
 * marking it closed.
 */
package com.lorvitor.love.client.activity;

import android.view.MotionEvent;
import android.view.View;

class HomePageTouchListener implements View.OnTouchListener {

    final PersonalHomePageActivity activity;

    HomePageTouchListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.menuBlack.setVisibility(View.GONE);
        activity.menuReport.setVisibility(View.GONE);
        activity.menuLine.setVisibility(View.GONE);
        activity.shadowView.setVisibility(View.GONE);
        activity.menuClosed = true;
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
