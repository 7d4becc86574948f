/*
 * Builds the jackpot notice text for RedPacketActivity from "redEnvelopeUserList". Each entry can
 * add up to two notices: one from grabFormat when its isStepMine flag is true, and one from
 * bonusFormat when its jackPotGold is nonzero. The notices are joined with runs of tabs in a new
 * messageBuilder and set on jackpotMessage, which is hidden when fewer than three entries arrive.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class RedPacketCallback extends ApiCallback<Map> {

    final RedPacketActivity activity;

    RedPacketCallback(RedPacketActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        // A new builder on every response, so a reload replaces the earlier message instead of
        // adding to it.
        activity.messageBuilder = new StringBuilder();
        List<Map> list = (List<Map>) map.get("redEnvelopeUserList");
        // With fewer than three entries the view is hidden, but the text is still built and set
        // below.
        if (list.size() < 3) {
            activity.jackpotMessage.setVisibility(View.GONE);
        } else {
            activity.jackpotMessage.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < list.size(); i++) {
            Map maps = list.get(i);
            // The user value is used in its string form with a trailing tab, and both notices
            // share it.
            String redPacketCatchOuter = maps.get("user").toString() + "\t";
            boolean isStepMine = (Boolean) maps.get("isStepMine");
            if (isStepMine) {
                // Gold values arrive as Double and are cut to int before formatting.
                int redPacketPrize = ((Double) maps.get("redEnvelopeGold")).intValue();
                String redPacketOwner = "\t" + maps.get("redEnvelopeGiveUser").toString();
                String jackpotInfo = String.format(activity.grabFormat, redPacketCatchOuter, redPacketPrize, redPacketOwner);
                // A run of tabs after each notice keeps the notices apart within one line of text.
                activity.messageBuilder.append(jackpotInfo).append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            }
            // For example, gold 50 with jackPotGold 200 formats bonusFormat with 50 and 200, while
            // jackPotGold 0 adds nothing.
            if (((Double) maps.get("jackPotGold")).intValue() != 0) {
                int jackpotOuterPrize = ((Double) maps.get("gold")).intValue();
                int winnerPrize = ((Double) maps.get("jackPotGold")).intValue();
                String jackpotWinnerInfo = String.format(activity.bonusFormat, redPacketCatchOuter, jackpotOuterPrize, winnerPrize);
                activity.messageBuilder.append(jackpotWinnerInfo).append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            }
        }
        String text = activity.messageBuilder.toString();
        activity.jackpotMessage.setText(text);
    }
}
