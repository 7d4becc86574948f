/*
 * Builds the discovery screen: a set of rows, each opening its own activity, plus three counters
 * filled from network calls. The task, game-card and red-packet counters load when the view is
 * created. Game cards and red packets reload on every resume, and all three reload whenever the
 * fragment is shown after being hidden. Each load passes this fragment to a callback that writes
 * the result straight into a counter view, so those views must be bound before any reply arrives.
 * The current rank issue is fetched on each view creation and is only read when the rank row is
 * tapped.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.UserUtils;

public class FindFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    /** 任务 */
    private RelativeLayout taskEverydayLayout;

    /** 有奖互动 */
    private RelativeLayout taskRewardLayout;

    /** 排行榜 */
    private RelativeLayout taskRankLayout;

    /** 梦幻红包 */
    private RelativeLayout redPacketLayout;

    /** 扭蛋抽奖 */
    private RelativeLayout goldDrawLayout;

    /** 小游戏 */
    private RelativeLayout gameRankLayout;

    /** 每日任务计数器 */
    TextView taskCountView;

    /** 梦幻红包计数器 */
    TextView redPacketCountView;

    /** 扭蛋抽奖计数器 */
    TextView goldDrawCountView;

    /** 排行榜期号 */
    int rankIssue;

    /** 意图 */
    private Intent intent;

    /** 性别代码 */
    private String genderCode;

    /** 用户 API 客户端 */
    private UserService taskApi = ServiceFactory.createService(UserService.class);

    /** 排行榜 API 客户端 */
    private RewardRankService rankApi = ServiceFactory.createService(RewardRankService.class);

    /** 当前用户 */
    private User currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again after being hidden: all three counters are refreshed here, because a
        // hide/show switch does not run onResume.
        if (!hidden) {
            loadTaskCount(); // 加载每日任务计数器
            loadGameCardCount(); // 加载游戏卡数量
            loadRedPacketCount(); // 加载动态红包
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The task counter is not reloaded here, only on view creation and when the fragment is
        // unhidden.
        loadGameCardCount(); // 加载游戏卡数量
        loadRedPacketCount(); // 加载动态红包
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched asynchronously. Until RankIssueCallback stores the reply, rankIssue keeps its
        // default 0, and that is what the rank row would pass.
        loadCurrentRankIssue();
        // Requires currentUser, loaded at construction from the stored user id, to be non-null. A
        // male user gets "F"; otherwise "M".
        genderCode = UserUtils.isMale(currentUser.sex) ? "F" : "M";
        View view = inflater.inflate(R.layout.find, container, false);

        taskRewardLayout = (RelativeLayout) view.findViewById(R.id.task_reward);
        taskEverydayLayout = (RelativeLayout) view.findViewById(R.id.task_everyday);
        redPacketLayout = (RelativeLayout) view.findViewById(R.id.dynamic_red_packet);
        goldDrawLayout = (RelativeLayout) view.findViewById(R.id.gold_draw);
        goldDrawCountView = (TextView) view.findViewById(R.id.gold_draw_arrow_count);
        taskCountView = (TextView) view.findViewById(R.id.task_count);
        goldDrawCountView = (TextView) view.findViewById(R.id.gold_draw_arrow_count);
        redPacketCountView = (TextView) view.findViewById(R.id.dynamic_red_packet_count);

        taskRankLayout = (RelativeLayout) view.findViewById(R.id.task_rank);
        gameRankLayout = (RelativeLayout) view.findViewById(R.id.game_rank);
        taskRankLayout.setOnClickListener(this);

        taskRewardLayout.setOnClickListener(this);
        taskEverydayLayout.setOnClickListener(this);
        goldDrawLayout.setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
        gameRankLayout.setOnClickListener(this);

        // Counter loads come after every counter view is bound, since their callbacks write into
        // those views.
        loadTaskCount(); // 加载每日任务计数器
        loadGameCardCount(); // 加载游戏卡数量
        loadRedPacketCount(); // 加载动态红包
        return view;
    }

    /**
     * 加载动态红包计数器
     */
    private void loadRedPacketCount() {
        // Requests the red envelope list with 0 and 20; the callback reads only the waiting count
        // from the reply.
        taskApi.getRedEnvelopeList(0, 20, new RedPacketCountCallback(this, getActivity()));
    }

    /**
     * 加载游戏卡数量
     */
    private void loadGameCardCount() {
        taskApi.getGameCardAmount(new GameCardCountCallback(this, getActivity()));
    }

    /**
     * 加载每日任务计数器
     */
    private void loadTaskCount() {
        // Passes true as the showProgressDialog flag, which the other two counter loads do not
        // set.
        rankApi.getTaskList(new TaskCountCallback(this, getActivity(), true));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Each row id opens one activity; only the rank row adds an extra, the current issue under
        // "issue". Ids not listed here do nothing.
        switch (v.getId()) {
        case R.id.task_rank:
            // 排行榜
            intent = new Intent(getActivity(), RankActivity.class);
            intent.putExtra("issue", rankIssue);
            startActivity(intent);
            break;
        case R.id.task_reward:
            // 有奖互动
            intent = new Intent(getActivity(), RewardActivity.class);
            startActivity(intent);
            break;
        case R.id.task_everyday:
            // 每日任务
            intent = new Intent(getActivity(), TaskActivity.class);
            startActivity(intent);
            break;
        case R.id.dynamic_red_packet:
            // 动态红包
            intent = new Intent(getActivity(), RedPacketActivity.class);
            startActivity(intent);
            break;
        case R.id.gold_draw:
            // 扭蛋抽奖
            intent = new Intent(getActivity(), ScoreActivity.class);
            startActivity(intent);
            break;

        case R.id.game_rank:
            intent = new Intent(getActivity(), GameActivity.class);
            startActivity(intent);
            break;
        }
    }

    /**
     * 加载最新期号
     */
    private void loadCurrentRankIssue() {
        // Asks for the weekly charm ranking; RankIssueCallback keeps only the issue of the first
        // entry.
        rankApi.getCharmHallOfFame("week", new RankIssueCallback(this, getActivity()));
    }

}
