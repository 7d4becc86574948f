/*
 * Handles the result of looking up a contact for the recent-contacts screen: a user who is already
 * chosen only gets a toast, and anyone else is selected in the owning activity.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import java.util.ArrayList;

import retrofit.client.Response;

/**
 * 添加联系人回调
 */
class AddContactCallback extends ApiCallback<User> {

    /**
     * Owning screen, whose selectedIds list and selectUserById method decide and apply the
     * selection.
     */
    final RewardRecentContactsActivity activity;

    /**
     * Progress display and cancel behaviour are left to ApiCallback through show and cancelable.
     */
    AddContactCallback(RewardRecentContactsActivity activity, Context context, boolean show, boolean cancelable) {
        super(context, show, cancelable);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(User user, Response response) {
        // A user already selected only gets a toast. Otherwise the found user is selected.
        if (activity.selectedIds.contains(user.userId)) {
            CommonUtils.showToast(activity.getResources().getString(R.string.reward_recent_contacts_added));
        } else {
            activity.selectUserById(user.userId);
        }
    }
}
