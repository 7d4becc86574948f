/*
 * Finishes publishing a reward once the server returns the new reward id. It notifies each
 * mentioned user with a Hyphenate CMD message named "rewardmessage" and deletes the picture files
 * whose paths were saved as a JSON set in AppPreferences2. It then closes the create screen with
 * RESULT_OK. All its data comes from the create activity, reached through the submit click
 * listener.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.ImageUtils;

import java.util.Map;
import java.util.Set;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 发表悬赏Callback
 *
 */
class RewardSubmitCallback extends ApiCallback<Map> {
    final RewardSubmitClickListener submitClickListener;

    RewardSubmitCallback(RewardSubmitClickListener rewardSubmitClickListener, Context context,
                         boolean showProgressDialog) {
        super(context, showProgressDialog);
        submitClickListener = rewardSubmitClickListener;
    }

    @Override
    protected void onSuccess(Map res, Response response) {
        long rewardId = ((Double) res.get("reward")).longValue();
        // Notifications are skipped when no one is mentioned or when the mention list contains the
        // id 10000.
        if (submitClickListener.createActivity.mentionedIds.size() > 0 && !submitClickListener.createActivity.mentionedIds.contains(10000L)) {
            // Each pass builds a new message object, sets the recipient and attributes, then
            // sends.
            for (int k = 0; k < submitClickListener.createActivity.mentionedIds.size(); k++) {
                EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                EMCmdMessageBody cmdBody = new EMCmdMessageBody("rewardmessage");
                // Ids are stored as Long objects, so each is unboxed and turned into a string for
                // the recipient.
                cmdMsg.setTo(String.valueOf(((Long) submitClickListener.createActivity.mentionedIds.get(k)).longValue()));
                cmdMsg.setAttribute("commenttext", "");
                cmdMsg.setAttribute("time", String.valueOf(System.currentTimeMillis()));
                cmdMsg.setAttribute("rewardGiftIcon", submitClickListener.createActivity.giftIconUrl);
                cmdMsg.setAttribute("rewardText", submitClickListener.createActivity.displayText);
                cmdMsg.setAttribute("commentType", submitClickListener.createActivity.getResources().getString(R.string.rewardmessage_type_at_in_reward));
                cmdMsg.setAttribute("commentUserAvatar", submitClickListener.createActivity.currentUser.avatarUrl);
                cmdMsg.setAttribute("commentUserName", submitClickListener.createActivity.currentUser.nickname);
                // rewardId is the server's numeric reply narrowed from Double, for example 123.0
                // to 123.
                cmdMsg.setAttribute("rewardId", rewardId);
                cmdMsg.addBody(cmdBody);
                EMClient.getInstance().chatManager().sendMessage(cmdMsg);
            }
        }
        // The saved paths are parsed with the activity's Gson into a Set, and the files are
        // deleted only when the set is non-empty.
        if (AppPreferences2.getPicturePath() != null) {
            Set<String> set = submitClickListener.createActivity.gson.fromJson(AppPreferences2.getPicturePath(), Set.class);
            if(set.size() > 0) {
                ImageUtils.deleteImageFiles(set);
            }
        }
        // Setting the result before finish lets the caller of startActivityForResult see
        // RESULT_OK.
        submitClickListener.createActivity.setResult(Activity.RESULT_OK);
        submitClickListener.createActivity.finish();
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }

}
