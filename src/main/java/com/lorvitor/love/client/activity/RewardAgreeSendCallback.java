/*
 * Completes the choice of a winner. It locks the agree list against further selection, hides the
 * select-winner controls and redraws the list with the winner. It then sends the winner a
 * Hyphenate CMD message named "newgiftmessage" that carries the gift, its count, a discounted
 * value and the sender's profile. The winner's user id, as a string, is the message recipient.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.entity.Gift;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.UserUtils;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * 赞同打赏Callback
 *
 */
class RewardAgreeSendCallback extends ApiCallback<Map> {

    final RewardAgreePersonActivity agreePersonActivity;

    RewardAgreeSendCallback(RewardAgreePersonActivity rewardAgreePersonActivity, Context context) {
        super(context);
        agreePersonActivity = rewardAgreePersonActivity;
    }

    @Override
    protected void onSuccess(Map res, Response response) {

        agreePersonActivity.agreeAdapter.setCheckable(false);
        agreePersonActivity.selectWinnerView.setVisibility(View.GONE);
        agreePersonActivity.selectWinnerLayout.setVisibility(View.GONE);

        List agreeList = (List) res.get("agreeList");
        agreePersonActivity.winnerUser = (Map) res.get("winerUser");
        agreePersonActivity.gift = (Map) res.get("gift");
        // Numbers in the response map arrive as Double and are narrowed. An amount of 0 is raised
        // to 1, so the list and the message show at least one gift.
        int giftAmount = ((Double) res.get("giftAmount")).intValue();
        giftAmount = (giftAmount == 0) ? 1 : giftAmount;
        agreePersonActivity.winnerUser.put("giftIcon", agreePersonActivity.gift.get("iconUrl").toString());
        long userId = ((Double) agreePersonActivity.winnerUser.get("userId")).longValue();

        // The +1 counts the winner alongside the remaining agree list, and the addition happens
        // before the text is joined.
        agreePersonActivity.agreeCountText.setText(agreeList.size() + 1 + "人觉得很赞");
        agreePersonActivity.agreeAdapter.setData(giftAmount, agreeList, agreePersonActivity.winnerUser);

        //发送环信消息
        Gift gift = new Gift();
        gift.name = agreePersonActivity.gift.get("name").toString();
        gift.iconUrl = agreePersonActivity.gift.get("iconUrl").toString();
        gift.wealth = ((Double) agreePersonActivity.gift.get("wealth")).intValue();
        gift.charm = ((Double) agreePersonActivity.gift.get("charm")).intValue();
        gift.friendship = ((Double) agreePersonActivity.gift.get("friendship")).intValue();
        gift.score = ((Double) agreePersonActivity.gift.get("score")).intValue();

        // The winner's level, taken from the winner the server sent (the winner need not be stored
        // here), sets the discount rate on the gift value.
        Map rewardUser = agreePersonActivity.winnerUser;
        int level = UserUtils.getLevel(rewardUser.get("sex").toString(), ((Double) rewardUser.get("wealth")).intValue(), ((Double) rewardUser.get("charm")).intValue());
        double rate = UserUtils.getDiscountRate(level);
        // score * giftAmount is integer arithmetic done before the division by 100.0. For example,
        // score 500, amount 2 and rate 0.8 give 1000 / 100.0 * 0.8 = 8.0, which is sent as the
        // string "8.0".
        double oDValue = gift.score * giftAmount / 100.0 * rate;

        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("newgiftmessage");
        cmdMsg.setTo(String.valueOf(userId));
        // time is the send moment in epoch milliseconds, sent as a string.
        cmdMsg.setAttribute("time", String.valueOf(System.currentTimeMillis()));
        cmdMsg.setAttribute("rewardId", agreePersonActivity.rewardId);
        cmdMsg.setAttribute("rewardGiftIcon", gift.iconUrl);
        cmdMsg.setAttribute("giftCount", giftAmount);
        cmdMsg.setAttribute("giftValue", String.valueOf(oDValue));
        cmdMsg.setAttribute("giftName", gift.name);
        cmdMsg.setAttribute("userName", agreePersonActivity.currentUser.nickname);
        cmdMsg.setAttribute("userAvatar", agreePersonActivity.currentUser.avatarUrl);
        cmdMsg.setAttribute("rewardText", agreePersonActivity.rewardText);
        cmdMsg.addBody(cmdBody);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

}
