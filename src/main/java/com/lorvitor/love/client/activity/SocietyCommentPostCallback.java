/*
 * Resets the comment screen after a comment post gets a response: it clears the input, bumps the
 * shown comment count, hides the emoji pager and soft keyboard, reloads comments and scrolls to
 * the last row.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class SocietyCommentPostCallback extends ApiCallback<Map> {
	
	final SocietyCommentListActivity activity;

	SocietyCommentPostCallback(SocietyCommentListActivity activity, Context context, boolean showProgressDialog) {
		super(context, showProgressDialog);
		this.activity = activity;
	}
	
	/**
	 * The count is read back from its label and incremented, e.g. "12" becomes "13", so the label
	 * must hold a plain integer.
	 */
	@Override
	protected void onResponse(Map resultData, Response response) {
		// 清空输入框
		activity.inputEditText.setText("");
		// 评论数加1
		activity.commentCountView.setText(
				"" + (Integer.parseInt(activity.commentCountView.getText().toString()) + 1));
		// 隐藏Emoji控件
		activity.emojiPager.setVisibility(View.GONE);
		// 隐藏软键盘
		activity.inputMethodManager.hideSoftInputFromWindow(
				activity.inputEditText.getWindowToken(), 0);
		
		// 重新加载评论数据
		activity.loadComments();
		// 滚动到最后一行
		activity.commentList.setSelection(activity.commentAdapter.getCount() - 1);
	}

}
