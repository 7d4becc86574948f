/*
 * Toggles a recent contact's selection when its row is tapped. It updates the row's checkbox and
 * reports the change to the owning activity, and it allows at most five selections.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.util.CommonUtils;

class RecentItemClickListener implements View.OnClickListener {

    final RewardRecentAdapter owner;
    final RewardRecentAdapter.RecentViewHolder holder;
    final int position;

    RecentItemClickListener(RewardRecentAdapter owner, RewardRecentAdapter.RecentViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Below five selections a tap can select or deselect. At five or more it can only
        // deselect, and a new pick shows a toast instead. selectedCount is not changed here, so it
        // must be kept current elsewhere.
        if (owner.selectedCount < 5) {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                owner.activity.deselectUser(owner.users.get(position));
            } else {
                // In uncheckAll mode the box is left as it is, and only the user's id goes to
                // selectUserById.
                if (owner.uncheckAll) {
                    owner.activity.selectUserById(owner.users.get(position).userId.longValue());
                } else {
                    holder.checkBox.setChecked(true);
                    owner.activity.selectUser(owner.users.get(position));
                }
            }
        } else {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                owner.activity.deselectUser(owner.users.get(position));
            } else {
                CommonUtils.showToast(owner.activity.getResources().getString(R.string.reward_at_person_count));
            }
        }
    }

}
