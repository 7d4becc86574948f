package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.FriendListAdapter;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's friends. A tap opens the chat, a long press offers to delete the friend.
 */
public class FriendListActivity extends BaseActivity {
    final UserService friendApi = ServiceFactory.createService(UserService.class);
    /** The server's raw entries; each holds the friend under "user". */
    List friendList = new ArrayList();
    FriendListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendlist);
        adapter = new FriendListAdapter(this);
        ListView listView = (ListView) findViewById(R.id.friendlist_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FriendItemClickListener(this));
        listView.setOnItemLongClickListener(new FriendItemLongClickListener(this));
        friendApi.getFriendList(new FriendListCallback(this, this));
    }
}
