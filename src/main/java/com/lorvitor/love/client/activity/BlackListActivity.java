/*
 * Lists the current user's blacklist fetched from the server. onCreate attaches a
 * BlackListLongClickListener to the list and calls loadBlackList, whose BlackListCallback receives
 * the result; loadBlackList is package-visible and can be called again to reload the list.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RelationAdapter;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.util.List;
import java.util.Map;

/**
 * The server's black list of the current user. A long press offers to remove the user from it.
 */
public class BlackListActivity extends BaseActivity {
    final UserService api = ServiceFactory.createService(UserService.class);
    ListView blackListView;
    RelationAdapter adapter;
    List<Map<String, Object>> friendIds;
    List<User> fansIds;
    List<User> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blacklist);
        blackListView = (ListView) findViewById(R.id.blacklist_listview);
        blackListView.setOnItemLongClickListener(new BlackListLongClickListener(this));
        loadBlackList();
    }

    final void loadBlackList() {
        api.getBlacklist(new BlackListCallback(this, this));
    }
}
