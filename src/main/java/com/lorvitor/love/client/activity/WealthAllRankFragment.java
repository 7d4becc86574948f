/*
 * Shows the same wealth ranking as the weekly fragment, but passes RewardRankService.TOTAL to the
 * parent's constructor instead of WEEK.
 */
package com.lorvitor.love.client.activity;

import com.lorvitor.love.rest.a.RewardRankService;

/**
 * 财富总榜
 */
public class WealthAllRankFragment extends WealthWeekRankFragment {

    public WealthAllRankFragment() {
        super(RewardRankService.TOTAL);
    }

    public static WealthAllRankFragment newInstance() {
        return new WealthAllRankFragment();
    }
}
