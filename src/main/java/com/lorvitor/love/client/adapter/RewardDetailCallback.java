/*
 * Runs after the server returns the status of a tapped reward. When rewardStatus is NORMAL, it
 * puts the row's reward id, poster id, gift icon, position and display text into a map and passes
 * it to the adapter's listener. It then opens RewardDetailActivity for that reward with the soft
 * keyboard requested. For any other status it only shows a warning toast.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.content.Intent;

import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.RewardDetailActivity;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class RewardDetailCallback extends ApiCallback<Map> {

    final RewardDetailClickListener owner;

    RewardDetailCallback(RewardDetailClickListener owner, Context context, boolean showProgress) {
        super(context, showProgress);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Map data, Response response) {

        // The comparison is case-sensitive, so only the exact string NORMAL opens the detail page.
        if(((String) data.get("rewardStatus")).equals("NORMAL")){//打赏状态正常，跳转到详情页
            owner.owner.textContent = ((Map) owner.owner.items.get(owner.position)).get("text").toString();
            List idsContent = (List) ((Map) owner.owner.items.get(owner.position)).get("ids");
            Map discountPrice = (Map) ((Map) owner.owner.items.get(owner.position)).get("gift");
            owner.owner.avatarUrl = discountPrice.get("iconUrl").toString();
            owner.owner.poster = (Map) ((Map) owner.owner.items.get(owner.position)).get("user");
            owner.owner.rewardTime = ((Double) owner.owner.poster.get("userId")).longValue();
            Map datalist = new HashMap<String, Object>();
            datalist.put("rewardId", ((Double) ((Map) owner.owner.items.get(owner.position)).get("reward")).longValue());
            datalist.put("userId", owner.owner.rewardTime);
            datalist.put("rewardGiftIcon", owner.owner.avatarUrl);
            // The position is stored twice: as a String under pressedItemPosition and as an int
            // under position.
            datalist.put("pressedItemPosition", String.valueOf(owner.position));
            datalist.put("position", owner.position);
            /*
            判断是否要回复带话题文本
             */
            if (idsContent != null) {
                // Text with ids is rebuilt through CommonUtils.buildLinkText and passed as a plain
                // string; otherwise the raw text is used.
                owner.owner.spannableContent = CommonUtils.buildLinkText(context, owner.owner.textContent,
                        idsContent,
                        "",
                        0L,
                        false);
                datalist.put("rewardText", owner.owner.spannableContent.toString());
            } else {
                datalist.put("rewardText", owner.owner.textContent);
            }
            // The listener receives the map before the activity starts.
            owner.owner.listener.onRewardClick(datalist);

            //直接跳转到打赏详情页
            Intent intent = new Intent(context, RewardDetailActivity.class);
            // The extra key is lowercase rewardid, unlike the map's rewardId.
            intent.putExtra("rewardid", ((Double) ((Map) owner.owner.items.get(owner.position)).get("reward")).longValue());
            intent.putExtra("pressedItemPosition", String.valueOf(owner.position));
            intent.putExtra("showsoftinput", true);
            context.startActivity(intent);
        }else{
            CommonUtils.showToast(context.getResources().getString(R.string.reward_details_warning));
        }

    }
}
