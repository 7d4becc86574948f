/*
 * Opens RewardAgreePersonActivity for one reward row, passing the row's text, its reward id and
 * the poster's user id as the extras rewardText, rewardId and hostId.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.RewardAgreePersonActivity;
import com.lorvitor.love.util.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 点赞个人信息
 */
class RewardAgreePersonClickListener implements View.OnClickListener {
    final RewardListAdapter owner;
    final int position;

    RewardAgreePersonClickListener(RewardListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        //第一个参数是原始Context
        Intent intent = new Intent(owner.context, RewardAgreePersonActivity.class);
        //(当然第二个参数是你要启动的Activity)
        owner.textContent = ((Map) owner.items.get(position)).get("text").toString();
        // If ids are present, the text goes through CommonUtils.buildLinkText and its string form
        // is passed. Otherwise the raw text is passed. spannableContent and textContent are
        // adapter fields shared with the other listeners.
        List idsTextContent = (List) ((Map) owner.items.get(position)).get("ids");

        /*
            点击回复打赏页，打赏框里的内容被带过来时，将所点击的个人点赞页携带过去。
         */
        if (idsTextContent!=null) {
            owner.spannableContent = CommonUtils.buildLinkText(owner.context, owner.textContent,
                    idsTextContent,
                    "",
                    0L,
                    false);

            intent.putExtra("rewardText", owner.spannableContent.toString());
        }else {
            intent.putExtra("rewardText", owner.textContent);
        }
        // Numeric fields arrive as Doubles in the item map and are truncated to long for the
        // extras.
        intent.putExtra("rewardId",
                ((Double) ((Map) owner.items.get(position)).get("reward")).longValue());
        intent.putExtra("hostId",
                ((Double) ((Map) ((Map) owner.items.get(position)).get("user")).get("userId")).longValue());
        owner.context.startActivity(intent);
    }

}
