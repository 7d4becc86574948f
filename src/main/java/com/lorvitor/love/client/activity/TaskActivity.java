/*
 * Runs the daily task screen. onCreate finds the header, the superman area and the seven day
 * icons, puts a TaskAdapter on the list, and then asks the reward service for the task list
 * through a TaskStatusCallback that holds this activity. Tapping the award icon asks the user
 * service to hand out the superman reward for taskId. The day icon views and the two drawable
 * arrays run in parallel, with index 0 standing for day 1.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.TaskAdapter;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.rest.a.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 每日任务: today's tasks with their rewards, the seven day badges and the superman award.
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both service proxies come from ServiceFactory when the activity object is built, before
     * onCreate runs.
     */
    private final RewardRankService taskApi = ServiceFactory.createService(RewardRankService.class);
    private final UserService userApi = ServiceFactory.createService(UserService.class);

    /** 今日完成的任务数 */
    int finishedCount;
    /** 达人任务编号 */
    long taskId;
    /** 达人奖励已领取的钻石 */
    int selectedDay;
    /** 已连续完成的天数 */
    int checkedDays;

    TaskAdapter adapter;
    ImageView supermanGetAward, supermanIcon;
    TextView headerExplain, supermanDays;
    View headerShadow, goldDashedLine, daysTotalLayout;
    private TextView dayCountView;

    /**
     * Holds seven views in the order day1 to day7, so index i is day i + 1. goldDayIcons and
     * grayDayIcons use the same indexes.
     */
    List<View> dayIcons = new ArrayList<View>();
    int[] goldDayIcons = new int[7];
    int[] grayDayIcons = new int[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        setTitle(R.string.task_title);

        supermanGetAward = (ImageView) findViewById(R.id.task_superman_getaward);
        supermanIcon = (ImageView) findViewById(R.id.task_superman_icon);
        headerExplain = (TextView) findViewById(R.id.task_header_explain);
        supermanDays = (TextView) findViewById(R.id.task_superman_days);
        headerShadow = findViewById(R.id.task_header_shadow);
        goldDashedLine = findViewById(R.id.task_gold_dashed_line);
        daysTotalLayout = findViewById(R.id.task_days_total);
        dayCountView = (TextView) findViewById(R.id.task_day_count);
        int[] dayIds = {R.id.task_day1, R.id.task_day2, R.id.task_day3, R.id.task_day4,
                R.id.task_day5, R.id.task_day6, R.id.task_day7};
        for (int id : dayIds) {
            dayIcons.add(findViewById(id));
        }
        // Every slot of each array holds the same drawable, so any day index from 0 to 6 reads a
        // valid resource from either array.
        Arrays.fill(goldDayIcons, R.drawable.task_icon_day_gold);
        Arrays.fill(grayDayIcons, R.drawable.task_icon_day_gray);

        adapter = new TaskAdapter(this, new TaskRefreshListener(this));
        ((ListView) findViewById(R.id.task_listview)).setAdapter(adapter);
        supermanGetAward.setOnClickListener(this);

        // The task request starts last, after every view, the adapter and the click listener are
        // in place.
        initActionBar();
    }

    /**
     * Loads the task status again, so a claimed reward shows as taken.
     */
    void initActionBar() {
        taskApi.getTaskList(new TaskStatusCallback(this, this, true));
    }

    /**
     * 显示达人任务进行到第几天
     */
    void showDay(int day) {
        dayCountView.setText(getString(R.string.task_day_count, day));
    }

    /**
     * Only the award icon registers this listener, so any click here claims the reward. taskId is
     * sent as it stands, which is 0 if nothing has assigned it.
     */
    @Override
    public void onClick(View v) {
        // 领取达人奖励
        userApi.receiveTaskReward(taskId, "GOLD", new TaskAwardCallback(this, this));
    }
}
