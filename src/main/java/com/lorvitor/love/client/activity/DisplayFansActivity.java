/*
 * Shows a user's fans. It reads the user id from the intent, gives the list view a FansAdapter and
 * asks RewardRankService for that user's fans, with DisplayFansCallback taking the reply.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.FansAdapter;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;

/**
 * The fans of the user given by the "userId" extra, ranked as the server sends them.
 */
public class DisplayFansActivity extends BaseActivity {
    FansAdapter fansAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.displayfans);
        fansAdapter = new FansAdapter(this);
        ((ListView) findViewById(R.id.displayfans_listview)).setAdapter(fansAdapter);
        // Without the extra the id defaults to 0, and the request is still sent.
        long userId = getIntent().getLongExtra(PersonalHomePageActivity.USER_ID_KEY, 0);
        ServiceFactory.createService(RewardRankService.class).getUserFans(userId, new DisplayFansCallback(this, this));
    }
}
