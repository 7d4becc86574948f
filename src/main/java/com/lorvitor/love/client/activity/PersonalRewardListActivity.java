package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RewardListAdapter;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.util.AppPreferences;

import java.util.List;

/**
 * The rewards posted by one user, opened from the personal home page with the user id extra.
 * Pages of 8 are appended as the list is pulled up or scrolled to its end.
 */
public class PersonalRewardListActivity extends BaseActivity implements View.OnClickListener {

    final RewardRankService rewardApi = ServiceFactory.createService(RewardRankService.class);
    PullToRefreshListView listView;
    View emptyView;
    RewardListAdapter adapter;
    List rewardList;
    boolean hasMore;
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_reward_list);
        userId = getIntent().getLongExtra(PersonalHomePageActivity.USER_ID_KEY, 0);

        listView = (PullToRefreshListView) findViewById(R.id.personal_reward_listview);
        emptyView = ((ViewStub) findViewById(R.id.personal_reward_list_viewstub)).inflate();
        emptyView.setVisibility(View.GONE);
        emptyView.findViewById(R.id.common_button_exception).setOnClickListener(this);

        adapter = new RewardListAdapter(this, AppPreferences.getUserId(), new RewardEmptyCallback(this), false);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new RewardRefreshListener(this));
        listView.setOnItemClickListener(new RewardItemClickListener(this));
        listView.getRefreshableView().setOnScrollListener(new RewardScrollListener(this));
        loadMore();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.stopPlayback();
    }

    /**
     * Requests the page after the rewards already shown.
     */
    final void loadMore() {
        rewardApi.getRewardList(adapter.getCount(), 8, userId, 0L, new RewardListCallback(this, this));
    }

    @Override
    public void onClick(View v) {
        // The retry button of the empty view.
        loadMore();
    }
}
