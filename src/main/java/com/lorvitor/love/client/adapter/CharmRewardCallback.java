/*
 * Handles a successful charm reward claim that TaskClickListener started. It inflates the award
 * layout into a transparent dialog and fills it with the charm icon, the label and an animated
 * count. It wires the button to dismiss the dialog. Last, it tells the task screen's
 * TaskChangeListener that the tasks changed.
 */
package com.lorvitor.love.client.adapter;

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

class CharmRewardCallback extends ApiCallback<Map> {
    final TaskClickListener clickListener;

    CharmRewardCallback(TaskClickListener clickListener, Context context) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    protected void onResponse(Map resultMap, Response rsp) {

        // The layout is inflated with no parent because the dialog builder takes it through
        // setView.
        View layout = LayoutInflater.from(context).inflate(R.layout.task_get_award_dialog, null);
        AlertDialogPro d = new AlertDialogPro.Builder(context, R.style.theme_alertdialogpro_transparent)
                .setView(layout)
                .show();
        Button btn = (Button) layout.findViewById(R.id.task_get_award_btn);
        TextView numView = (TextView) layout.findViewById(R.id.task_get_award_count);
        TextView nameView = (TextView) layout.findViewById(R.id.task_get_award_name);
        SimpleDraweeView imageView = (SimpleDraweeView) layout.findViewById(R.id.task_get_award_icon);
        imageView.setImageResource(R.drawable.rank_award_charm);
        nameView.setText("魅力值");
        // The cast requires rewardNumber to be a Double, and a missing key throws here. intValue
        // truncates, so 15.0 counts up to 15 over 200 ms.
        NumAnim.startAnim(numView, ((Double) resultMap.get("rewardNumber")).intValue(), 200L);
        btn.setOnClickListener(new CharmDialogDismissListener(this, d));
        // The callback reaches the TaskAdapter's listener through the click listener that sent the
        // request, so the owner hears about the claim only after it succeeds.
        clickListener.adapter.listener.onTaskChanged();

    }
}
