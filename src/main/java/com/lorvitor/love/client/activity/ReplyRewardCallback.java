/*
 * After a reply to a reward is accepted, raises the shown reply count, closes the reply panel and
 * sends a rewardmessage CMD message to the person replied to. It then clears the input and reloads
 * the page. The target comes from replyCommentId and replyUserId, which ReplyTargetSelectListener
 * sets or RewardDetailLoadCallback resets to 0.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.CommonUtils;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 回复打赏回调
 */
class ReplyRewardCallback extends ApiCallback<Map> {
    final RewardDetailActivity activity;

    ReplyRewardCallback(RewardDetailActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map map, Response response) {
        activity.replyCountText.setVisibility(View.VISIBLE);
        int replyCount = 0;
        // The count text has a leading tab that trim removes: "\t4" becomes 5 and is written back
        // as "\t5"; empty text counts as 0, so the first reply shows 1.
        if (activity.replyCountText.getText().toString().trim().length() > 0) {
            replyCount = Integer.valueOf(activity.replyCountText.getText().toString().trim());
        }
        replyCount += 1;
        activity.replyCountText.setText("\t" + replyCount);

        activity.replyPanel.setVisibility(View.GONE);
        activity.setInputMode(2);
        // Same skip rule as praise, applied to the user the reply is sent to.
        long targetUserId = activity.replyCommentId == 0 ? ((Double) activity.userInfo.get("userId")).longValue() : activity.replyUserId;
        if (targetUserId != AppPreferences.getUserId()) {
            if (targetUserId != 10000) {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                String action = "rewardmessage";
                EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                // The same test picks the commentType string: the join-reward one for the reward,
                // the reply-details one for a comment.
                if (activity.replyCommentId == 0) {
                    message.setTo(String.valueOf(((Double) activity.userInfo.get("userId")).longValue()));
                    message.setAttribute("commentType", activity.getResources().getString(R.string.rewardmessage_type_join_reward));
                } else {
                    message.setTo(String.valueOf(activity.replyUserId));
                    message.setAttribute("commentType", activity.getResources().getString(R.string.reward_reply_details));
                }
                // The text is read here, before contentEdit is cleared further down.
                message.setAttribute("commenttext", activity.contentEdit.getText().toString());
                message.setAttribute("time", String.valueOf(System.currentTimeMillis()));
                message.setAttribute("rewardGiftIcon", activity.giftInfo.get("iconUrl").toString());
                // With mention ids, the reward text is rebuilt by CommonUtils.buildLinkText and
                // kept on the activity; without them, the raw text is sent.
                if (activity.mentionIds != null) {
                    activity.rewardText = CommonUtils.buildLinkText(context, activity.rewardMap.get("text").toString(), activity.mentionIds, "", 0, false);
                    message.setAttribute("rewardText", activity.rewardText.toString());
                } else {
                    message.setAttribute("rewardText", activity.rewardMap.get("text").toString());
                }
                // Sender avatar and nickname come from the locally stored record of the logged-in
                // user.
                message.setAttribute("commentUserAvatar", UserDao.getInstance().getUser(AppPreferences.getUserId()).avatarUrl);
                message.setAttribute("commentUserName", UserDao.getInstance().getUser(AppPreferences.getUserId()).nickname);
                message.setAttribute("rewardId", activity.rewardId);
                message.addBody(cmdBody);
                EMClient.getInstance().chatManager().sendMessage(message);
            }
        }
        activity.contentEdit.setText("");
        activity.loadPage();
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }

}
