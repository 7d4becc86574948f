/*
 * Supplies a caller-given list of fragments to a view pager by index. The page count is the list
 * size, and instantiateItem simply defers to the base class.
 */
package com.lorvitor.love.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();

    private FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments) {
        super(supportFragmentManager);
        this.fragments = fragments;
        this.fragmentManager = supportFragmentManager;

    }
    @Override
    public Fragment getItem(int position) {
        // Each position maps directly to the fragment at that index. FragmentPagerAdapter calls
        // this only when it does not already hold a fragment for that position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }


}
