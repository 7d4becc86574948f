/*
 * Serves the fragments of the given list as pages: page i is item i of the list, and the page
 * count is the list's size.
 */
package com.lorvitor.love.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ranking screen, in the order of the given fragment list.
 */
public class RankPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as given, so changing the list later changes what the pager reads.
     */
    private final List<Fragment> fragments;

    public RankPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
