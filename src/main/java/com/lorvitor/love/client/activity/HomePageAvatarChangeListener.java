/*
 * Handles an avatar action on a personal home page by storing the target user id and showing the
 * mutual-like panel with both avatars.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.lorvitor.love.client.adapter.SocietyListAdapter;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.util.AppPreferences;

class HomePageAvatarChangeListener implements SocietyListAdapter.SocietyActionListener {

    final PersonalHomePageActivity activity;

    HomePageAvatarChangeListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String url, Long id) {
        activity.likeUserId = id;
        activity.likeEachOtherLayout.setVisibility(View.VISIBLE);
        // The own avatar is read from the local user record for the stored user id.
        User user = UserDao.getInstance().getUser(AppPreferences.getUserId());
        activity.likeSelfAvatar.setImageURI(user.avatarUrl);
        activity.likeTargetAvatar.setImageURI(url);
    }
}
