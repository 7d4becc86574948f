/*
 * Finishes a gift send after the server accepts the reply. It closes the gift dialog and works out
 * the discounted gift value from the poster's level. It sends a newgiftmessage command message to
 * the poster through the Hyphenate chat client, carrying the gift, count, value, sender and reward
 * text. It then raises the row's reward count in the adapter and opens RewardDetailActivity. The
 * count is read again from subtitleText, so that text must still hold the number sent in the
 * request.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.client.activity.RewardDetailActivity;
import com.lorvitor.love.entity.Gift;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.UserUtils;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SendGiftCallback extends ApiCallback<Map> {

    final SendGiftClickListener owner;

    SendGiftCallback(SendGiftClickListener owner, Context context, boolean showProgress) {
        super(context, showProgress);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Map data, Response response) {
        owner.owner.owner.dialog.dismiss();

        long userid = ((Double) ((Map) ((Map) owner.owner.owner.items.get(owner.owner.position)).get("user")).get("userId")).longValue();
        // The poster's wealth and charm, stored as Doubles, are truncated to int before the level
        // is computed; the level then picks the discount rate.
        int level = UserUtils.getLevel(((Map) ((Map) owner.owner.owner.items.get(owner.owner.position)).get("user")).get("").toString(),
                ((Double) ((Map) ((Map) owner.owner.owner.items.get(owner.owner.position)).get("user")).get("wealth")).intValue(),
                ((Double) ((Map) ((Map) owner.owner.owner.items.get(owner.owner.position)).get("user")).get("charm")).intValue());
        double discount = UserUtils.getDiscountRate(level);
        // The value is score times count, divided by 100 and scaled by the rate. For example,
        // score 500 and count 11 give 5500, then 55.0, and a rate of 0.9 gives 49.5. The two ints
        // are multiplied before the division.
        double giftValue = ((Gift) owner.owner.owner.extraInfo.get("gift")).score.intValue() * Integer.valueOf(owner.owner.owner.subtitleText.getText().toString().trim()) / (double) 100 * discount;

        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("newgiftmessage");
        message.setTo(String.valueOf(userid));
        message.setAttribute("time", String.valueOf(System.currentTimeMillis()));
        message.setAttribute("rewardId", ((Double) ((Map) owner.owner.owner.items.get(owner.owner.position)).get("reward")).longValue());
        message.setAttribute("rewardGiftIcon", ((Map) ((Map) owner.owner.owner.items.get(owner.owner.position)).get("gift")).get("iconUrl").toString());
        // giftCount is sent as an int, while giftValue is sent as its String form.
        message.setAttribute("giftCount", Integer.valueOf(owner.owner.owner.subtitleText.getText().toString().trim()).intValue());
        message.setAttribute("giftValue", String.valueOf(giftValue));
        message.setAttribute("giftName", ((Gift) owner.owner.owner.extraInfo.get("gift")).name);
        //打赏人昵称和头像
        message.setAttribute("userName", owner.owner.owner.currentUser.nickname);
        message.setAttribute("userAvatar", owner.owner.owner.currentUser.avatarUrl);


        /*
         *打赏框里文本带话题拿过去时
         */
        if (((Map) owner.owner.owner.items.get(owner.owner.position)).get("ids") != null) {
            // With ids present, the text is rebuilt by CommonUtils.buildLinkText and sent as a
            // plain string; otherwise the raw text is sent.
            owner.owner.owner.spannableContent = CommonUtils.buildLinkText(context, ((Map) owner.owner.owner.items.get(owner.owner.position)).get("text").toString(),
                    (List) ((Map) owner.owner.owner.items.get(owner.owner.position)).get("ids"),
                    "",
                    0L,
                    false);

            message.setAttribute("rewardText", owner.owner.owner.spannableContent.toString());
        }else {
            message.setAttribute("rewardText", ((Map) owner.owner.owner.items.get(owner.owner.position)).get("text").toString());
        }
        message.addBody(cmdBody);

        EMClient.getInstance().chatManager().sendMessage(message);

        //自增打赏数量
        owner.owner.owner.incrementCount(owner.owner.position, false);

        //直接跳转到打赏详情页
        Intent intent = new Intent(context, RewardDetailActivity.class);
        // These intent keys match the ones RewardDetailCallback uses, except that no showsoftinput
        // extra is set here.
        intent.putExtra("rewardid", ((Double) ((Map) owner.owner.owner.items.get(owner.owner.position)).get("reward")).longValue());
        intent.putExtra("pressedItemPosition", String.valueOf(owner.owner.position));
        context.startActivity(intent);
    }

    @Override
    public void failure(RetrofitError error) {
        // Failures are passed straight to ApiCallback.
        super.failure(error);
    }
}
