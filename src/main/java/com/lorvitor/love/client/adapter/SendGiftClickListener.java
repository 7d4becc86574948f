/*
 * Sends the chosen gift as a reply to a reward row once a gift has been picked. It fills the
 * adapter's shared userInfo map with the poster's id, reward id, GIFT type, gift id, count and a
 * zero fromReplyId, then posts it. SendGiftCallback handles the result.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import com.lorvitor.love.util.CommonUtils;

import java.util.Map;

/**
 * 赠送礼物
 */
class SendGiftClickListener implements View.OnClickListener {

    final RewardGiftClickListener owner;

    SendGiftClickListener(RewardGiftClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // GiftItemClickListener puts giveGiftId into extraInfo, and GiftListCallback starts a new
        // extraInfo each time the list loads, so an earlier load's choice does not carry over.
        if (owner.owner.extraInfo.containsKey("giveGiftId")) {
            owner.owner.userInfo.put("",
                    ((Double) ((Map) ((Map) owner.owner.items.get(owner.position)).get("user")).get("userId")).longValue());
            owner.owner.userInfo.put("rewardId",
                    ((Double) ((Map) owner.owner.items.get(owner.position)).get("reward")).longValue());
            owner.owner.userInfo.put("msgType", "GIFT");
            owner.owner.userInfo.put("giftId", owner.owner.extraInfo.get("giveGiftId"));
            // The count text must parse as an integer, as the 1, 11 and 99 options ensure.
            owner.owner.userInfo.put("giftCount", Integer.valueOf(owner.owner.subtitleText.getText().toString().trim()));
            owner.owner.userInfo.put("fromReplyId", 0);
            owner.owner.api.replyReward(owner.owner.userInfo, new SendGiftCallback(this, owner.owner.context, true));
        } else {
            CommonUtils.showToast("");
        }

    }
}
