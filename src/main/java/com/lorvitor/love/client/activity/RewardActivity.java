/*
 * Shows rewards in a pull-to-refresh list fed by RewardRankService in pages of eight. onCreate
 * builds the list, the adapter and a hidden empty view with a retry button, then loads the first
 * page. loadRewards always asks for offset 0 and hands replies to RewardLoadCallback.
 * loadMoreRewards continues from the adapter's item count and uses RewardRefreshCallback. The
 * retry button and a successful return from RewardCreateActivity both reload the first page, and
 * onPause stops the adapter's playback.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RewardListAdapter;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so one map is shared by every instance for the life of the process.
     */
    public static Map cache = new HashMap();

    /**
     * loadMoreRewards declares its own local offset, so this field takes no part in paging.
     */
    private final int offset = 0;
    
    List<Map> rewards = new ArrayList<Map>();

    final RewardRankService rewardService = ServiceFactory.createService(RewardRankService.class);
    private Button retryButton;
    ViewStub emptyViewStub;
    private View emptyView;
    RewardListAdapter adapter;
    PullToRefreshListView rewardList;
    Boolean loaded;
    private long startTime;

    @Override
    public void onPause() {
        super.onPause();

        adapter.stopPlayback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_reward);

        // The adapter receives whatever AppPreferences.getUserId returns as its startTime.
        startTime=AppPreferences.getUserId();
        initActionBar();

        loadRewards();
    }

    private void initActionBar(){
        rewardList = (PullToRefreshListView) findViewById(R.id.reward_list);
        
        emptyViewStub = (ViewStub) findViewById(R.id.reward_list_viewstub);
        // A ViewStub can be inflated only once, so this setup must not run twice for the same
        // layout.
        emptyView = emptyViewStub.inflate();
        emptyView.setVisibility(View.GONE);

        retryButton = (Button) emptyView.findViewById(R.id.common_button_exception);
        retryButton.setOnClickListener(this);
        
        adapter = new RewardListAdapter(this,startTime,new RewardListCallback2(this),true);
        rewardList.setAdapter(adapter);
        loadRewards();
        rewardList.setOnItemClickListener(new RewardItemClickListener2(this));

        rewardList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        rewardList.getLoadingLayoutProxy().setRefreshingLabel(null);
        // The later setMode call replaces the earlier one, so the list keeps PULL_FROM_END.
        rewardList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        rewardList.getLoadingLayoutProxy().setLoadingDrawable(null);
        rewardList.setOnRefreshListener(new RewardRefreshListener2(this));

        ((ListView) rewardList.getRefreshableView()).setOnScrollListener(new RewardScrollListener2(this));

    }

    final void loadRewards() {
        rewardService.getRewardList(0, 8, 0L, 0L, new RewardLoadCallback(this, this));
    }

    final void loadMoreRewards() {
        // The offset is the number of items already shown: with 16 rows, the next request asks for
        // 8 starting at 16.
        int offset = adapter.getCount();
        rewardService.getRewardList(offset, 8, 0L, 0L, new RewardRefreshCallback(this, this));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        
        switch (id) {
            case R.id.common_button_exception:
                loadRewards();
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
                Intent centerIntent = new Intent(this, RewardCreateActivity.class);
                centerIntent.putExtra("key", "create");
                startActivityForResult(centerIntent, 0);
                break;
            default:
                break;
        }
        // Falls through to super even after handling reward_create, so the return value comes from
        // BaseActivity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 is the one used when starting RewardCreateActivity above.
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    loadRewards();
                }
                break;
            default:
                break;
        }

    }

}
