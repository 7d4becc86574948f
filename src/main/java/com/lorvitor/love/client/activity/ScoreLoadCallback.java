package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.client.adapter.RewardPagerAdapter;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Fills the two prize tabs from the score reply and rebuilds the pager adapter.
 */
class ScoreLoadCallback extends ApiCallback<Map> {
    final ScoreActivity activity;

    ScoreLoadCallback(ScoreActivity paramScoreActivity, Context paramContext, boolean paramBoolean) {
        super(paramContext, paramBoolean);
        this.activity = paramScoreActivity;
    }

    @Override
    protected void onSuccess(Map paramMap, Response paramResponse) {
        this.activity.prizes1000 = ((List) paramMap.get("1000gold"));
        this.activity.prizes10000 = ((List) paramMap.get("10000gold"));
        // The parsed map holds numbers as Double, so both amounts are truncated to int.
        this.activity.amount1000 = ((Double) paramMap.get("1000goldAmount")).intValue();
        this.activity.amount10000 = ((Double) paramMap.get("10000goldAmount")).intValue();
        this.activity.showTab(1000);
        ScorePrizeFragment fragment1000 = ScorePrizeFragment.newInstance(this.activity.prizes1000, 0);
        ScorePrizeFragment fragment10000 = ScorePrizeFragment.newInstance(this.activity.prizes10000, 1);
        // Fragments are added only while the list is empty, so later replies keep the fragments
        // built from the first reply.
        if (this.activity.fragments.size() == 0) {
            this.activity.fragments.add(fragment1000);
            this.activity.fragments.add(fragment10000);
        }
        this.activity.pagerAdapter = new RewardPagerAdapter(this.activity.getSupportFragmentManager(), this.activity.fragments);
        this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
    }
}
