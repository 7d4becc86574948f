/*
 * Remembers which child row's input box was last touched, so the adapter can give it focus again
 * after the rows are rebuilt.
 */
package com.lorvitor.love.client.adapter;

import android.view.MotionEvent;
import android.view.View;

class ChildTouchListener implements View.OnTouchListener {
    final JobListAdapter adapter;
    final int childPosition;

    ChildTouchListener(JobListAdapter adapter, int childPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            adapter.focusedChild = childPosition;
        }
        // Returning false leaves the touch to the EditText itself.
        return false;
    }
}
