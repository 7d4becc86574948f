/*
 * Lists tasks from server maps. Each row shows the description with an optional step marker, a
 * state icon and a reward line. setTasks replaces the whole list. Each icon gets a
 * TaskClickListener, which claims the reward through rewardApi. The reward callbacks then call
 * listener.onTaskChanged. Tasks are told apart in two ways: the numeric id picks the step marker,
 * while the exact description text picks the reward wording here and the reward type in
 * TaskClickListener.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskAdapter extends BaseAdapter {
    /**
     * Each map is read for id, description, receiveSymbol, gold, wealth and charm, and the numbers
     * must be Double for the casts below. The list starts empty, so getCount is 0 before setTasks.
     */
    List<Map> tasks = new ArrayList<>();

    /**
     * Called by GoldRewardCallback and CharmRewardCallback after a claim succeeds.
     */
    TaskChangeListener listener;

    /**
     * Created once per adapter and shared by every row's TaskClickListener.
     */
    UserService rewardApi;

    Context context;

    public static interface TaskChangeListener {
        public void onTaskChanged();
    }

    public TaskAdapter(final Context context, TaskChangeListener listener) {
        this.rewardApi = ServiceFactory.createService(UserService.class);
        this.listener = listener;
        this.context = context;

    }

    /**
     * reset tasks.
     *
     * @param tasks
     */
    public void setTasks(List<Map> tasks) {
        // Stores the caller's list as is, so later changes to that list show up on the next
        // redraw.
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the task map. Callers read tasks directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskViewHolder taskViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.task_listview_item, parent, false);
            taskViewHolder = new TaskViewHolder();
            taskViewHolder.nameView = (TextView) convertView.findViewById(R.id.task_name);
            taskViewHolder.awardView = (TextView) convertView.findViewById(R.id.task_award);
            taskViewHolder.iconView = (ImageView) convertView.findViewById(R.id.task_icon);
            convertView.setTag(taskViewHolder);
        } else {
            taskViewHolder = (TaskViewHolder) convertView.getTag();
        }

        //start binding data
        if (((Double) tasks.get(position).get("id")).intValue() == 2) {
            taskViewHolder.nameView.setText(tasks.get(position).get("description").toString() + "（1/2）");
        } else if (((Double) tasks.get(position).get("id")).intValue() == 9) {
            taskViewHolder.nameView.setText(tasks.get(position).get("description").toString() + "（2/2）");
        } else if (((Double) tasks.get(position).get("id")).intValue() == 6 || ((Double) tasks.get(position).get("id")).intValue() == 5) {
            taskViewHolder.nameView.setText(tasks.get(position).get("description").toString() + "（1/3）");
        } else if (((Double) tasks.get(position).get("id")).intValue() == 12 || ((Double) tasks.get(position).get("id")).intValue() == 10) {
            taskViewHolder.nameView.setText(tasks.get(position).get("description").toString() + "（2/3）");
        } else if (((Double) tasks.get(position).get("id")).intValue() == 11 || ((Double) tasks.get(position).get("id")).intValue() == 13) {
            taskViewHolder.nameView.setText(tasks.get(position).get("description").toString() + "（3/3）");
        } else {
            taskViewHolder.nameView.setText(tasks.get(position).get("description").toString());
        }


        //(0：领取，1：去完成，其他：已领取)
        if (((Double) tasks.get(position).get("receiveSymbol")).intValue() == 1) {
            taskViewHolder.iconView.setImageResource(R.drawable.task_go_to_finish);
        } else if (((Double) tasks.get(position).get("receiveSymbol")).intValue() == 0) {
            taskViewHolder.iconView.setImageResource(R.drawable.task_get_award_icon);
        } else {
            taskViewHolder.iconView.setImageResource(R.drawable.task_getaward_already);
        }

        // The listener is rebound on every bind, so a recycled icon acts on its current position.
        taskViewHolder.iconView.setOnClickListener(new TaskClickListener(this, position));

        //分别判断该任务获得的物品
        if (tasks.get(position).get("description").toString().equals("赢得1次悬赏") || tasks.get(position)
                .get("description").toString().equals("参加红包扫雷，累计收到2000钻石") || tasks.get(position).get("description").toString().equals("参加红包扫雷，累计收到20000钻石") || tasks.get(position).get("description").toString().
                equals("发起红包扫雷，累计发出2000钻石") || tasks.get(position).get("description").toString().equals("发起红包扫雷，累计发出20000钻石")) {
            // The reward is taken from the first nonzero field, checked in the order gold, wealth,
            // charm. gold uses the 钻石 label, and both wealth and charm use 魅力值. For example, gold
            // 0 and wealth 50 shows 累积获得50魅力值.
            if (((Double) tasks.get(position).get("gold")).intValue() != 0) {
                taskViewHolder.awardView.setText("累积获得" + ((Double) tasks.get(position).get("gold")).intValue() + "钻石");
            } else if (((Double) tasks.get(position).get("wealth")).intValue() != 0) {
                taskViewHolder.awardView.setText("累积获得" + ((Double) tasks.get(position).get("wealth")).intValue() + "魅力值");
            } else if (((Double) tasks.get(position).get("charm")).intValue() != 0) {
                taskViewHolder.awardView.setText("累积获得" + ((Double) tasks.get(position).get("charm")).intValue() + "魅力值");
            } else {
                // The text is set to empty explicitly so a recycled row does not keep an earlier
                // reward line.
                taskViewHolder.awardView.setText("");
            }
        } else {
            if (((Double) tasks.get(position).get("gold")).intValue() != 0) {
                taskViewHolder.awardView.setText("获得" + ((Double) tasks.get(position).get("gold")).intValue() + "钻石");
            } else if (((Double) tasks.get(position).get("wealth")).intValue() != 0) {
                taskViewHolder.awardView.setText("获得" + ((Double) tasks.get(position).get("wealth")).intValue() + "魅力值");
            } else if (((Double) tasks.get(position).get("charm")).intValue() != 0) {
                taskViewHolder.awardView.setText("获得" + ((Double) tasks.get(position).get("charm")).intValue() + "魅力值");
            } else {
                // With all three amounts at zero, a generic label is picked by description. A
                // description outside these cases leaves the text unchanged, and on a recycled row
                // that may be another task's reward.
                switch (tasks.get(position).get("description").toString()) {
                    case "每日登录":
                    case "为喜欢的悬赏点赞":
                    case "悬赏被赞1次":
                    case "打赏喜欢的悬赏":
                    case "悬赏被打赏1次":
                    case "私聊喜欢的人并赠送1件礼物":
                    case "呼朋唤友玩对影（分享到微信好友、微信朋友圈、QQ好友、QQ空间）":
                        taskViewHolder.awardView.setText("钻石奖励");

                        break;
                    case "参加1次红包扫雷":
                    case "发起1次红包扫雷":
                        taskViewHolder.awardView.setText("魅力值奖励");
                        break;
                }
            }
        }
        return convertView;
    }

    class TaskViewHolder {
        TextView nameView;

        TextView awardView;

        ImageView iconView;
    }

}
