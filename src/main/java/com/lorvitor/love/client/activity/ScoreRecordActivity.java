/*
 * Shows the user's records in a pull-to-refresh list that loads more from the bottom, 20 records
 * at a time. onCreate and the retry button both put the list into its refreshing state instead of
 * calling the service directly. loadRecords pages by the adapter's current row count and passes
 * the result to GameCardRecordCallback.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.AcceptPrizeAdapter;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 显示零钱记录
 */
public class ScoreRecordActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The service used by loadRecords for each page.
	 */
	private final UserService recordApi = ServiceFactory
			.createService(UserService.class);
	
	/**每次查看记录数量*/
	private static final int count = 20;
	
	/**记录列表 */
	List<Map> records = new ArrayList<Map>();
	
	/**记录item的listview**/
	PullToRefreshListView recordList;
	/**记录adapter**/
	AcceptPrizeAdapter recordAdapter;
	
	TextView alertText;
	
	/** 记录列表 empty view */
	ViewStub emptyViewStub;
	private View emptyView;
	private Button retryButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorerecord);

		initActionBar();
		
		// Puts the list into its refreshing state, which the pull-to-refresh library reports to
		// the listener set in initActionBar. initActionBar must therefore run first.
		recordList.setRefreshing();
	}
	
	private void initActionBar(){
		recordList = (PullToRefreshListView) findViewById(R.id.scorerecord_listview);
		alertText = (TextView)findViewById(R.id.scorerecord_alert);
		
		emptyViewStub = (ViewStub) findViewById(R.id.scorerecord_viewstub);
		emptyView = emptyViewStub.inflate();
		emptyView.setVisibility(View.GONE);
		retryButton = (Button) emptyView.findViewById(R.id.common_button_exception);
		
		recordAdapter = new AcceptPrizeAdapter(this);
	    recordList.setAdapter(recordAdapter);
	    retryButton.setOnClickListener(this);
	    
	    // Loading only happens on a pull from the bottom, with no loading drawable and the shared
	    // refreshing label.
	    recordList.setMode(Mode.PULL_FROM_END);
	    recordList.getLoadingLayoutProxy().setLoadingDrawable(null);
	    recordList.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.common_label_refreshinglabel));
	    
	    recordList.setOnRefreshListener(new ScoreRecordRefreshListener(this));
	}

	/**
	 * 加载更多
	 */
	final void loadRecords() {
		// The row count is the offset. For example, with 20 rows shown, the next request asks for
		// 20 records starting at 20.
		int size = recordAdapter.getCount();
		
		recordApi.getGameCardRecord(size, count, new GameCardRecordCallback(this, this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击重新加载
		case R.id.common_button_exception:
			// Retry goes through the same refreshing path as the first load.
			recordList.setRefreshing();	
			break;
		}
	}

}
