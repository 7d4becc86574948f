package com.lorvitor.love.client.adapter;

import android.support.v4.b.ab;
import android.support.v4.b.ak;
import android.support.v4.b.u_2;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按位置提供页面的分页适配器
 */
public class RewardPagerAdapter extends ak {

	private List<u_2> fragments = new ArrayList<u_2>();
	private ab fragmentManager;

	/**
	 * The list is kept as given; page order and count follow it.
	 */
	public RewardPagerAdapter(ab fm, List<u_2> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public u_2 a(int position) {
		// Returns the list element at this position; an out-of-range position throws.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returns what the superclass creates or restores for this position, cast to u_2.
		u_2 fragment = (u_2) super.instantiateItem(container,
				position);
		return fragment;
	}
}
