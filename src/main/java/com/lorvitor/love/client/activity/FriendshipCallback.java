package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.UserUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Appends one page of the friendship ranking to the fragment. For each entry it builds two Users,
 * from the user1 and user2 maps, and records the entry's friendship value. These go into three
 * parallel lists on the fragment, so index i in each list belongs to the same pair, and the
 * adapter receives all three lists. When the reply reports no more data, pulling is switched off.
 */
class FriendshipCallback extends ApiCallback<Map> {
    final FriendshipFragment fragment;

    FriendshipCallback(FriendshipFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void onResponse(Map t, Response response) {
        // 赋值 hasMore 标记
        fragment.hasMore = (Boolean) t.get("hasMore");

        List list = (List) t.get("list");
        // The refresh indicator is stopped and the error view hidden before parsing, so both are
        // reset even if an entry later fails to parse.
        fragment.listView.onRefreshComplete();
        fragment.emptyViewStub.setVisibility(View.GONE);
        for (int i = 0; i < list.size(); i++) {
            User user = new User();
            // 第一方用户
            fragment.friendship = ((Double) ((Map<String , Object>) list.get(i)).get("friendship")).intValue();
            fragment.friendshipIds.add(fragment.friendship);
            fragment.user1Map = (Map<String, Object>) ((Map<String , Object>) list.get(i)).get("user1");
            user.userId = ((Double) fragment.user1Map.get("userId")).longValue();
            user.sex = fragment.user1Map.get("sex").toString();
            user.avatarUrl = fragment.user1Map.get("avatarUrl").toString();
            user.nickname = fragment.user1Map.get("nickname").toString();
            user.charm = ((Double) fragment.user1Map.get("charm")).intValue();
            user.wealth = ((Double) fragment.user1Map.get("wealth")).intValue();
            user.birthdate = new Date(((Double) fragment.user1Map.get("birthdate")).longValue());
            // Age and level are derived here from birthdate, sex, wealth and charm; the friend
            // list callback sets neither.
            user.age = UserUtils.getAge(user.birthdate);
            user.level = UserUtils.getLevel(user.sex, user.wealth, user.charm);
            fragment.friendUsers.add(user);

            // 第二方用户
            fragment.user2Map = (Map<String, Object>) ((Map<String , Object>) list.get(i)).get("user2");
            User otherUser = new User();
            otherUser.userId = ((Double) fragment.user2Map.get("userId")).longValue();
            otherUser.avatarUrl = fragment.user2Map.get("avatarUrl").toString();
            otherUser.sex = fragment.user2Map.get("sex").toString();
            otherUser.nickname = fragment.user2Map.get("nickname").toString();
            otherUser.charm = ((Double) fragment.user2Map.get("charm")).intValue();
            otherUser.wealth = ((Double) fragment.user2Map.get("wealth")).intValue();
            otherUser.birthdate = new Date(((Double) fragment.user2Map.get("birthdate")).longValue());
            otherUser.age = UserUtils.getAge(otherUser.birthdate);
            otherUser.level = UserUtils.getLevel(otherUser.sex, otherUser.wealth, otherUser.charm);
            fragment.otherUsers.add(otherUser);
        }
        // The lists build up across pages and are passed in full each time.
        fragment.adapter.setData(fragment.friendUsers, fragment.otherUsers, fragment.friendshipIds);
        if (!fragment.hasMore) {
            fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    protected void handleError(RetrofitError error) {
        // After the indicator stops, an error with rows already shown goes to the default
        // handling. With no rows, the error view appears and initialLoad is cleared, so a later
        // onActivityCreated shows that view instead of loading again.
        fragment.listView.onRefreshComplete();
        // 异常情况处理
        if (fragment.adapter.getCount() == 0) {
            // 显示异常视图
            fragment.emptyViewStub.setVisibility(View.VISIBLE);
            fragment.initialLoad = false;
        } else
            // 交由默认错误处理
            super.handleError(error);
    }

}
