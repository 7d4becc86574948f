/*
 * Pages through a fixed list of prebuilt GridViews, one per gift page. instantiateItem attaches
 * the page's grid to the container and returns the grid itself as the page key, which
 * isViewFromObject matches by identity, and destroyItem detaches that same grid again.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private List<GridView> pages;

    private Context context;

    public GiftPagerAdapter(Context context, List<GridView> pages) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }
}
