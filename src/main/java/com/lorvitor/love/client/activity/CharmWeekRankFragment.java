/*
 * Weekly charm ranking built on RankGalleryFragment, which receives the period and the CHARM
 * category. This class supplies a CharmRankAdapter and forwards item additions and selection to
 * it.
 */
package com.lorvitor.love.client.activity;

import android.widget.BaseAdapter;

import com.lorvitor.love.client.adapter.CharmRankAdapter;
import com.lorvitor.love.rest.a.RewardRankService;

import java.util.List;
import java.util.Map;

/**
 * 魅力周榜
 */
public class CharmWeekRankFragment extends RankGalleryFragment {

    private CharmRankAdapter adapter;

    public CharmWeekRankFragment() {
        this(RewardRankService.WEEK);
    }

    /**
     * Package-private so CharmAllRankFragment can pass a different period.
     */
    CharmWeekRankFragment(String rank) {
        super(rank, RewardRankService.CHARM);
    }

    public static CharmWeekRankFragment newInstance() {
        return new CharmWeekRankFragment();
    }

    @Override
    BaseAdapter createAdapter() {
        // The adapter is kept in the field because addItems and select use it, so createAdapter
        // must have run before either is called.
        return adapter = new CharmRankAdapter(getActivity());
    }

    @Override
    void addItems(List<Map> items, List<Integer> values) {
        adapter.addItems(items, values);
    }

    @Override
    void select(int position) {
        adapter.setSelectedPosition(position);
    }
}
