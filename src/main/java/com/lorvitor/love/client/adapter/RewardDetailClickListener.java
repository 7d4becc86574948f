/*
 * Before opening a reward's detail page, asks the server for that reward's status while a progress
 * indicator is shown. RewardDetailCallback then decides whether to open the page or show a
 * warning.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import java.util.Map;

/**
 * 打赏具体内容
 */
class RewardDetailClickListener implements View.OnClickListener {
    final RewardListAdapter owner;
    final int position;

    RewardDetailClickListener(RewardListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        owner.api.getRewardStatus(((Double) ((Map) owner.items.get(position)).get("reward")).longValue(), new RewardDetailCallback(this, owner.context, true));
    }
}
