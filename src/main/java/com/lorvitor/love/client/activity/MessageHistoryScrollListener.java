/*
 * Pages older chat history from the local database when the list comes to rest scrolled to its
 * top, 15 messages at a time, until a short page shows nothing is left.
 */
package com.lorvitor.love.client.activity;

import android.widget.AbsListView;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 监听并处理聊天消息滚动
 */
class MessageHistoryScrollListener implements AbsListView.OnScrollListener {
	final ChatActivity activity;
	private boolean loading;
	private boolean hasMore;

	MessageHistoryScrollListener(ChatActivity activity){
		this.activity = activity;
		loading = false;
		hasMore = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !loading && hasMore
				&& view.getFirstVisiblePosition() == 0) {
			// 加载本地聊天记录
			loading = true;
			EMMessage oldestMsg = (EMMessage) view.getItemAtPosition(0);
			List<EMMessage> messages = activity.conversation.loadMoreMsgFromDB(
					oldestMsg.getMsgId(), 15);

			if (!messages.isEmpty()) {
				activity.messageAdapter.refreshMessages();
				activity.messageAdapter.notifyDataSetChanged();
				// Selecting index messages.size() keeps the former first row in view; for example
				// 15 loaded rows put the old top at position 15.
				activity.messageListView.setSelection(messages.size());
			}
			// For example a page of 9 sets hasMore to false, so later scrolls to the top load
			// nothing more.
			if (messages.size() < 15) {
				hasMore = false;
			}
			loading = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// ignore
	}
}
