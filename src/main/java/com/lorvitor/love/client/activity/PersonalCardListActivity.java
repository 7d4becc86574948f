package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.SocietyListAdapter;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.util.AppPreferences;

import java.util.List;
import java.util.Map;

/**
 * The cards (question answers) of one user, from the "userId" extra or the signed-in user, in
 * pages of 10.
 */
public class PersonalCardListActivity extends BaseActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 10;

    private final RewardRankService api = ServiceFactory.createService(RewardRankService.class);
    private long userId;
    List<Map> answers;
    boolean hasMore;
    int offset;
    SocietyListAdapter adapter;
    PullToRefreshListView listView;
    View emptyView;
    View likeLayout;
    SimpleDraweeView likeSelfAvatar;
    SimpleDraweeView likeTargetAvatar;
    long selectedUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_card_list);
        userId = getIntent().getLongExtra("userId", AppPreferences.getUserId());
        listView = (PullToRefreshListView) findViewById(R.id.personal_card_list);
        emptyView = findViewById(R.id.personal_card_empty);
        likeLayout = findViewById(R.id.personal_card_like_each_other);
        likeSelfAvatar = (SimpleDraweeView) findViewById(R.id.personal_card_like_avatar_self);
        likeTargetAvatar = (SimpleDraweeView) findViewById(R.id.personal_card_like_avatar_target);
        findViewById(R.id.personal_card_like_continue).setOnClickListener(this);
        findViewById(R.id.personal_card_like_chat).setOnClickListener(this);
        adapter = new SocietyListAdapter(this, new CardAvatarChangeListener(this), userId != AppPreferences.getUserId());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CardListRefreshListener(this));
        ((ListView) listView.getRefreshableView()).setOnScrollListener(new CardListScrollListener(this));
        loadPage();
    }

    @Override
    protected void onPause() {
        adapter.stopVoice();
        super.onPause();
    }

    final void loadPage() {
        api.getQuestionAnswerList(userId, offset, PAGE_SIZE, new CardListLoadCallback(this, this));
    }

    @Override
    public void onClick(View v) {
        likeLayout.setVisibility(View.GONE);
        if (v.getId() == R.id.personal_card_like_chat) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("userId", selectedUserId);
            startActivity(intent);
        }
    }
}
