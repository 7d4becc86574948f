package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.MessageUtils;

/**
 * The logged-in home. The START_LOGIN action, sent when the session ends, opens the login screen;
 * START_CHAT, from a message notification, opens the chat with its user.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    static final String ACTION_START_LOGIN = "com.lorvitor.love.action.START_LOGIN";
    static final String ACTION_START_CHAT = "com.lorvitor.love.action.START_CHAT";

    private static final int[] TAB_IDS = {R.id.main_tab_message, R.id.main_tab_encounter,
            R.id.main_tab_friendship, R.id.main_tab_find, R.id.main_tab_user};

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;
    private TextView unreadCountText;
    private View likeEachOtherLayout;
    private long likeUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleAction(getIntent());
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_main);
        unreadCountText = (TextView) findViewById(R.id.main_unread_count);
        likeEachOtherLayout = findViewById(R.id.main_like_each_other);
        findViewById(R.id.main_like_each_other_chat).setOnClickListener(this);
        findViewById(R.id.main_like_each_other_continue).setOnClickListener(this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        EMClient.getInstance().chatManager().loadAllConversations();
        MessageUtils.cleanExpiredMessages(EMClient.getInstance().chatManager().getAllConversations());
        selectTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAction(intent);
    }

    private void handleAction(Intent intent) {
        if (ACTION_START_LOGIN.equals(intent.getAction())) {
            startActivity(new Intent(this, QuickLoginActivity.class));
            finish();
        } else if (ACTION_START_CHAT.equals(intent.getAction())) {
            Intent chat = new Intent(this, ChatActivity.class);
            chat.putExtra("userId", intent.getLongExtra("userId", 0));
            startActivity(chat);
        }
    }

    /**
     * Shows the tab at index, creating its fragment the first time.
     */
    void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
            findViewById(TAB_IDS[currentTab]).setSelected(false);
        }
        if (fragments[index] == null) {
            fragments[index] = newTabFragment(index);
            transaction.add(R.id.main_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        TextView tab = (TextView) findViewById(TAB_IDS[index]);
        tab.setSelected(true);
        setTitle(tab.getText());
        currentTab = index;
    }

    private static Fragment newTabFragment(int index) {
        switch (index) {
            case 0:
                return new ConversationRefresher();
            case 1:
                return new EncounterFragment();
            case 2:
                return FriendshipFragment.newInstance();
            case 3:
                return new FindFragment();
            default:
                return new UserFragment();
        }
    }

    /**
     * The unread badge on the message tab; 0 hides it.
     */
    void showUnreadCount(int count) {
        unreadCountText.setText(count > 99 ? "99+" : String.valueOf(count));
        unreadCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the two avatars of a mutual like, with a way to chat with the other user.
     */
    public void showLikeEachOther(String avatarUrl, long userId) {
        likeUserId = userId;
        User user = UserDao.getInstance().getUser(AppPreferences.getUserId());
        if (user != null) {
            ((SimpleDraweeView) findViewById(R.id.main_like_each_other_avatar_self)).setImageURI(user.avatarUrl);
        }
        ((SimpleDraweeView) findViewById(R.id.main_like_each_other_avatar_target)).setImageURI(avatarUrl);
        likeEachOtherLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_like_each_other_chat:
                likeEachOtherLayout.setVisibility(View.GONE);
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", likeUserId);
                startActivity(intent);
                break;
            case R.id.main_like_each_other_continue:
                likeEachOtherLayout.setVisibility(View.GONE);
                break;
            default:
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == v.getId()) {
                        selectTab(i);
                    }
                }
                break;
        }
    }
}
