/*
 * Shows a pull-to-refresh list of score income records fetched from a user service. onCreate binds
 * the views and then starts a refresh at once, and the retry button on the error view starts one
 * the same way. loadData asks the service for 20 records, starting at the number of rows the
 * adapter already holds, so each request continues after the rows already shown. The error view
 * comes from a ViewStub inflated during setup and is kept hidden until it is needed.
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
import com.lorvitor.love.client.adapter.DetailedAdapter;
import com.lorvitor.love.rest.ServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailedActivity extends BaseActivity implements View.OnClickListener {

	PullToRefreshListView listView;
	TextView alertText;
	ViewStub viewStub;
	DetailedAdapter adapter;
	private Button exceptionButton;
	private View exceptionView;
	List<Map> items = new ArrayList<Map>();

	private final com.lorvitor.love.rest.a.UserService api = ServiceFactory.createService(com.lorvitor.love.rest.a.UserService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailed);
		initViews();
		// Enters the refreshing state without any user pull, so the first load starts as soon as
		// the screen opens.
		listView.setRefreshing();
	}

	private void initViews() {
		listView = (PullToRefreshListView) this.findViewById(R.id.detailed_listview);
		alertText = (TextView) this.findViewById(R.id.detailed_alert);
		viewStub = (ViewStub) this.findViewById(R.id.detailed_viewstub);

		// The stub is replaced in its parent once it is inflated, so this runs once. The result is
		// kept in a field and hidden rather than inflated again later.
		exceptionView = viewStub.inflate();
		exceptionView.setVisibility(View.GONE);
		exceptionButton = (Button) exceptionView.findViewById(R.id.common_button_exception);
		adapter = new DetailedAdapter(this);
		listView.setAdapter(adapter);

        exceptionButton.setOnClickListener(this);

		listView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.common_label_pulllabel));
		listView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.common_label_releaselabel));
		listView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.common_label_refreshinglabel));

		// Only a pull at the end of the list refreshes, which fits a list that grows by appending
		// the next page.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new DetailedRefreshListener(this));
	}

	final void loadData() {
        // The offset equals the current row count. For example, with 40 rows shown the request is
        // for offset 40 and size 20.
        int offset = adapter.getCount();
		api.getScoreIncomeRecord(offset, 20, new DetailedLoadCallback(this, this));
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_button_exception:
                // Retrying uses the same refreshing call as the start-up load instead of calling
                // the service directly.
                listView.setRefreshing();
                break;

        }
    }
}
