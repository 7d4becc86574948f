/*
 * Records which gift the user tapped on a page of the gift grid. It finds the item in the
 * adapter's full pendingItems list and stores two things in extraInfo: the item's id under
 * giveGiftId and a Gift built from the item's fields under gift. SendGiftClickListener and
 * SendGiftCallback read these values. Finally it marks the tapped cell as selected.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.lorvitor.love.entity.Gift;

import java.util.Map;

class GiftItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final GiftListCallback owner;
    final GiftAdapter giftAdapter;

    GiftItemClickListener(GiftListCallback owner, GiftAdapter giftAdapter) {
        this.owner = owner;
        this.giftAdapter = giftAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list index is the page number times eight plus the cell: with the pager on page 2,
        // cell 3 gives index 19. This depends on the adapter's position field tracking the visible
        // page, which GiftPageChangeListener updates. Numbers in the item maps are Doubles, hence
        // the casts.
        owner.owner.owner.rewardId = ((Double) ((Map) owner.owner.owner.pendingItems.get(owner.owner.owner.position * 8 + position)).get("")).longValue();

        // SendGiftClickListener checks for giveGiftId before it sends anything.
        owner.owner.owner.extraInfo.put("giveGiftId", owner.owner.owner.rewardId);

        Gift gift = new Gift();
        gift.name = ((Map) owner.owner.owner.pendingItems.get(owner.owner.owner.position * 8 + position)).get("name").toString();
        gift.iconUrl = ((Map) owner.owner.owner.pendingItems.get(owner.owner.owner.position * 8 + position)).get("iconUrl").toString();
        // The friendship, wealth, charm and score fields are truncated from Double to int;
        // SendGiftCallback later uses score and name.
        gift.friendship = ((Double) ((Map) owner.owner.owner.pendingItems.get(owner.owner.owner.position * 8 + position)).get("friendship")).intValue();
        gift.wealth = ((Double) ((Map) owner.owner.owner.pendingItems.get(owner.owner.owner.position * 8 + position)).get("wealth")).intValue();
        gift.charm = ((Double) ((Map) owner.owner.owner.pendingItems.get(owner.owner.owner.position * 8 + position)).get("charm")).intValue();
        gift.score = ((Double) ((Map) owner.owner.owner.pendingItems.get(owner.owner.owner.position * 8 + position)).get("score")).intValue();

        owner.owner.owner.extraInfo.put("gift", gift);

        owner.owner.owner.nickName = ((Map) owner.owner.owner.pendingItems.get(owner.owner.owner.position * 8 + position)).get("name").toString();

        //设置选中礼物
        giftAdapter.setSelectedIndex(position);

    }
}
