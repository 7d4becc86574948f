/*
 * Sets up a two-page ViewPager whose pages are plain ListViews made in code. It then starts two
 * independent requests, gifts received and gifts given, answered by DisplayGiftListCallback and
 * DisplayGiftSecondListCallback. The tab texts switch pages, and DisplayGiftPageChangeListener
 * follows page changes. The list, adapter and tab fields are package-visible, where those
 * callbacks and the listener can reach them.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.GiftListAdapter;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;

import java.util.List;

/**
 * A user's gifts on two pages: page 0 the gifts received, page 1 the gifts given. The user comes
 * in the long extra "userId".
 */
public class DisplayGiftActivity extends BaseActivity implements View.OnClickListener {

    private final RewardRankService giftApi = ServiceFactory.createService(RewardRankService.class);
    private ViewPager viewPager;
    TextView firstTabText;
    TextView secondTabText;
    ImageView tabIndicatorImage;
    ListView firstGiftListView;
    ListView secondGiftListView;
    /**
     * Neither list nor adapter is assigned in onCreate, so all four stay null until set elsewhere.
     */
    List firstGiftList;
    List secondGiftList;
    GiftListAdapter firstGiftAdapter;
    GiftListAdapter secondGiftAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_gift);
        // Defaults to 0 when the extra is missing, and both requests still go out with it.
        long userId = getIntent().getLongExtra("userId", 0);

        firstTabText = (TextView) findViewById(R.id.display_gift_first_tab);
        secondTabText = (TextView) findViewById(R.id.display_gift_second_tab);
        tabIndicatorImage = (ImageView) findViewById(R.id.display_gift_tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.display_gift_viewpager);
        firstGiftListView = new ListView(this);
        secondGiftListView = new ListView(this);
        firstTabText.setOnClickListener(this);
        secondTabText.setOnClickListener(this);

        // Both pages live for the activity's lifetime. The adapter only adds and removes these
        // same views, and instantiateItem returns the view itself as the page key, which
        // isViewFromObject relies on.
        final View[] pages = {firstGiftListView, secondGiftListView};
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages[position]);
            }
        });
        viewPager.setOnPageChangeListener(new DisplayGiftPageChangeListener(this));

        giftApi.getUserGiftsById(userId, new DisplayGiftListCallback(this, this, true));
        giftApi.getGiftsGiven(userId, new DisplayGiftSecondListCallback(this, this));
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the first tab goes to page 1.
        viewPager.setCurrentItem(v == firstTabText ? 0 : 1);
    }
}
