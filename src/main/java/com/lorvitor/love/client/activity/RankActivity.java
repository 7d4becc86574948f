/*
 * Shows three ranking pages (charm, wealth, hall of fame) in a ViewPager with a tab strip above
 * it. Tapping a tab and swiping both lead to the same visual state: header background, one visible
 * underline indicator and one highlighted tab. The parallel lists built in initActionBar are
 * indexed by page position, so their order must match the fragment order set in initPager. An
 * options-menu item toggles an overlay pair of views, tracked by menuVisible, which a tap on the
 * shadow also hides.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private TextView charmTab, wealthTab, hofTab, wealthMenuText, wealthMenuShadow;
	private View topBottomView1, topBottomView2, topBottomView3;
	private TabPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private RelativeLayout headLayout;
	/**
	 * fragments, tabTextViews, tabIndicators and headBackgrounds are parallel lists: index 0 is
	 * charm, 1 wealth, 2 hall of fame.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<TextView> tabTextViews = new ArrayList<TextView>();
	private List<View> tabIndicators = new ArrayList<View>();
	/**
	 * Raw list holding autoboxed drawable resource ids, so onPageSelected must cast each entry
	 * back to Integer.
	 */
	private List headBackgrounds = new ArrayList();
	/**
	 * True while the overlay shadow and text are shown; the menu item and the shadow tap keep it
	 * in step with their visibility.
	 */
	private boolean menuVisible = false;
	private int issue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rank);
		// The period number from the launching intent, 0 if absent; it is passed to the charm and
		// wealth fragments.
		issue = getIntent().getIntExtra("issue", 0);
		initActionBar();
		initPager();
	}

	private void initActionBar() {

		topBottomView1 = findViewById(R.id.rank_top_bottomview1);

		topBottomView2 = findViewById(R.id.rank_top_bottomview2);

		topBottomView3 = findViewById(R.id.rank_top_bottomview3);

		headLayout = (RelativeLayout) findViewById(R.id.rank_wealth_head);

		wealthMenuShadow = (TextView) findViewById(R.id.rank_wealth_menu_shadow);
		wealthMenuText = (TextView) findViewById(R.id.rank_wealth_menu_text);

		charmTab = (TextView) findViewById(R.id.rank_top_charm);

		wealthTab = (TextView) findViewById(R.id.rank_top_wealth);

		hofTab = (TextView) findViewById(R.id.rank_top_hof);

		viewPager = (ViewPager) findViewById(R.id.wealth_viewpager);
		viewPager.setOffscreenPageLimit(0);

		tabTextViews.add(charmTab);
		tabTextViews.add(wealthTab);
		tabTextViews.add(hofTab);

		tabIndicators.add(topBottomView1);
		tabIndicators.add(topBottomView2);
		tabIndicators.add(topBottomView3);

		// Same order as the tab lists, so headBackgrounds.get(position) gives the header for the
		// selected page.
		headBackgrounds.add(R.drawable.rank_charm_top_bg);
		headBackgrounds.add(R.drawable.rank_wealth_top_bg);
		headBackgrounds.add(R.drawable.rank_hof_top_bg);

		charmTab.setOnClickListener(this);

		wealthTab.setOnClickListener(this);

		hofTab.setOnClickListener(this);

		wealthMenuShadow.setOnClickListener(this);

		viewPager.setOnPageChangeListener(this);
	}

	private void initPager() {
		Fragment charmRank = CharmRankFragment.newInstance(issue);
		Fragment wealthRank = CharmRankFragment2.newInstance(issue);
		Fragment hofRank = HallOfFameFragment.newInstance();
		fragments.add(charmRank);
		fragments.add(wealthRank);
		fragments.add(hofRank);
		// The adapter gets the list in charm, wealth, hall-of-fame order, which fixes the page
		// positions 0, 1 and 2 used everywhere else.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Each tab case sets the header, indicator and colors directly, then moves the pager; moving
	 * to a different page also triggers onPageSelected, which applies the same state again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rank_top_charm:// 魅力
				headLayout.setBackgroundResource(R.drawable.rank_charm_top_bg);
				topBottomView1.setVisibility(View.VISIBLE);
				topBottomView2.setVisibility(View.GONE);
				topBottomView3.setVisibility(View.GONE);
				charmTab.setTextColor(getResources().getColor(R.color.white));
				wealthTab.setTextColor(getResources().getColor(R.color.rank_top_white));
				hofTab.setTextColor(getResources().getColor(R.color.rank_top_white));
				viewPager.setCurrentItem(0);
				break;
			case R.id.rank_top_wealth:// 财富
				headLayout.setBackgroundResource(R.drawable.rank_wealth_top_bg);
				topBottomView1.setVisibility(View.GONE);
				topBottomView2.setVisibility(View.VISIBLE);
				topBottomView3.setVisibility(View.GONE);
				charmTab.setTextColor(getResources().getColor(R.color.rank_top_white));
				wealthTab.setTextColor(getResources().getColor(R.color.white));
				hofTab.setTextColor(getResources().getColor(R.color.rank_top_white));
				viewPager.setCurrentItem(1);
				break;
			case R.id.rank_top_hof:// 名人堂
				headLayout.setBackgroundResource(R.drawable.rank_hof_top_bg);
				topBottomView1.setVisibility(View.GONE);
				topBottomView2.setVisibility(View.GONE);
				topBottomView3.setVisibility(View.VISIBLE);
				charmTab.setTextColor(getResources().getColor(R.color.rank_top_white));
				wealthTab.setTextColor(getResources().getColor(R.color.rank_top_white));
				hofTab.setTextColor(getResources().getColor(R.color.white));
				viewPager.setCurrentItem(2);
				break;
			// Tapping the dimming shadow closes the overlay and resets the flag, so the next menu
			// tap opens it again.
			case R.id.rank_wealth_menu_shadow:
				wealthMenuShadow.setVisibility(View.GONE);
				wealthMenuText.setVisibility(View.GONE);
				menuVisible = false;
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Unboxes the Integer resource id stored for this position; a position outside 0 to 2
		// would throw.
		headLayout.setBackgroundResource((Integer) headBackgrounds.get(position));
		// Every tab is first set to the highlighted state, then each one other than position is
		// reset; for position 1, tab 0 and tab 2 end up dimmed and hidden while tab 1 stays white
		// with its indicator shown.
		for (int i = 0; i < tabTextViews.size(); i++) {
			tabTextViews.get(i).setTextColor(getResources().getColor(R.color.white));
			tabIndicators.get(i).setVisibility(View.VISIBLE);
			if (position != i) {
				tabTextViews.get(i).setTextColor(getResources().getColor(R.color.rank_top_white));
				tabIndicators.get(i).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.rank_getaward_information, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.select_menu:
			case R.id.rank_menu_getaward_information:
				// Either menu id toggles the overlay: it shows the shadow and text when hidden,
				// hides them when shown.
				if (!menuVisible) {
					wealthMenuShadow.setVisibility(View.VISIBLE);
					wealthMenuText.setVisibility(View.VISIBLE);
					menuVisible = true;
				} else {
					wealthMenuShadow.setVisibility(View.GONE);
					wealthMenuText.setVisibility(View.GONE);
					menuVisible = false;
				}
				break;
		}
		// The toggle does not consume the event; the result comes from the superclass.
		return super.onOptionsItemSelected(item);
	}
}
