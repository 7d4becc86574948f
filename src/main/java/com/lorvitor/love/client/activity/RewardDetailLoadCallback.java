/*
 * Applies one page of the reward detail response to the activity. The first response also fills
 * the header data (owner, reward, gift, mention and agree ids, counters) and adds it as the first
 * list item. Every response then refreshes the praise state and appends its replies to replyItems.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * 打赏主页面加载回调
 */
class RewardDetailLoadCallback extends ApiCallback<Map> {

    final RewardDetailActivity activity;

    RewardDetailLoadCallback(RewardDetailActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map map, Response response) {
        activity.replyList = (List) map.get("rewardReplyList");
        // hasMore is unboxed, so the response must carry it; it drives bottom-scroll loading and
        // the pull-to-refresh mode below.
        activity.hasMore = (Boolean) map.get("hasMore");

        Map item = new HashMap();

        // 首次加载时把头部合并到列表中
        if (activity.isFirstLoad) {
            activity.replyItems = new ArrayList<>();
            activity.userInfo = (Map) map.get("user");
            UserUtils.getLevel(activity.userInfo.get("sex").toString(), ((Double) activity.userInfo.get("wealth")).intValue(), ((Double) activity.userInfo.get("charm")).intValue());
            activity.rewardMap = (Map) map.get("reward");
            activity.mentionIds = (List) activity.rewardMap.get("ids");
            activity.giftInfo = (Map) activity.rewardMap.get("gift");
            activity.agreeIds = (List) activity.rewardMap.get("agreeIds");

            // Counts arrive as Double. Zero hides the counter; otherwise it shows the whole number
            // after a tab, which SendGiftCallback and ReplyRewardCallback later trim and
            // increment.
            if ((Double) activity.rewardMap.get("giveRewardGiftCount") > 0) {
                activity.giftCountText.setVisibility(View.VISIBLE);
                activity.giftCountText.setText("\t" + ((Double) activity.rewardMap.get("giveRewardGiftCount")).intValue());
            } else {
                activity.giftCountText.setVisibility(View.GONE);
            }

            if ((Double) activity.rewardMap.get("replyCount") > 0) {
                activity.replyCountText.setVisibility(View.VISIBLE);
                activity.replyCountText.setText("\t" + ((Double) activity.rewardMap.get("replyCount")).intValue());
            } else {
                activity.replyCountText.setVisibility(View.GONE);
            }

            item.put("user", activity.userInfo);
            item.put("reward", activity.rewardMap);
            // The header item holds "user" and "reward" keys, unlike the reply maps added after
            // it.
            activity.replyItems.add((Map) item);
            // Clearing the flag makes later calls append to the existing list instead of starting
            // over.
            activity.isFirstLoad = false;
        }

        if (activity.agreeIds != null) {
            // The current user id is widened to double so that the boxed Double matches list
            // entries by equals; a Long would never match.
            activity.liked = activity.agreeIds.contains((double) AppPreferences.getUserId());
            activity.praiseCountText.setText("\t" + String.valueOf(activity.agreeIds.size()));
        } else {
            activity.praiseCountText.setText("");
        }
        // liked keeps its earlier value when agreeIds is null; a liked reward shows the checked
        // icon with the praise button disabled.
        if (activity.liked) {
            activity.praiseIcon.setImageResource(R.drawable.reward_praise_checked);
            activity.praiseCountText.setTextColor(context.getResources().getColor(R.color.chat_only_mark));
            activity.praiseButton.setEnabled(false);
        } else {
            activity.praiseIcon.setImageResource(R.drawable.reward_praise_normal);
            activity.praiseCountText.setTextColor(context.getResources().getColor(R.color.look_all));
            activity.praiseButton.setEnabled(true);
        }

        for (int i = 0; i < activity.replyList.size(); i++) {
            item = (Map) activity.replyList.get(i);
            activity.replyItems.add((Map) item);
        }

        // The adapter is given the whole built-up list each time, header first.
        activity.adapter.setData(activity.replyItems);

        activity.refreshView.onRefreshComplete();

        // Once the server reports no more pages, pull-to-refresh is turned off.
        if (!activity.hasMore) {
            activity.refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // A pending reset reopens the reply panel aimed at the reward itself (replyCommentId 0)
        // with input mode 0, and it runs once each time the flag is set.
        if (activity.resetPending) {
            activity.resetPending = false;

            activity.replyPanel.setVisibility(View.VISIBLE);
            activity.replyCommentId = 0;
            activity.setInputMode(0);
        }
    }

}
