/*
 * Pages through a fixed list of prebuilt views, using each view itself as the page key.
 */
package com.lorvitor.love.client.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(List<View> views){
        this.views = views;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view can have only one parent, so it is removed here before it can be added again.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added at index 0 and returned as the key that isViewFromObject matches by
        // identity.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
