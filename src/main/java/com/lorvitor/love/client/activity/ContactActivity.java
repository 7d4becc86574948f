/*
 * Screen of the current user's four relation lists. onCreate first shows the counts already stored
 * through UserDao, then requests each list from UserService. Each ListCallback passes its part of
 * the reply to ContactListParseTask, keyed by the same string that refreshTitles switches on, so
 * each count can update as its list arrives. Tapping a row opens RelationListActivity with the
 * matching type in EXTRA_TYPE.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.lang.ref.WeakReference;
import java.util.Map;

import retrofit.client.Response;

/**
 * The current user's contacts: friends, following, fans and black list, each with its count. The
 * four lists are fetched from the server into the local store; a row opens RelationListActivity
 * for its list.
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {
    private final UserService userService = ServiceFactory.createService(UserService.class);
    private final UserDao userDao = UserDao.getInstance();
    private TextView friendText, focusText, fansText, blackText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
        friendText = (TextView) findViewById(R.id.contact_friend);
        focusText = (TextView) findViewById(R.id.contact_focus);
        fansText = (TextView) findViewById(R.id.contact_fans);
        blackText = (TextView) findViewById(R.id.contact_black);
        friendText.setOnClickListener(this);
        focusText.setOnClickListener(this);
        fansText.setOnClickListener(this);
        blackText.setOnClickListener(this);
        // Shows the stored counts at once, before any reply arrives. These keys must match both
        // the cases in refreshTitles and the map keys the callbacks read.
        for (String key : new String[]{"friendList", "focusList", "fansList", "blackList"}) {
            refreshTitles(key);
        }
        // The four requests are independent and may finish in any order, so each callback carries
        // its own key.
        userService.getFriends(new ListCallback(this, "friendList"));
        userService.getFocusList(new ListCallback(this, "focusList"));
        userService.getFans(new ListCallback(this, "fansList"));
        userService.getBlacklist(new ListCallback(this, "blackList"));
    }

    /** Shows the stored count of the list named by listKey. */
    final void refreshTitles(String listKey) {
        // An unknown key falls to default and changes nothing, so a misspelled key fails silently.
        switch (listKey) {
            case "friendList":
                friendText.setText(getString(R.string.contact_title_friend, userDao.countFriends()));
                break;
            case "focusList":
                focusText.setText(getString(R.string.contact_title_focus, userDao.countFollowing()));
                break;
            case "fansList":
                fansText.setText(getString(R.string.contact_title_fans, userDao.countFollowers()));
                break;
            case "blackList":
                blackText.setText(getString(R.string.contact_title_black, userDao.countBlacklist()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int type;
        switch (v.getId()) {
            case R.id.contact_friend:
                type = RelationListActivity.TYPE_FRIEND;
                break;
            case R.id.contact_focus:
                type = RelationListActivity.TYPE_FOCUS;
                break;
            case R.id.contact_fans:
                type = RelationListActivity.TYPE_FANS;
                break;
            // Any other view id, contact_black included, opens the black list.
            default:
                type = RelationListActivity.TYPE_BLACK;
                break;
        }
        Intent intent = new Intent(this, RelationListActivity.class);
        intent.putExtra(RelationListActivity.EXTRA_TYPE, type);
        startActivity(intent);
    }

    /**
     * Takes the list under listKey from the reply and hands it to ContactListParseTask, which
     * stores it off the UI thread and then refreshes the count.
     */
    static class ListCallback extends ApiCallback<Map> {
        /**
         * Held weakly so that a pending request does not keep a closed activity reachable.
         */
        final WeakReference<ContactActivity> activityRef;
        final String listKey;
        final UserDao dataCache = UserDao.getInstance();

        ListCallback(ContactActivity activity, String listKey) {
            super(activity);
            this.activityRef = new WeakReference<>(activity);
            this.listKey = listKey;
        }

        @Override
        protected void onResponse(Map result, Response response) {
            // The value under listKey is passed on as it is. Map.get gives null when the reply
            // lacks that key.
            new ContactListParseTask(this).execute(result.get(listKey));
        }
    }
}
