/*
 * Gives pages to a pager from the list passed at construction: page n is fragments.get(n), and the
 * page count is the list's size.
 */
package com.lorvitor.love.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按位置提供页面的分页适配器
 */
public class RewardPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The constructor replaces this empty list with its argument, stored as given.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;

	public RewardPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
		// each listed fragment is added once.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returns what the superclass creates or restores for this position.
		return super.instantiateItem(container, position);
	}
}
