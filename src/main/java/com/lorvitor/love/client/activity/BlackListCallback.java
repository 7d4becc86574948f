/*
 * Loads the blocked-users list. The reply's blackList entries are turned into User objects, the
 * title shows how many there are, and a new RelationAdapter over those users is attached to the
 * list view.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RelationAdapter;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class BlackListCallback extends ApiCallback<Map> {

    final BlackListActivity activity;

    BlackListCallback(BlackListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map result, Response response) {
        // The raw entry maps are kept in friendIds, and the built users go into fansIds, which
        // users then points to as well.
        activity.friendIds = (List<Map<String, Object>>) result.get("blackList");
        activity.fansIds = new ArrayList<>();

        activity.setTitle(context.getResources().getString(R.string.contact_title_black, activity.friendIds.size()));

        // Every entry must carry each key read below, since a null value would throw on toString
        // or on the Double cast. Numbers arrive as Double and are narrowed, and birthdate is read
        // as milliseconds since the epoch.
        for (int i = 0; i < activity.friendIds.size(); i++) {
            User user = new User();
            user.nickname = activity.friendIds.get(i).get("nickname").toString();
            user.avatarUrl = activity.friendIds.get(i).get("avatarUrl").toString();
            user.signature = activity.friendIds.get(i).get("signature").toString();
            user.birthdate = new Date(((Double) activity.friendIds.get(i).get("birthdate")).longValue());
            user.sex = activity.friendIds.get(i).get("sex").toString();
            user.wealth = ((Double) activity.friendIds.get(i).get("wealth")).intValue();
            user.charm = ((Double) activity.friendIds.get(i).get("charm")).intValue();
            user.userId = ((Double) activity.friendIds.get(i).get("userId")).longValue();
            activity.fansIds.add(user);
        }

        activity.users = activity.fansIds;

        activity.adapter = new RelationAdapter(activity, activity.users);
        activity.blackListView.setAdapter(activity.adapter);
        activity.adapter.notifyDataSetChanged();

    }
}
