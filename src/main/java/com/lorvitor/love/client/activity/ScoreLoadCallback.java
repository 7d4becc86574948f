/*
 * Fills ScoreActivity from the prize reply. It stores two prize lists and their remaining flip
 * counts and sets the cost text for the 1000 tier. It then installs a new pager adapter with one
 * fragment per tier on prizeViewPager.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.client.adapter.RewardPagerAdapter;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class ScoreLoadCallback extends ApiCallback<Map> {
    final ScoreActivity activity;

    ScoreLoadCallback(ScoreActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map result, Response response) {
        this.activity.smallPrizes = ((List) result.get("1000gold"));
        this.activity.largePrizes = ((List) result.get("10000gold"));
        // Counts arrive as Double and are truncated by intValue, so 3.0 gives 3.
        this.activity.remainingFlipsSmall = ((Double) result.get("1000goldAmount")).intValue();
        this.activity.remainingFlipsLarge = ((Double) result.get("10000goldAmount")).intValue();
        this.activity.updateCostText(1000);
        ScorePrizeFragment fragment1000 = ScorePrizeFragment.newInstance(this.activity.smallPrizes, 0);
        ScorePrizeFragment fragment10000 = ScorePrizeFragment.newInstance(this.activity.largePrizes, 1);
        // Fragments are added only while pageList is empty, so a repeat reply keeps the first pair
        // and the fragments just built are dropped.
        if (this.activity.pageList.size() == 0) {
            this.activity.pageList.add(fragment1000);
            this.activity.pageList.add(fragment10000);
        }
        // A new adapter is built on every reply, even when pageList is unchanged.
        this.activity.pagerAdapter = new RewardPagerAdapter(this.activity.getSupportFragmentManager(), this.activity.pageList);
        this.activity.prizeViewPager.setAdapter(this.activity.pagerAdapter);
    }
}
