/*
 * Records the tapped gift as pending without confirming it: the id and icon URL are read from the
 * flat giftList, and the adapter highlights the cell.
 */
package com.lorvitor.love.client.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvitor.love.client.adapter.GiftAdapter;

import java.util.Map;

/**
 * 礼物列表点击监听
 *
 */
class GiftItemClickListener implements AdapterView.OnItemClickListener {

    final RewardCreateActivity createActivity;

    final GiftAdapter adapter;

    GiftItemClickListener(RewardCreateActivity activity, GiftAdapter giftAdapter) {
        createActivity = activity;
        adapter = giftAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Gifts are paged eight per page, and pendingCount is the current page index set by
        // PageChangeListener, so page 2, position 3 reads giftList[19]. The numeric id arrives as
        // a Double and is narrowed with longValue.
        createActivity.pendingId = ((Double) ((Map) createActivity.giftList.get(createActivity.pendingCount * 8 + position)).get("id")).longValue();
        createActivity.giftIconUrl = ((Map) createActivity.giftList.get(createActivity.pendingCount * 8 + position)).get("iconUrl").toString();
        adapter.setSelectedIndex(position);
    }

}
