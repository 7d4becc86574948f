/*
 * Handles a tap on a row of the checkable list by changing the adapter's selectedUserId. It then
 * redraws the whole list so that getView sets every checkbox again from that one value.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import java.util.Map;

class AgreeItemClickListener implements View.OnClickListener {

    final RewardAgreeAdapter owner;
    final RewardAgreeAdapter.AgreeViewHolder holder;
    final int position;

    AgreeItemClickListener(RewardAgreeAdapter owner, RewardAgreeAdapter.AgreeViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A checked box means this row is the current pick, so tapping it again resets the
        // selection to 1.
        if(holder.checkBox.isChecked()) {
            owner.selectedUserId = 1;
        } else {
            if(position == 0) {
                owner.selectedUserId = 0;
            } else {
                // Row 0 is the random-pick row, so row n maps to users entry n - 1, whose id is
                // stored as a Double.
                long userId = ((Double) ((Map) owner.users.get(position - 1).get("user")).get("userId")).longValue();
                owner.selectedUserId = userId;
            }
        }
        owner.notifyDataSetChanged();
    }

}
