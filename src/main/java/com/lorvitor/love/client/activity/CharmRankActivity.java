/*
 * Shows two charm ranking pages, week and all-time, in a ViewPager, with two text tabs above it
 * whose color marks the current page. onCreate binds the views first and then builds the pager.
 * Tapping a tab and swiping a page both run the same recoloring loop: the tab at the chosen index
 * turns white and every other tab turns black. The tab list and the fragment list share index
 * order, so index 0 is the week tab and week page, and index 1 is the all-time tab and page.
 */
package com.lorvitor.love.client.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RankPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CharmRankActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private RankPagerAdapter pagerAdapter;

    /**
     * Insertion order here fixes page order in the pager: week first, all-time second.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Indices must match the page indices in fragments, since onPageSelected colors tabs by page
     * position.
     */
    private List<TextView> tabViews = new ArrayList<TextView>();
    private TextView weekTab, allTab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newrank_charm);
        // initViews must run first, because initPager sets the adapter on the viewPager field that
        // initViews assigns.
        initViews();
        initPager();
    }

    private void initViews() {
        weekTab = (TextView) findViewById(R.id.newrank_charm_week);
        allTab = (TextView) findViewById(R.id.newrank_charm_all);
        viewPager = (ViewPager) findViewById(R.id.charm_viewpager);
        tabViews.add(weekTab);
        tabViews.add(allTab);
        weekTab.setOnClickListener(this);
        allTab.setOnClickListener(this);
        // Swipes reach onPageSelected through this listener, so swiping recolors the tabs the same
        // way tapping does.
        viewPager.setOnPageChangeListener(this);
    }

    private void initPager() {
        CharmWeekRankFragment weekFragment = CharmWeekRankFragment.newInstance();
        CharmAllRankFragment allFragment = CharmAllRankFragment.newInstance();
        fragments.add(weekFragment);
        fragments.add(allFragment);
        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newrank_charm_week:
                // Each tab is set white and then overwritten with black unless it is index 0, so
                // the week tab ends white and the all-time tab ends black.
                for(int i = 0; i < tabViews.size(); i++) {
                    tabViews.get(i).setTextColor(getResources().getColor(R.color.white));
                    if (0 != i) {
                        tabViews.get(i).setTextColor(Color.BLACK);
                    }
                }
                // The tabs are recolored here even when the week page is already showing, because
                // then the pager has no page change to report.
                viewPager.setCurrentItem(0);
                break;
            case R.id.newrank_charm_all:
                for(int i = 0; i < tabViews.size(); i++) {
                    tabViews.get(i).setTextColor(getResources().getColor(R.color.white));
                    if (1 != i) {
                        tabViews.get(i).setTextColor(Color.BLACK);
                    }
                }
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * For i = 1, tab 0 ends black and tab 1 ends white; only the tab whose index equals the
     * selected page keeps white.
     */
    @Override
    public void onPageSelected(int i) {
        for(int j = 0; j < tabViews.size(); j++) {
            tabViews.get(j).setTextColor(getResources().getColor(R.color.white));
            if (i != j) {
                tabViews.get(j).setTextColor(Color.BLACK);
            }
        }
    }
}
