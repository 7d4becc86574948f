/*
 * Opens the gift dialog for one reward row. It inflates the dialog layout, stores each view in
 * fields of the shared RewardListAdapter and shows the dialog. It then requests the gift list,
 * whose callback fills the pager and page dots, and attaches listeners for recharge, count choice,
 * page switching and sending. Every helper reaches these views and the row position through this
 * object, so each tap replaces the views left by an earlier dialog.
 */
package com.lorvitor.love.client.adapter;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;

/**
 * "打赏"点击事件
 * 获取礼物列表
 */
class RewardGiftClickListener implements View.OnClickListener {

    final RewardListAdapter owner;
    final int position;

    RewardGiftClickListener(RewardListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        View view = LayoutInflater.from(owner.context).inflate(R.layout.activity_reward_gift, null);
        // Going by the view ids, emptyHintText is the send view, titleText is the recharge view,
        // subtitleText holds the chosen count, and priceText, tipText and countText are the 1, 11
        // and 99 options.
        owner.tabGroup = (RadioGroup) view.findViewById(R.id.rewardgift_radiogroup);
        owner.viewPager = (ViewPager) view.findViewById(R.id.reward_gift_viewpager);
        owner.emptyHintText = (TextView) view.findViewById(R.id.reward_givegift_send);
        owner.contentText = (EmojiTextView) view.findViewById(R.id.reward_gift_title);
        owner.titleText = (TextView) view.findViewById(R.id.rewardgift_rechange);
        owner.subtitleText = (TextView) view.findViewById(R.id.rewardgift_count);
        owner.priceText = (TextView) view.findViewById(R.id.rewardgift_count_1);
        owner.tipText = (TextView) view.findViewById(R.id.rewardgift_count_11);
        owner.countText = (TextView) view.findViewById(R.id.rewardgift_count_99);
        owner.giftPanel = (LinearLayout) view.findViewById(R.id.rewardgift_count_choose);

        // The dialog must be assigned before the gift list request, because GiftListCallback sets
        // its window gravity when the list arrives.
        owner.dialog = new AlertDialogPro.Builder(owner.context, R.style.theme_alertdialogpro_transparent)
                .setView(view).show();

        //打赏礼物
        owner.api.getGiveRewardGifts(1, new GiftListCallback(this, owner.context));

        //充值
        owner.titleText.setOnClickListener(new WalletClickListener(this));

        //礼物数量选择
        owner.subtitleText.setOnClickListener(new GiftCountToggleListener(this));

        //赠送一个礼物
        owner.priceText.setOnClickListener(new GiftCountOneListener(this));

        //赠送11个礼物
        owner.tipText.setOnClickListener(new GiftCountElevenListener(this));

        //赠送99个礼物
        owner.countText.setOnClickListener(new GiftCountNinetyNineListener(this));

        //选中礼物页
        owner.tabGroup.setOnCheckedChangeListener(new GiftPageCheckListener(this));

        //切换礼物页
        owner.viewPager.setOnPageChangeListener(new GiftPageChangeListener(this));

        //确定赠送礼物
        owner.emptyHintText.setOnClickListener(new SendGiftClickListener(this));
    }
}
