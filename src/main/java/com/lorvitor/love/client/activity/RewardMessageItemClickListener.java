/*
 * Opens the right screen for a tapped reward notice: a praise notice opens the list of people who
 * praised, and any other kind opens the reward detail.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvitor.love.R;
import com.lorvitor.love.entity.RewardMessage;
import com.lorvitor.love.util.AppPreferences;

/**
 * 打赏消息列表点击事件监听器
 */
class RewardMessageItemClickListener implements AdapterView.OnItemClickListener {
    final RewardMessageLogActivity activity;

    RewardMessageItemClickListener(RewardMessageLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        RewardMessage rewardMessage = (RewardMessage) parent
                .getItemAtPosition(position);

        // The type is compared with the same resource string that RewardPraiseCallback sends as
        // commentType.
        if (rewardMessage.commentType.equals(activity.getResources().getString(R.string.rewardmessage_agree_reward))) {// 点赞
            Intent intent = new Intent(activity.getApplicationContext(),
                    RewardAgreePersonActivity.class);
            intent.putExtra("rewardId",
                    rewardMessage.rewardId);
            // hostId is the logged-in user, since RewardPraiseCallback sends praise notices to the
            // reward's owner.
            intent.putExtra("hostId",
                    AppPreferences.getUserId());
            intent.putExtra("rewardText",
                    rewardMessage.rewardText);
            activity.startActivity(intent);
        } else {
            // 跳转到打赏详情
            Intent intent = new Intent(activity.getApplicationContext(),
                    RewardDetailActivity.class);
            // The extra key here is lowercase "rewardid", unlike "rewardId" above, and
            // pressedItemPosition is passed as a String.
            intent.putExtra("rewardid", rewardMessage.rewardId);
            intent.putExtra("pressedItemPosition", "1");
            activity.startActivity(intent);
        }
    }
}
