/*
 * Lists users from the local UserDao, chosen by the type passed in the intent: friends, following,
 * followers, blacklist or a single user. The single type, which is also the default, shows the
 * search bar and loads nothing at start; other types hide it and load at once. loadList picks the
 * list, puts its size in the title and binds a RelationAdapter with an item click listener. The
 * chat message listener is added in onResume and removed in onPause, so it only acts while the
 * screen is in front.
 */
package com.lorvitor.love.client.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RelationAdapter;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;

import java.util.ArrayList;
import java.util.List;

public class RelationListActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_USER_ID = "userId";

    /**
     * These values select the branch in loadList; any other value makes it finish the activity.
     */
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_FOCUS = 2;
    public static final int TYPE_FANS = 3;
    public static final int TYPE_BLACK = 4;

    private ListView listView;
    int listType;
    /**
     * Read by loadList only for TYPE_SINGLE.
     */
    long userId;
    RelationAdapter adapter;
    private LinearLayout searchLayout;
    EditText searchEdit;
    private Button searchButton;

    private final EMMessageListener messageListener = new RelationMessageListener(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查找");
        setContentView(R.layout.relationlist);
        initActionBar();

        // A missing extra gives TYPE_SINGLE, which shows the search bar and skips loading.
        listType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_SINGLE);

        if (listType != TYPE_SINGLE) {
            searchLayout.setVisibility(View.GONE);
            loadList();
        } else
            searchLayout.setVisibility(View.VISIBLE);
    }

    @Override protected void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    private void initActionBar() {
        listView = ((ListView) findViewById(R.id.listview));
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchButton = (Button) findViewById(R.id.btn_search_encounter);
        searchLayout = (LinearLayout) findViewById(R.id.encounter_linear_search);
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
    }


    final void loadList() {
        final UserDao userDao = UserDao.getInstance();
        final Resources res = getResources();
        List<User> users;

        switch (listType) {
            case TYPE_SINGLE:
                // Holds just the one user looked up by userId.
                users = new ArrayList<>(1);
                users.add(userDao.getUser(userId));
                break;
            case TYPE_FRIEND:
                users = userDao.getFriends();
                // move user 10000 to the top of the list
                for (int i = 0; i < users.size(); i++) {
                    User user = users.get(i);
                    if (user.userId.longValue() == 10000L) {
                        // Removing and re-adding at index 0 shifts the users before it down by
                        // one: a match at index 3 becomes index 0 and the former 0 to 2 become 1
                        // to 3. Only the first match is moved.
                        users.remove(i);
                        users.add(0, user);
                        break;
                    }
                }
                // The title string takes the list size as a format argument.
                setTitle(res.getString(R.string.contact_title_friend, users.size()));
                break;
            case TYPE_FOCUS:
                users = userDao.getFollowing();
                setTitle(res.getString(R.string.contact_title_focus, users.size()));
                break;
            case TYPE_FANS:
                users = userDao.getFollowers();
                setTitle(res.getString(R.string.contact_title_fans, users.size()));
                break;
            case TYPE_BLACK:
                users = userDao.getBlacklist();
                setTitle(res.getString(R.string.contact_title_black, users.size()));
                break;
            default:
                // An unknown type closes the screen without binding any adapter.
                finish();
                return;
        }

        adapter = new RelationAdapter(this, users);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A new click listener is set on each load.
        listView.setOnItemClickListener(new RelationItemClickListener(this));
    }

}
