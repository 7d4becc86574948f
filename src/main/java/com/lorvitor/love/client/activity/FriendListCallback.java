/*
 * Handles the friend list reply in three steps. It stores the raw list on the activity, then turns
 * each entry's user map into a User and saves all of them in one batch to the local user table.
 * Finally it hands the raw list to the adapter. Each saved User is marked as liked, liking back
 * and not blacklisted.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class FriendListCallback extends ApiCallback<Map> {
    final FriendListActivity activity;

    FriendListCallback(FriendListActivity friendListActivity, Context context) {
        super(context);
        activity = friendListActivity;
    }

    @Override
    protected void onSuccess(Map t, Response response) {
        // The raw maps, not the User objects, become the activity's list, so click handlers read
        // ids from these maps by position.
        activity.friendList = (List) t.get("friendList");

        List<User> userList = new ArrayList<User>();
        // 保存数据到本地数据库，并填充 listview
        for (int i = 0; i < activity.friendList.size(); i++) {
            @SuppressWarnings("unchecked")
            Map<String, Object> userMap = (Map<String, Object>) ((Map) activity.friendList.get(i)).get("user");
            User user = new User();
            user.userId = ((Double) userMap.get("userId")).longValue();
            user.nickname = userMap.get("nickname").toString();
            user.avatarUrl = userMap.get("avatarUrl").toString();
            user.sex = userMap.get("sex").toString();
            user.birthdate = new Date(((Double) userMap.get("birthdate")).longValue());
            user.signature = userMap.get("signature").toString();
            user.wealth = ((Double) userMap.get("wealth")).intValue();
            user.charm = ((Double) userMap.get("charm")).intValue();
            user.hasLiked = true;
            user.hasBlack = false;
            user.likeMe = true;
            // 加入待保存的好友列表
            userList.add(user);
        }

        // 批量保存好友用户数据
        UserDao.getInstance().saveUsers(userList);

        // 更新好友列表界面
        activity.adapter.setItems(activity.friendList);
    }

}
