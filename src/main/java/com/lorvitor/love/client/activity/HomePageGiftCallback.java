/*
 * Shows the reward summary on a home page. With at least one entry, the label carries the total
 * count and the first entry's gift icon, amount and text are displayed. With no entries, the whole
 * reward block is hidden.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class HomePageGiftCallback extends ApiCallback<Map> {

    final PersonalHomePageActivity activity;

    HomePageGiftCallback(PersonalHomePageActivity activity, Context context, boolean canShowProgressDialog) {
        super(context, canShowProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map result, Response response) {
        // The label uses count, not the size of list; for example, count 3.0 gives 我的悬赏（3）.
        int total = ((Double) result.get("count")).intValue();
        activity.spareMapList = (List<Map>) result.get("list");
        if (activity.spareMapList.size() > 0) {
            activity.rewardLabel.setText("我的悬赏（" + total + "）");
            activity.rewardGiftIcon.setImageURI(Uri.parse(((Map) activity.spareMapList.get(0).get("gift")).get("iconUrl").toString()));
            // giftAmount arrives as Double and is truncated, so 2.0 shows as X2.
            activity.rewardGiftCount.setText("X" + ((Double) activity.spareMapList.get(0).get("giftAmount")).intValue());
            // When the entry has ids, its text is built as linked spans through
            // CommonUtils.buildLinkText; otherwise the text is set as plain text.
            if (activity.spareMapList.get(0).get("ids") != null) {
                SpannableStringBuilder spannableString = CommonUtils.buildLinkText(context,
                        activity.spareMapList.get(0).get("text").toString(),
                        (List<String>) activity.spareMapList.get(0).get("ids"), "", 0L, false);
                activity.rewardText.setText(spannableString);
            } else {
                activity.rewardText.setText(activity.spareMapList.get(0).get("text").toString());
            }
        } else {
            activity.rewardLabel.setVisibility(View.GONE);
            activity.rewardGiftIcon.setVisibility(View.GONE);
            activity.rewardGiftCount.setVisibility(View.GONE);
            activity.rewardText.setVisibility(View.GONE);
            activity.rewardItem.setVisibility(View.GONE);
        }

    }
}
