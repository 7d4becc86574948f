/*
 * Finishes a gift send. It raises the gift counter, closes the gift dialog and sends a
 * newgiftmessage CMD message to the reward owner with the gift name, count and value, then reloads
 * the page. The gift comes from giftSelection, filled by GiftItemClickListener2.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.Gift;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.UserUtils;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 发送礼物回调
 */
class SendGiftCallback extends ApiCallback<Map> {

    final RewardDetailActivity activity;

    SendGiftCallback(RewardDetailActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map map, Response response) {
        activity.giftCountText.setVisibility(View.VISIBLE);
        // The counter text has a leading tab that trim removes: "\t2" becomes 3, and empty text
        // starts from 0.
        int giftCount = 0;
        if (activity.giftCountText.getText().toString().trim().length() > 0) {
            giftCount = Integer.valueOf(activity.giftCountText.getText().toString().trim());
        }
        giftCount += 1;
        activity.giftCountText.setText("\t" + giftCount);
        // giftDialog is the one opened by GiftListCallback3.
        activity.giftDialog.dismiss();
        long userId = ((Double) activity.userInfo.get("userId")).longValue();
        User user = UserDao.getInstance().getUser(AppPreferences.getUserId());
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        String action = "newgiftmessage";
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        // Value is score × count ÷ 100 × discount rate; score 500 and count 3 give 15.0 before the
        // discount. giftCountEdit must hold an integer, or Integer.valueOf throws
        // NumberFormatException.
        double giftValue = (((Gift) activity.giftSelection.get("gift")).score * Integer.valueOf(activity.giftCountEdit.getText().toString().trim()) / 100.0) * UserUtils.getDiscountRate(activity.discountLevel);
        message.setTo(String.valueOf(userId));
        message.setAttribute("time", String.valueOf(System.currentTimeMillis()));
        message.setAttribute("rewardId", activity.rewardId);
        // The icon is the reward's own gift from giftInfo, not the gift just sent.
        message.setAttribute("rewardGiftIcon", activity.giftInfo.get("iconUrl").toString());
        message.setAttribute("giftCount", Integer.valueOf(activity.giftCountEdit.getText().toString().trim()));
        message.setAttribute("giftValue", String.valueOf(giftValue));
        message.setAttribute("giftName", activity.giftSelection.get("giveGiftName").toString());
        message.setAttribute("userName", user.nickname);
        message.setAttribute("userAvatar", user.avatarUrl);
        // With mention ids, the reward text is rebuilt with links, as in the reply and praise
        // callbacks.
        if (activity.mentionIds != null) {
            activity.rewardText = CommonUtils.buildLinkText(context, activity.rewardMap.get("text").toString(), activity.mentionIds, "", 0, false);
            message.setAttribute("rewardText", activity.rewardText.toString());
        } else {
            message.setAttribute("rewardText", activity.rewardMap.get("text").toString());
        }
        message.addBody(cmdBody);
        EMClient.getInstance().chatManager().sendMessage(message);
        activity.loadPage();
    }

    /**
     * Failures get only the base class handling: the dialog stays open and nothing is counted.
     */
    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }

}
