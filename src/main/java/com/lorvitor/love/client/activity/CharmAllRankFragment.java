/*
 * Total charm ranking: the same screen as CharmWeekRankFragment, but built with the TOTAL period
 * instead of WEEK.
 */
package com.lorvitor.love.client.activity;

import com.lorvitor.love.rest.a.RewardRankService;

/**
 * 魅力总榜
 */
public class CharmAllRankFragment extends CharmWeekRankFragment {

    public CharmAllRankFragment() {
        super(RewardRankService.TOTAL);
    }

    public static CharmAllRankFragment newInstance() {
        return new CharmAllRankFragment();
    }
}
