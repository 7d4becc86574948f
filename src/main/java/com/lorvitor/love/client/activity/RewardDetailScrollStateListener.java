/*
 * Closes the reply panel as soon as the user starts dragging the reward detail list, with the same
 * input mode 2 that follows a sent reply.
 */
package com.lorvitor.love.client.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 打赏主页面滑动状态监听器
 */
class RewardDetailScrollStateListener implements AbsListView.OnScrollListener {
    final RewardDetailActivity activity;

    RewardDetailScrollStateListener(RewardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Only finger-driven scrolling reacts; fling and idle states leave the panel as it is.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                activity.replyPanel.setVisibility(View.GONE);
                activity.setInputMode(2);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }
}
