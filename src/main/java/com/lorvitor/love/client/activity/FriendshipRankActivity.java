/*
 * One request in onCreate fetches the first 20 pairs of the friendship rank. Each entry becomes
 * two User objects and an int value. The three lists stay parallel, so index i of users1, users2
 * and values describes the same pair, and the adapter takes them in that form. toUser copies the
 * fields of one user map and derives the age from the birthdate.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.FriendshipRankAdapter;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * 友谊榜: pairs of users ranked by their friendship value.
 */
public class FriendshipRankActivity extends BaseActivity {

    private final RewardRankService rankApi = ServiceFactory.createService(RewardRankService.class);
    private FriendshipRankAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendship_rank);
        setTitle(R.string.friendship_rank_title);
        adapter = new FriendshipRankAdapter(this);
        ((ListView) findViewById(R.id.friendship_rank_listview)).setAdapter(adapter);

        // Offset 0 and size 20 load only the first page; nothing here asks for more.
        rankApi.getRank(RewardRankService.FRIENDSHIP, 0, 20, new ApiCallback<Map>(this, true) {
            @Override
            protected void onResponse(Map map, Response response) {
                List<User> users1 = new ArrayList<User>();
                List<User> users2 = new ArrayList<User>();
                List<Integer> values = new ArrayList<Integer>();
                for (Map entry : (List<Map>) map.get("list")) {
                    users1.add(toUser((Map) entry.get("user1")));
                    users2.add(toUser((Map) entry.get("user2")));
                    // JSON numbers arrive in the map as Double; intValue drops the fraction, so
                    // 57.0 becomes 57.
                    values.add(((Double) entry.get("friendship")).intValue());
                }
                adapter.setData(users1, users2, values);
            }
        });
    }

    /**
     * Each key read here must be present: a missing one gives null, and the cast-and-unbox or
     * toString then throws NullPointerException.
     */
    private static User toUser(Map map) {
        User user = new User();
        user.userId = ((Double) map.get("userId")).longValue();
        user.sex = map.get("sex").toString();
        user.avatarUrl = map.get("avatarUrl").toString();
        user.nickname = map.get("nickname").toString();
        user.charm = ((Double) map.get("charm")).intValue();
        user.wealth = ((Double) map.get("wealth")).intValue();
        // The Double is taken as milliseconds since the epoch; age is computed from it by
        // UserUtils.getAge rather than read from the reply.
        user.birthdate = new Date(((Double) map.get("birthdate")).longValue());
        user.age = UserUtils.getAge(user.birthdate);
        return user;
    }
}
