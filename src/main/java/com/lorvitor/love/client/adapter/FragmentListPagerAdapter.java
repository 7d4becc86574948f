package com.lorvitor.love.client.adapter;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends android.support.v4.b.ak {
    private List<android.support.v4.b.u_2> fragments=new ArrayList<android.support.v4.b.u_2>();
    private android.support.v4.b.ab fragmentManager;
    /**
     * fm is passed to super and also kept in a field. The fragment list is stored as given, not
     * copied.
     */
    public FragmentListPagerAdapter(android.support.v4.b.ab fm, List<android.support.v4.b.u_2> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public android.support.v4.b.u_2 a(int arg0) {
        // Indexes straight into the list, so arg0 must be below getCount().
        return fragments.get(arg0);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return (android.support.v4.b.u_2)super.instantiateItem(container, position);
    }
}
