/*
 * Turns the task-status response into the task screen's state: it counts finished tasks, reads the
 * master task log, filters paired tasks so only one of each pair stays, hands the list to the
 * adapter, and updates the day badges and header. It writes straight into TaskActivity fields, so
 * finishedCount and checkedDays are set before the badge and header code reads them.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class TaskStatusCallback extends ApiCallback<Map> {
	
	final TaskActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity    TaskActivity
	 * @param context     Context.
	 * @param showProgressDialog    是否显示等待对话框.
	 */
	TaskStatusCallback(TaskActivity activity, Context context,
			boolean showProgressDialog) {
		super(context, showProgressDialog);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(Map resultData, Response response) {
		// Reset before counting so an earlier response's total is not added to.
		activity.finishedCount = 0;
		
		List<Map> list = (List<Map>) resultData.get("taskStatusList");
		// masterTaskLog is optional; when present, taskList.id becomes taskId and gold becomes
		// selectedDay, both parsed from Double values.
		if (resultData.get("masterTaskLog") != null) {
			activity.taskId = ((Double) ((Map) ((Map) resultData.get("masterTaskLog")).get("taskList"))
					.get("id")).longValue();
			activity.selectedDay = ((Double) ((Map) resultData.get("masterTaskLog"))
					.get("gold")).intValue();
			
			// A gold value above 0 shows the award button as claimed and disables it; 0 or less
			// leaves it unchanged.
			if (activity.selectedDay > 0) {
				activity.supermanGetAward.setImageResource(R.drawable.task_getaward_already);
				activity.supermanGetAward.setEnabled(false);
			}

		}
		// Counts entries with a non-null finishTime; the threshold of 5 later decides today's
		// badge and the header.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).get("finishTime") != null) {
				activity.finishedCount++;
			}
		}
		// Each of the five passes handles one pair: when the first task has receiveSymbol 1 or 0,
		// its paired task is removed; otherwise the first task itself is removed. E.g.
		// receiveSymbol 2 on 为喜欢的悬赏点赞 drops that entry and keeps 赢得1次悬赏.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).get("description").toString().equals("为喜欢的悬赏点赞")) {
				if (((Double) list.get(i).get("receiveSymbol")).intValue() == 1
						|| ((Double) list.get(i).get("receiveSymbol")).intValue() == 0) {
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).get("description").toString()
								.equals("赢得1次悬赏")) {
							list.remove(j);
						}
					}
				} else {
					list.remove(i);
				}
			}
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).get("description").toString()
					.equals("参加红包扫雷，累计收到2000钻石")) {
				if (((Double) list.get(i).get("receiveSymbol")).intValue() == 1
						|| ((Double) list.get(i).get("receiveSymbol")).intValue() == 0) {
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).get("description").toString()
								.equals("参加红包扫雷，累计收到20000钻石")) {
							list.remove(j);
						}
					}
				} else {
					list.remove(i);
				}
			}
		}
		// This pass can remove the 2000 entry that the previous pass already used, so reordering
		// the passes changes which entries survive.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).get("description").toString().equals("参加1次红包扫雷")) {
				if (((Double) list.get(i).get("receiveSymbol")).intValue() == 1
						|| ((Double) list.get(i).get("receiveSymbol")).intValue() == 0) {
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).get("description").toString()
								.equals("参加红包扫雷，累计收到2000钻石")) {
							list.remove(j);
						}
					}
				} else {
					list.remove(i);
				}
			}
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).get("description").toString()
					.equals("发起红包扫雷，累计发出2000钻石")) {
				if (((Double) list.get(i).get("receiveSymbol")).intValue() == 1
						|| ((Double) list.get(i).get("receiveSymbol")).intValue() == 0) {
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).get("description").toString()
								.equals("发起红包扫雷，累计发出20000钻石")) {
							list.remove(j);
						}
					}
				} else {
					list.remove(i);
				}
			}
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).get("description").toString().equals("发起1次红包扫雷")) {
				if (((Double) list.get(i).get("receiveSymbol")).intValue() == 1
						|| ((Double) list.get(i).get("receiveSymbol")).intValue() == 0) {
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).get("description").toString()
								.equals("发起红包扫雷，累计发出2000钻石")) {
							list.remove(j);
						}
					}
				} else {
					list.remove(i);
				}
			}
		}
		
		// checkedDays comes from yesterdayStep and drives the badges and header below.
		activity.adapter.setTasks(list);
		activity.checkedDays = ((Double) resultData.get("yesterdayStep")).intValue();
		
		// 更新达人任务的完成情况徽章
		for (int j = 0; j < activity.dayIcons.size(); j++) {
			// Badges below checkedDays are gold, the one at checkedDays is gold only when
			// finishedCount is at least 5, and the rest are gray; e.g. checkedDays 2 with 5
			// finished gives gold for 0 to 2.
			if (j < activity.checkedDays) {
				((ImageView) activity.dayIcons.get(j)).setImageResource(activity.goldDayIcons[j]);
			} else if (j == activity.checkedDays && activity.finishedCount >= 5) {
				((ImageView) activity.dayIcons.get(j)).setImageResource(activity.goldDayIcons[j]);
			} else {
				((ImageView) activity.dayIcons.get(j)).setImageResource(activity.grayDayIcons[j]);
			}
		}
		
		// 更新达人任务完成天数的显示
		if (activity.checkedDays == 0) {
			// For checkedDays 0 to 6 the shown day is checkedDays + 1, e.g. 3 shows day 4.
			activity.showDay(1);
		} else if (activity.checkedDays == 1) {
			activity.showDay(2);
		} else if (activity.checkedDays == 2) {
			activity.showDay(3);
		} else if (activity.checkedDays == 3) {
			activity.showDay(4);
		} else if (activity.checkedDays == 4) {
			activity.showDay(5);
		} else if (activity.checkedDays == 5) {
			activity.showDay(6);
		} else if (activity.checkedDays == 6) {
			activity.showDay(7);
			// 第7天且今日已完成5个任务，则显示达人状态
			if (activity.finishedCount >= 5) {
				activity.headerExplain.setText("恭喜成为达人，保持达人身份还要继续每天做任务呦。");
				activity.headerShadow.setVisibility(View.GONE);
				activity.supermanIcon.setImageResource(R.drawable.task_icon_gold_star);
				activity.goldDashedLine.setVisibility(View.VISIBLE);
				activity.supermanDays.setVisibility(View.VISIBLE);
				activity.supermanDays.setText(
						"达人" + (activity.checkedDays - 5) + "天");
			}
		}  else {
			// 已连续完成超过一周，显示达人状态
			if (activity.finishedCount >= 5) {
				// Any checkedDays outside 0 to 6 lands here; e.g. 9 shows 达人4天, with the header
				// text and shadow chosen by finishedCount alone.
				activity.headerExplain.setText("恭喜成为达人，保持达人身份还要继续每天做任务呦。");
				activity.headerShadow.setVisibility(View.GONE);
			} else {
				activity.headerExplain.setText("今天还没有完成5个任务，徽章即将熄灭。");
				activity.headerShadow.setVisibility(View.VISIBLE);
			}
			activity.daysTotalLayout.setVisibility(View.GONE);
			activity.supermanIcon.setImageResource(R.drawable.task_icon_gold_star);
			activity.goldDashedLine.setVisibility(View.VISIBLE);
			activity.supermanDays.setVisibility(View.VISIBLE);
			activity.supermanDays.setText("达人" + (activity.checkedDays - 5) + "天");
		}
	}

}
