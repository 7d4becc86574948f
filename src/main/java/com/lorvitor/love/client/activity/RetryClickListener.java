/*
 * Retry button on the friendship error view; it restarts loading by putting the list into its
 * refreshing state, which calls loadFriendships.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final FriendshipFragment fragment;

    RetryClickListener(FriendshipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listView.setRefreshing();
    }
}
