/*
 * Full-screen intro pager holding a single GuideFragment at index 0, registered with
 * LoveApplication from onCreate until onDestroy.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.lorvitor.love.R;
import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.client.adapter.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole guide screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.guide);
        initActionBar();
        // This registration is undone by removeActivity in onDestroy.
        LoveApplication.application.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoveApplication.application.removeActivity(this);
    }

    private void initActionBar() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);

        // The page-change callbacks below have empty bodies, so page changes trigger nothing.
        viewPager.setOnPageChangeListener(this);

        GuideFragment guideFragment = GuideFragment.newInstance(0);
        fragments.add(guideFragment);

        // The adapter receives the fragments list filled just above; with one fragment, the pager
        // has a single page.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
