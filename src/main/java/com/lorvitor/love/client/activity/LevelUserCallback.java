/*
 * Saves the server's user to UserDao first, then hands it to LevelActivity.showLevel, so the local
 * copy matches what the level screen shows.
 */
package com.lorvitor.love.client.activity;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

/**
 * Saves the fresh user and shows its level.
 */
class LevelUserCallback extends ApiCallback<User> {

    final LevelActivity activity;

    LevelUserCallback(LevelActivity activity) {
        super(activity, true);
        this.activity = activity;
    }

    @Override
    protected void onResponse(User user, Response response) {
        UserDao.getInstance().saveUser(user);
        activity.showLevel(user);
    }
}
