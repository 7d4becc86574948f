/*
 * Gives RankGalleryFragment the wealth ranking for the period the constructor picks, WEEK by
 * default. The parent drives a GlamourRankAdapter through three hooks: createAdapter makes it, and
 * addItems and select forward to it.
 */
package com.lorvitor.love.client.activity;

import android.widget.BaseAdapter;

import com.lorvitor.love.client.adapter.GlamourRankAdapter;
import com.lorvitor.love.rest.a.RewardRankService;

import java.util.List;
import java.util.Map;

/**
 * 财富周榜
 */
public class WealthWeekRankFragment extends RankGalleryFragment {

    private GlamourRankAdapter adapter;

    public WealthWeekRankFragment() {
        this(RewardRankService.WEEK);
    }

    /**
     * WealthAllRankFragment uses this constructor to pass TOTAL instead of WEEK.
     */
    WealthWeekRankFragment(String rank) {
        super(rank, RewardRankService.WEALTH);
    }

    public static WealthWeekRankFragment newInstance() {
        return new WealthWeekRankFragment();
    }

    @Override
    BaseAdapter createAdapter() {
        // Also kept in the field, because addItems and select read it. Both would fail with a null
        // adapter if called before this method.
        return adapter = new GlamourRankAdapter(getActivity());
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
