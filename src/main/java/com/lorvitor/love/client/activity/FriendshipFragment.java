/*
 * Hosts the friendship ranking as a pull-to-refresh list that loads from its end. The first entry
 * into the view with an empty adapter triggers setRefreshing, whose listener calls
 * loadFriendships. FriendshipCallback then fills the user and friendship lists on this fragment
 * and passes them to the adapter. The retry button on the error view restarts the same refresh
 * path. The package-visible fields are written by that callback.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.FriendshipAdapter;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的友谊排行榜
 *
 */
public class FriendshipFragment extends android.support.v4.app.Fragment {

    /** rootView */
    private View rootView;

    /** 下拉刷新列表 */
    PullToRefreshListView listView;

    /** 点击重试 */
    private Button retryButton;

    /** 友谊值 */
    int friendship;

    /** 异常情况提示 */
    ViewStub emptyViewStub;

    /** hasMore标记 */
    boolean hasMore;

    /** 排行榜 API 客户端 */
    private final RewardRankService friendshipApi = ServiceFactory.createService(RewardRankService.class);

    /** 用户列表适配器 */
    FriendshipAdapter adapter;

    /** 第一方用户列表List */
    List<User> friendUsers = new ArrayList<User>();

    /** 第二方用户列表List */
    List<User> otherUsers = new ArrayList<User>();

    /** 友谊值列表List */
    List<Integer> friendshipIds = new ArrayList<Integer>();

    /** 第一方用户 */
    Map user1Map = new HashMap();

    /** 第二方用户 */
    Map user2Map = new HashMap();

    /** 返回的view */
    private View view;

    /** 首次进入页面 */
    boolean initialLoad = true;


    public FriendshipFragment() {

    }

    public static FriendshipFragment newInstance() {
        return new FriendshipFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so its rows outlive view re-creation and
        // onActivityCreated can tell whether data is already loaded.
        adapter = new FriendshipAdapter(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.friendship, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.friendship_listview);
        emptyViewStub = (ViewStub) rootView.findViewById(R.id.friendship_viewstub);
        // Inflated at once so the retry button can be wired. Later setVisibility calls on the stub
        // apply to the inflated view, which starts hidden.
        view = emptyViewStub.inflate();
        emptyViewStub.setVisibility(View.GONE);
        retryButton = (Button) view.findViewById(R.id.common_button_exception);

        retryButton.setOnClickListener(new RetryClickListener(this));
        listView.setAdapter(adapter);
        // Only pulling from the end is allowed, so each pull loads more rows. FriendshipCallback
        // switches the list to DISABLED once hasMore is false.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.getLoadingLayoutProxy().setPullLabel(this.getResources().getString(R.string.common_label_pulllabel));
        listView.getLoadingLayoutProxy().setReleaseLabel(this.getResources().getString(R.string.common_label_releaselabel));
        listView.getLoadingLayoutProxy().setRefreshingLabel(this.getResources().getString(R.string.common_label_refreshinglabel));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here, after the view exists, so that the setRefreshing below reaches
        // loadFriendships.
        this.listView.setOnRefreshListener(new RefreshListener(this));
        // With no rows, the first entry starts the list via setRefreshing(). After a failed load has cleared
        // initialLoad, the error view is shown again instead.
        if (adapter.getCount() == 0 && this.initialLoad) {
            this.listView.setRefreshing();
        } else if (adapter.getCount() == 0 && !this.initialLoad) {
            emptyViewStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载友谊排行榜
     */
    final void loadFriendships() {
        // userId holds the adapter's row count, sent together with 20, so each request depends on
        // how many rows are already shown. On the first load it is 0.
        int userId = adapter.getCount();
        friendshipApi.getRank("friendship", userId, 20, new FriendshipCallback(this, getActivity()));
    }

}
