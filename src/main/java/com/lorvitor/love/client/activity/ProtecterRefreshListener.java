/*
 * Reloads MyProtecterActivity's list after a pull gesture: mode 0 calls loadMyProtecters, mode 1
 * calls loadMyProtected, and any other mode sends no request, so the spinner keeps going.
 */
package com.lorvitor.love.client.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ProtecterRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final MyProtecterActivity activity;

    ProtecterRefreshListener(MyProtecterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (this.activity.currentMode == 0) {
            activity.loadMyProtecters();
        } else if (this.activity.currentMode == 1){
            activity.loadMyProtected();
        }
    }
}
