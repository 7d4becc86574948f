/*
 * After the server records a praise, switches the praise control to its checked, disabled look and
 * shows the count plus one. It then notifies the reward owner with a rewardmessage CMD message and
 * refreshes the adapter's agree list.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.CommonUtils;

import java.util.Map;

import retrofit.client.Response;

/**
 * 打赏点赞回调
 */
class RewardPraiseCallback extends ApiCallback<Map> {

    final RewardDetailActivity activity;

    RewardPraiseCallback(RewardDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map map, Response response) {
        activity.praiseIcon.setImageResource(R.drawable.reward_praise_checked);
        activity.praiseCountText.setTextColor(activity.getResources().getColor(R.color.chat_only_mark));
        // agreeIds is the list from the first page load, so the shown count is its size plus this
        // praise; with no list, the count starts at 1.
        if (activity.agreeIds != null) {
            int praiseCount = activity.agreeIds.size() + 1;
            activity.praiseCountText.setText(String.valueOf(praiseCount));
        } else {
            activity.praiseCountText.setText("1");
        }
        activity.praiseButton.setEnabled(false);
        // No message goes out when the owner is the current user or has id 10000.
        if (((Double) activity.userInfo.get("userId")).longValue() != AppPreferences.getUserId()) {
            if (((Double) activity.userInfo.get("userId")).longValue() != 10000) {
                // The sender's local user record supplies the avatar and nickname, so it must
                // exist or the calls below throw.
                User user = UserDao.getInstance().getUser(AppPreferences.getUserId());
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                String action = "rewardmessage";
                EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                message.setTo(String.valueOf(((Double) activity.userInfo.get("userId")).longValue()));
                message.setAttribute("commenttext", "贡献1点魅力值");
                message.setAttribute("time", String.valueOf(System.currentTimeMillis()));
                message.setAttribute("rewardGiftIcon", activity.giftInfo.get("iconUrl").toString());
                // With mention ids, the text is rebuilt with links before sending, as in the reply
                // and gift callbacks.
                if (activity.mentionIds != null) {
                    activity.rewardText = CommonUtils.buildLinkText(context, activity.rewardMap.get("text").toString(), activity.mentionIds, "", 0, false);
                    message.setAttribute("rewardText", activity.rewardText.toString());
                } else {
                    message.setAttribute("rewardText", activity.rewardMap.get("text").toString());
                }
                // This commentType is the string RewardMessageItemClickListener checks to send a
                // tap to the praise list.
                message.setAttribute("commentType", context.getResources().getString(R.string.rewardmessage_agree_reward));
                message.setAttribute("commentUserAvatar", user.avatarUrl.toString());
                message.setAttribute("commentUserName", user.nickname.toString());
                message.setAttribute("rewardId", activity.rewardId);
                message.addBody(cmdBody);
                EMClient.getInstance().chatManager().sendMessage(message);
            }
        }
        // Runs on every success, after the UI changes above.
        activity.adapter.updateAgreeList();
    }
}
