/*
 * Turns every pull on the friendship list, and every setRefreshing call from the fragment or its
 * retry button, into a loadFriendships call.
 */
package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final FriendshipFragment fragment;

    RefreshListener(FriendshipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadFriendships();
    }
}
