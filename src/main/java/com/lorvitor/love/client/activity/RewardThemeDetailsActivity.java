/*
 * Shows the rewards under one theme, 8 at a time, from RewardRankService.getRewardList. refresh
 * loads the first page at offset 0 and loadMore continues from the adapter's row count; each has
 * its own callback. A retry button in the empty view calls refresh again. The create menu opens
 * RewardCreateActivity for request code 0, and a RESULT_OK result reloads the first page.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RewardListAdapter;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RewardThemeDetailsActivity extends BaseActivity implements View.OnClickListener {

	/** 打赏主题名称 */
	private String themeName;
	/** 打赏主题Listview */
	PullToRefreshListView listView;
	/** emptyView占位布局 */
	ViewStub emptyViewStub;
	/** 重试按钮 */
	private Button retryButton;
	/** emptyView */
	View emptyView;
	/** 数据请求服务类 */
	final RewardRankService rewardApi = ServiceFactory.createService(RewardRankService.class);
	/** 打赏主题适配器 */
	RewardListAdapter adapter;
	/** 得到当前用户 */
	private long userId;
	/** 得到被点击的打赏主题 */
	private long themeId;
	/** 用户对象 */
	private User currentUser;
	private final int firstPageOffset = 0;
	/** 加载数量 */
	public static int loadCount;
	Boolean loading;
	
	List<Map> list = new ArrayList<Map>();
	boolean hasMore;
	static int selectedPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_theme_details);
		themeName = this.getIntent().getStringExtra("rewardTheme");
		// Without a "themeId" extra every request uses theme 0.
		themeId = this.getIntent().getLongExtra("themeId", 0);
		setTitle(themeName);
		userId = AppPreferences.getUserId();
		currentUser = UserDao.getInstance().getUser(
				AppPreferences.getUserId());	
		initActionBar();
	}
	
	@Override
	  protected void onPause() {
	    super.onPause();
	    // Stops the adapter's playback whenever the screen leaves the foreground.
	    adapter.stopPlayback();
	}
	  
	/**
	 * 初始化控件
	 */
	private void initActionBar() {
		listView = (PullToRefreshListView) findViewById(R.id.theme_reward_list);
		emptyViewStub = (ViewStub) findViewById(R.id.theme_reward_list_viewstub);
		// The stub is inflated right away and hidden so the retry button exists from the start; a
		// ViewStub can be inflated only once.
		emptyView = emptyViewStub.inflate();
		emptyView.setVisibility(View.GONE);
		retryButton = (Button) emptyView.findViewById(R.id.common_button_exception);
		retryButton.setOnClickListener(this);
		// The list adapter is built with comments hidden, since this screen shows only the
		// rewards.
		adapter = new RewardListAdapter(this, userId, new ThemeDetailsListener(this), false);
		adapter.setShowComments(false);
		listView.setAdapter(adapter);
		refresh();
		// 进入打赏详情页
		listView.setOnItemClickListener(new RewardThemeItemClickListener(RewardThemeDetailsActivity.this));
		listView.setMode(Mode.PULL_FROM_START);
		listView.getLoadingLayoutProxy().setRefreshingLabel(null);
		// This call replaces the PULL_FROM_START mode set above, so only a pull past the last row
		// fires ListRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.getLoadingLayoutProxy().setLoadingDrawable(null);
		listView.setOnRefreshListener(new ListRefreshListener(this));
		ListView actualList = listView.getRefreshableView();
		actualList.setOnScrollListener(new LoadMoreScrollListener(this));
	}
	
	/**
	 * 加载打赏主题列表得第一页
	 */
	final void refresh(){
		// Always asks for 8 rewards from offset 0 with the screen's theme id.
		rewardApi.getRewardList(0, 8, 0L, themeId,
				new RewardListRefreshCallback(this, this));
	}
	
	/**
	 * 加载更多打赏主题
	 */
	final void loadMore(){
		// The offset is the number of rows already shown; for example, with 16 rows the next
		// request starts at 16.
		int lastReward = adapter.getCount();
		rewardApi.getRewardList(lastReward, 8, 0L, themeId,
				new RewardListLoadMoreCallback(this, this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击重试按钮
		case R.id.common_button_exception:
			refresh();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.reward, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.reward_create:
          Intent creator = new Intent(this, RewardCreateActivity.class);
          creator.putExtra("key", "create");
          creator.putExtra("skip", false);
          // Request code 0 is the code onActivityResult checks before refreshing.
          startActivityForResult(creator, 0);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	  
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 0:
		    // A reward created successfully reloads the first page so it shows up in the list.
		    if (resultCode == Activity.RESULT_OK) {
		    	refresh();
		    }
			break;
		}
	}
	

}
