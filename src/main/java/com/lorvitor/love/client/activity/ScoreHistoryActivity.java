/*
 * Shows two pull-to-refresh history lists for the stored user: a "get" list, drawn by
 * GetScoreAdapter from maps returned by getScoreIncomeRecord, and a "lost" list, drawn by
 * ScoreLostAdapter and loaded with getPrizeTracking. Each load asks for 20 more records, starting
 * at the number of rows the adapter already holds, and hands the result to a callback that
 * receives this activity. The two tab labels swap which list is visible and update currentTab. The
 * retry button reads currentTab to decide which list to reload. A menu item and a tap on its
 * shadow open and close a panel that explains the withdrawal states.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.ScoreLostAdapter;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 显示领取记录和提现记录
 */
public class ScoreHistoryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Looked up in onCreate from the stored user id, and read only when the home button returns
	 * its userId to the caller.
	 */
	private User user;
	
	/** 提现记录item的listview **/
	PullToRefreshListView lostScoreList;
	/** 提现历史记录adapter **/
	ScoreLostAdapter lostScoreAdapter;
	/** 领取礼物记录item的listview **/
	PullToRefreshListView getScoreList;
	/** 领取礼物历史记录adapter */
	GetScoreAdapter getScoreAdapter;

	/** 提现历史记录列表 */
	List<Map> lostScoreRecords = new ArrayList<Map>();

	/** 领取礼物历史记录列表 */
	List<Map> getScoreRecords = new ArrayList<Map>();

	private TextView getScoreText, lostScoreText;
	private TextView menuText, menuTextShadow;

	/** 提现记录列表 empty view */
	TextView lostScoreEmptyText;

	ViewStub emptyViewStub;
	/**
	 * Inflated once from the stub and hidden at once. Its retry button is the only view here that
	 * reloads a list on demand.
	 */
	private View emptyView;
	private Button retryButton;

	/**
	 * A single service instance serves the requests for both lists.
	 */
	private final UserService scoreApi = ServiceFactory
			.createService(UserService.class);

	/**
	 * Starts at 1 because initActionBar shows the get list and hides the lost list. The retry
	 * button reads this value.
	 */
	private int currentTab = 1; // 0:提现记录，1:领取记录
	
	/**
	 * The menu item flips this flag, and a tap on the shadow resets it to false, so the next menu
	 * tap opens the panel again.
	 */
	private boolean menuShown = false; // 区分menu显示或隐藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.score_history);

		user = UserDao.getInstance().getUser(AppPreferences.getUserId());
		
		initActionBar();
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
		case R.id.rank_menu_getaward_information:
			// Toggles the explanation text and its shadow together so that they stay in step.
			if (!menuShown) {
				menuTextShadow.setVisibility(View.VISIBLE);
				menuText.setVisibility(View.VISIBLE);
				menuShown = true;
			} else {
				menuTextShadow.setVisibility(View.GONE);
				menuText.setVisibility(View.GONE);
				menuShown = false;
			}
			break;
		}

		// Every item, including the one handled above, is also passed on to the base class.
		return super.onOptionsItemSelected(item);
	}
	
	private void initActionBar() {
		menuTextShadow = (TextView) findViewById(R.id.score_history_menu_text_shadow);
		menuText = (TextView) findViewById(R.id.score_history_menu_text);
		getScoreText = (TextView) findViewById(R.id.get_score);
		lostScoreText = (TextView) findViewById(R.id.lost_score);

		menuTextShadow.setOnClickListener(this);
		// The text is HTML so that Html.fromHtml renders the line breaks and the grey font.
		String content = "零钱提现状态的说明:"
				+ "<br /><br />"
				+ "<font color='#9fa0a0'>"
				+ "零钱支持提现到你的支付宝账户，当提交提现申请后，提现状态为“审核中”；"
				+ "<br /><br />"
				+ "2个工作日内，小影审核通过后会打款到你的支付宝账户，提现状态为“成功”；"
				+ "<br /><br />"
				+ "如果出现支付宝账户未实名认证、认证姓名不匹配等情况，小影会取消你的提现申请，提现状态为“失败”，提现金额会返回到你的账户余额中，你可以在确认支付宝信息后，重新提现；"
				+ "</font>";
		menuText.setText(Html.fromHtml(content));
		
		getScoreText.setOnClickListener(this);
		lostScoreText.setOnClickListener(this);

		lostScoreList = (PullToRefreshListView) findViewById(R.id.score_lost_history);
		lostScoreAdapter = new ScoreLostAdapter(this);
		lostScoreList.setAdapter(lostScoreAdapter);
		lostScoreEmptyText = (TextView) findViewById(R.id.score_lost_txt);
		emptyViewStub = (ViewStub) findViewById(R.id.score_lost_viewstub);
		emptyView = emptyViewStub.inflate();
		emptyView.setVisibility(View.GONE);
		retryButton = (Button) emptyView.findViewById(R.id.common_button_exception);
		retryButton.setOnClickListener(this);
		
		// Loading more only happens on a pull from the bottom of the list, with no loading
		// drawable and a custom label.
		lostScoreList.setMode(Mode.PULL_FROM_END);
		lostScoreList.getLoadingLayoutProxy().setLoadingDrawable(null);
		lostScoreList.getLoadingLayoutProxy()
				.setRefreshingLabel(getResources().getString(R.string.common_label_refreshinglabel));
		lostScoreList.setOnRefreshListener(new HistoryPullDownListener(this));

		getScoreList = (PullToRefreshListView) findViewById(R.id.score_get_history);
		getScoreAdapter = new GetScoreAdapter(this);
		getScoreList.setAdapter(getScoreAdapter);
		// Hidden at start to match currentTab = 1.
		lostScoreList.setVisibility(View.GONE);
		
		getScoreList.setMode(Mode.PULL_FROM_END);
		getScoreList.getLoadingLayoutProxy().setLoadingDrawable(null);
		getScoreList.getLoadingLayoutProxy()
				.setRefreshingLabel(getResources().getString(R.string.common_label_refreshinglabel));
		// The first load runs while the adapter is still empty, so it asks for records from offset
		// 0.
		loadGetScoreHistory();
		getScoreList.setOnRefreshListener(new HistoryPullUpListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.home:
			Intent i = new Intent();
			i.putExtra("userID", user.userId);
			setResult(RESULT_OK, i);
			finish();
			break;
			//点击重新加载
		case R.id.common_button_exception:
			// Reloads whichever tab is current. The offset is that adapter's row count, so rows
			// already shown are not requested again.
			if(currentTab == 0){
				loadLostScoreHistory();
			} else {
				loadGetScoreHistory();
			}
			emptyViewStub.setVisibility(View.GONE);
			break;
		case R.id.lost_score:
			// Switching tabs only fetches when the target list is empty, so switching back and
			// forth does not request the same page twice.
			currentTab = 0;
			getScoreList.setVisibility(View.GONE);
			lostScoreList.setVisibility(View.VISIBLE);
			
			getScoreText.setTextColor(getResources().getColor(R.color.friendship_value));
			lostScoreText.setTextColor(getResources().getColor(R.color.chat_hyper_link));

			// 列表为空时加载
			if (lostScoreAdapter.getCount() == 0) {
				loadLostScoreHistory();
			}

			break;
		case R.id.get_score:
			currentTab = 1;
			getScoreList.setVisibility(View.VISIBLE);
			lostScoreList.setVisibility(View.GONE);
			
			getScoreText.setTextColor(getResources().getColor(R.color.chat_hyper_link));
			lostScoreText.setTextColor(getResources().getColor(R.color.friendship_value));

			if (getScoreAdapter.getCount() == 0) {
				loadGetScoreHistory();
			}

			break;
		case R.id.score_history_menu_text_shadow:
			menuTextShadow.setVisibility(View.GONE);
			menuText.setVisibility(View.GONE);
			menuShown = false;
			break;
		}

	}

	/**
	 * 加载更多领取记录
	 */
	final void loadGetScoreHistory() {
		// The row count is the paging offset. For example, with 40 rows shown, the request asks
		// for 20 records starting at 40.
		int count = getScoreAdapter.getCount();
		
		scoreApi.getScoreIncomeRecord(count, 20, new ScoreListCallback(this, this));
	}

	/**
	 * 加载提现历史记录
	 */
	final void loadLostScoreHistory() {
		int count = lostScoreAdapter.getCount();

		// Uses the same offset-and-20 paging as the get list, with the lost adapter's count as the
		// offset.
		scoreApi.getPrizeTracking(count, 20, new PrizeListCallback(this, this));
	}
	
	/**
	 * Holds the rows of the get list. Rows are only ever appended through addItems and are never
	 * removed, which keeps getCount in step with the next paging offset.
	 */
	public class GetScoreAdapter extends BaseAdapter {

		private List<Map> items = new ArrayList<Map>();
		private Context context;

		public GetScoreAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Appends the new rows and redraws. The next load's offset then grows by newItems.size().
		 */
		public void addItems(List<Map> newItems) {
			items.addAll(newItems);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row reuses the holder stored in its tag and skips findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.score_get, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.giftView = (TextView) convertView
						.findViewById(R.id.get_score_gift);
				viewHolder.timeView = (TextView) convertView
						.findViewById(R.id.get_score_time);
				viewHolder.scoreView = (TextView) convertView
						.findViewById(R.id.get_score_num);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// dateCreate arrives as a Double holding epoch milliseconds. It is narrowed to long
			// and shown to the minute.
			String dateStr = sdf.format(new Date(((Double) items.get(position)
					.get("dateCreate")).longValue()));
			viewHolder.timeView.setText(dateStr);

			// 设置领取积分
			double score = (Double) items.get(position).get("score");
			// The shown amount is score / 100 times the rate for the row's level. For example,
			// score 1500 at a rate of 0.8 gives 15 × 0.8, shown as "+12.00元".
			int level = ((Double) items.get(position).get("level")).intValue();
			viewHolder.scoreView.setText(String.format("+%.2f元",
					score / 100 * UserUtils.getDiscountRate(level)));

			// 领取礼物
			if (items.get(position).get("description") == null) {
				String fromNickname = ((Map) items.get(position).get("from"))
						.get("nickname").toString();
				String giftName = ((Map) items.get(position).get("gift"))
						.get("name").toString();
				String amount = String.valueOf(((Double) items.get(position)
						.get("amount")).intValue());
				// Nicknames of up to 5 characters are shown in full. A 6-character name keeps its
				// first 4 characters and gains "...".
				if(fromNickname.length() <= 5)
					viewHolder.giftView.setText(fromNickname + " 赠你 [" + giftName
							+ "] x" + amount);
				else
					viewHolder.giftView.setText(fromNickname.substring(0, 4) + "... 赠你 [" + giftName
						+ "] x" + amount);
			} else {
				viewHolder.giftView.setText(items.get(position)
						.get("description").toString());
			}

			return convertView;
		}

		public class ViewHolder {
			// 显示获取礼物内容
			TextView giftView;
			// 显示获取时间
			TextView timeView;
			// 获取积分
			TextView scoreView;
		}

	}

}
