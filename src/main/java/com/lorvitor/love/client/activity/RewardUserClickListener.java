package com.lorvitor.love.client.activity;

import android.view.View;

import com.lorvitor.love.entity.User;

/**
 * 联系人点击事件监听器
 */
class RewardUserClickListener implements View.OnClickListener {
    final RewardRecentContactsActivity activity;
    final User user;

    RewardUserClickListener(RewardRecentContactsActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    /**
     * Each listener is bound to one User at construction and removes that user on click.
     */
    @Override
    public void onClick(View v) {
        activity.deselectUser(user);
    }

}
