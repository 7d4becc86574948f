/*
 * Appends a page of reward history to the home page list and switches between the list and its
 * empty stub. A failure with nothing listed hides the reward block without an error message.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class HomePageListCallback extends ApiCallback<Map> {

    final PersonalHomePageActivity activity;

    HomePageListCallback(PersonalHomePageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map result, Response response) {
        // Stub and empty text are hidden first so a non-empty result never leaves them showing;
        // hasMore is kept in spareFlag.
        activity.rewardListStub.setVisibility(View.GONE);
        activity.rewardEmptyText.setVisibility(View.GONE);
        activity.spareFlag = (Boolean) result.get("hasMore");
        activity.historyList = (List<Map>) result.get("list");
        activity.rewardAdapter.addItems(activity.historyList);
        // With nothing loaded, the list is hidden and the empty stub and its text are shown.
        if (activity.rewardAdapter.getCount() <= 0) {
            activity.rewardList.setVisibility(View.GONE);
            activity.rewardListStub.setVisibility(View.VISIBLE);
            activity.rewardEmptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void handleError(RetrofitError error) {
        // With an empty adapter, the reward header views are hidden instead of calling
        // super.handleError. The base class handles the error only when items are already listed.
        if (activity.rewardAdapter.getCount() == 0) {
            activity.rewardLabel.setVisibility(View.GONE);
            activity.rewardGiftIcon.setVisibility(View.GONE);
            activity.rewardGiftCount.setVisibility(View.GONE);
            activity.rewardText.setVisibility(View.GONE);
            activity.rewardItem.setVisibility(View.GONE);
        } else {
            super.handleError(error);
        }
    }
}
