/*
 * Pages a fixed list of fragments, giving the pager the fragment at each position and using the
 * list size as the page count.
 */
package com.lorvitor.love.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments=new ArrayList<Fragment>();
    private FragmentManager fragmentManager;
    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        fragmentManager = fm;
        // Keeps the caller's list reference, so later changes to that list change what the pager
        // sees.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int arg0) {
        return fragments.get(arg0);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Delegates to the base class unchanged.
        return super.instantiateItem(container, position);
    }
}
