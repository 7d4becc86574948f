/*
 * Adapts the pull-to-refresh library's refresh callback to one activity method; it ignores which
 * view fired and keeps no state beyond the activity reference.
 */
package com.lorvitor.love.client.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down refresh calls loadLostScoreHistory on the activity.
 */
class HistoryPullDownListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final ScoreHistoryActivity activity;

	HistoryPullDownListener(ScoreHistoryActivity sc) {
		this.activity = sc;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadLostScoreHistory();
	}

}
