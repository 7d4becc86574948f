/*
 * Applies one page of questions to QuestionListFragment: offset 0 replaces the adapter's rows and
 * any other offset appends to them. It clears the fragment's loading flag on both outcomes so
 * paging can resume.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import java.util.List;
import java.util.Map;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.lorvitor.love.rest.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class QuestionPageCallback extends ApiCallback<Map> {

    final QuestionListFragment fragment;
    /**
     * Holds the offset given to loadQuestions, not a page number.
     */
    final int page;

    QuestionPageCallback(QuestionListFragment fragment, Context context, int page) {
        super(context);
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    protected void onResponse(Map result, Response response) {
        this.fragment.loading = false;
        // 刷新动画
        this.fragment.listView.onRefreshComplete();
        // BOTH makes sure pulls from either edge are enabled after every successful load.
        this.fragment.listView.setMode(Mode.BOTH);
        this.fragment.questionList = (List<Map>) result.get("questionList");
        // hasMore is a primitive boolean, so a response without "hasMore" throws a
        // NullPointerException while unboxing.
        this.fragment.hasMore = (Boolean) result.get("hasMore");
        if (this.page == 0) {
            this.fragment.adapter.setItems(this.fragment.questionList);
            // Clears any end-of-list label left by an earlier response before the rows are shown
            // again.
            this.fragment.listView.getLoadingLayoutProxy().setRefreshingLabel(null);
        } else {
            this.fragment.adapter.addItems(this.fragment.questionList);
        }

        if (this.fragment.hasMore == false) {
            // The bottom pull now shows an end-of-list label, but pulling still triggers another
            // request.
            this.fragment.listView.getLoadingLayoutProxy().setRefreshingLabel("─────暂时没有更多小圈啦─────");
        }
    }

    @Override
    public void failure(RetrofitError error) {
        this.fragment.loading = false;
        super.failure(error);
    }

}
