/*
 * Records which gift the user tapped in the gift dialog. It finds the gift in the activity's flat
 * giftList, stores its id and a Gift built from its map in giftSelection, and marks the tile as
 * selected. SendGiftCallback later reads giftSelection.
 */
package com.lorvitor.love.client.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvitor.love.client.adapter.GiftAdapter;
import com.lorvitor.love.entity.Gift;

import java.util.Map;

/**
 * 礼物选择事件监听器
 */
class GiftItemClickListener2 implements AdapterView.OnItemClickListener {
    final GiftListCallback3 parent;
    final GiftAdapter adapter;

    GiftItemClickListener2(GiftListCallback3 parent, GiftAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent1, View view1, int position, long id) {
        // Each grid holds 8 gifts, so the flat index is currentPage * 8 + position; page 1,
        // position 2 gives index 10. Numeric fields are cast to Double and narrowed, so each must
        // arrive as a Double.
        parent.activity.giftId = ((Double) ((Map) parent.activity.giftList.get(parent.activity.currentPage * 8 + position)).get("id")).longValue();

        Gift gift = new Gift();
        gift.name = ((Map) parent.activity.giftList.get(parent.activity.currentPage * 8 + position)).get("name").toString();
        gift.iconUrl = ((Map) parent.activity.giftList.get(parent.activity.currentPage * 8 + position)).get("iconUrl").toString();
        gift.friendship = ((Double) ((Map) parent.activity.giftList.get(parent.activity.currentPage * 8 + position)).get("friendship")).intValue();
        gift.wealth = ((Double) ((Map) parent.activity.giftList.get(parent.activity.currentPage * 8 + position)).get("wealth")).intValue();
        gift.charm = ((Double) ((Map) parent.activity.giftList.get(parent.activity.currentPage * 8 + position)).get("charm")).intValue();
        gift.score = ((Double) ((Map) parent.activity.giftList.get(parent.activity.currentPage * 8 + position)).get("score")).intValue();
        // The "gift", "giveGiftId" and "giveGiftName" keys overwrite the earlier choice, so only
        // the last tap counts.
        parent.activity.giftSelection.put("gift", gift);
        parent.activity.giftSelection.put("giveGiftId", parent.activity.giftId);
        parent.activity.giftSelection.put("giveGiftName", gift.name);
        // 显示选中状态
        adapter.setSelectedIndex(position);
    }
}
