package com.lorvitor.love.client.activity;

import android.view.View;

import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.UserUtils;

import retrofit.client.Response;

/**
 * Looks up the user whose id was typed. The fetched user is stored locally, and the list then
 * shows that one user.
 */
class SearchButtonClickListener implements View.OnClickListener {
    final RelationListActivity activity;

    SearchButtonClickListener(RelationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.userId = Long.parseLong(activity.searchEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            CommonUtils.showToast("请输入正确的ID");
            return;
        }
        UserUtils.fetchUser(activity.userId, new ApiCallback<User>(activity, true) {
            @Override
            protected void onResponse(User user, Response response) {
                activity.loadList();
            }
        });
    }
}
