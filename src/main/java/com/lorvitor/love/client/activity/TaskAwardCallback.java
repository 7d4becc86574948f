/*
 * Shows the award popup when the award request answers: it inflates the award dialog layout, shows
 * it as a transparent AlertDialogPro, fills in the diamond icon and name, animates the reward
 * count, and wires the confirm button to close the dialog. It then switches the task activity's
 * award button to its claimed image and disables it so it cannot be tapped again.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.entity.NumAnim;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class TaskAwardCallback extends ApiCallback<Map> {
	
	final TaskActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity TaskActivity
	 * @param context  Context.
	 */
	TaskAwardCallback(TaskActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	/**
	 * rewardNumber is read from the response map as a Double and truncated by intValue(), so 50.0
	 * is animated as 50.
	 */
	@Override
	protected void onResponse(Map resultData, Response response) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.task_get_award_dialog, null);
		AlertDialogPro dialog = new AlertDialogPro.Builder(context,
				R.style.theme_alertdialogpro_transparent).setView(view).show();
		
		Button confirmButton = (Button) view.findViewById(R.id.task_get_award_btn);
		TextView rewardView = (TextView) view.findViewById(R.id.task_get_award_count);
		TextView rewardNameView = (TextView) view.findViewById(R.id.task_get_award_name);
		SimpleDraweeView rewardImageView = (SimpleDraweeView) view.findViewById(R.id.task_get_award_icon);
		
		// 奖励显示为钻石
		rewardImageView.setImageResource(R.drawable.rank_award_score);
		rewardNameView.setText("钻石");
		
		// 播放奖励数字的动画
		NumAnim.startAnim(rewardView,
				((Double) resultData.get("rewardNumber")).intValue(), 200L);
		
		// The dialog is handed to the listener so the confirm button can dismiss it.
		confirmButton.setOnClickListener(new AwardDialogDismissListener(this, dialog));
		
		activity.supermanGetAward.setImageResource(R.drawable.task_getaward_already);
		activity.supermanGetAward.setEnabled(false);
	}
}
