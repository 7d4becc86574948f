package com.lorvitor.love.client.adapter;

import android.support.v4.b.ab;
import android.support.v4.b.ak;
import android.support.v4.b.u_2;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the given fragment list, kept by reference. Page count and order follow that list.
 */
public class TabPagerAdapter extends ak {

    private List<u_2> fragments = new ArrayList<u_2>();

    private ab fragmentManager;

    public TabPagerAdapter(ab supportFragmentManager, List<u_2> fragments) {
        super(supportFragmentManager);
        this.fragments = fragments;
        this.fragmentManager = supportFragmentManager;

    }
    @Override
    public u_2 a(int position) {
        // Out-of-range positions throw IndexOutOfBoundsException from the list.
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
