/*
 * Shows two wealth ranking pages, week and all-time, in a ViewPager, with two text tabs above it;
 * the tab's color shows which page is current. onCreate binds the tabs and pager and then attaches
 * an adapter built from both fragments. Tab taps switch the page, and both taps and swipes recolor
 * the tabs through the same loop: the selected index gets white and the other gets black. This
 * relies on tabViews and fragments holding week at index 0 and all-time at index 1.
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

public class WealthRankActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private RankPagerAdapter pagerAdapter;

    /**
     * The order added in initPager is the page order: week page at 0, all-time page at 1.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Holds the tabs in the same index order as the pages, so a page position picks its tab.
     */
    private List<TextView> tabViews = new ArrayList<TextView>();
    private TextView weekTab, allTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newrank_wealth);
        // initViews has to come first, since initPager uses the viewPager that initViews finds.
        initViews();
        initPager();
    }

    private void initViews() {
        weekTab = (TextView) findViewById(R.id.newrank_wealth_week);
        allTab = (TextView) findViewById(R.id.newrank_wealth_all);
        viewPager = (ViewPager) findViewById(R.id.wealth_viewpager);
        tabViews.add(weekTab);
        tabViews.add(allTab);
        weekTab.setOnClickListener(this);
        allTab.setOnClickListener(this);
        // Registering here means swipes recolor the tabs through onPageSelected as well as taps.
        viewPager.setOnPageChangeListener(this);
    }

    private void initPager() {
        WealthWeekRankFragment weekFragment = WealthWeekRankFragment.newInstance();
        WealthAllRankFragment allFragment = WealthAllRankFragment.newInstance();
        fragments.add(weekFragment);
        fragments.add(allFragment);
        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newrank_wealth_week:
                // Every tab starts white and all but index 0 are turned black, so the week tab
                // ends white.
                for(int i = 0; i < tabViews.size(); i++) {
                    tabViews.get(i).setTextColor(getResources().getColor(R.color.white));
                    if (0 != i) {
                        tabViews.get(i).setTextColor(Color.BLACK);
                    }
                }
                viewPager.setCurrentItem(0);
                break;
            case R.id.newrank_wealth_all:
                // For the all-time tab the loop leaves index 1 white and turns index 0 black, then
                // the pager moves to page 1.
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
     * For i = 0, tab 0 keeps white and tab 1 becomes black; this tracks pages the user swipes to
     * as well as tapped ones.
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
