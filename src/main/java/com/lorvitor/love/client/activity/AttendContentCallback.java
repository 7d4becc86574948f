package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Shows one reply of a reward (attendContent, a map like the rows of the reward reply list) and the
 * comments on it (list).
 */
class AttendContentCallback extends ApiCallback<Map> {
    final RewardReplyDetailsActivity activity;

    AttendContentCallback(RewardReplyDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        Map attend = (Map) map.get("attendContent");
        Map user = (Map) attend.get("fromUser");
        activity.attendId = ((Double) attend.get("rewardReply")).longValue();
        activity.joinName.setText(user.get("nickname").toString());
        activity.joinText.setText(attend.get("replyText") == null ? "" : attend.get("replyText").toString());
        activity.joinReward.setText(activity.rewardText);
        activity.joinCrown.setVisibility(activity.championPerson ? View.VISIBLE : View.GONE);
        activity.comments = (List) map.get("list");
        // Comments answering the reply's author leave out the "回复 name" part.
        activity.replyAdapter.setReplies(activity.comments, ((Double) user.get("userId")).longValue());
    }
}
