/*
 * Adapts the pull-to-refresh library's refresh callback to one activity method; it ignores which
 * view fired and keeps no state beyond the activity reference.
 */
package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-up refresh calls loadGetScoreHistory on the activity.
 */
class HistoryPullUpListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ScoreHistoryActivity activity;

	HistoryPullUpListener(ScoreHistoryActivity sc) {
		this.activity = sc;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadGetScoreHistory();
	}
}
