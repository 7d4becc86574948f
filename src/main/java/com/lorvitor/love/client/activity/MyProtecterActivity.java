package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.ProtecterAdapter;
import com.lorvitor.love.client.view.FixedListView;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

/**
 * Two lists on tabs: mode 0 the users who protect me (their titles can be renamed), mode 1 the
 * users I protect. Pulling down or the retry button loads the current mode again.
 */
public class MyProtecterActivity extends BaseActivity implements View.OnClickListener {
    final UserService api = ServiceFactory.createService(UserService.class);
    ProtecterAdapter protecterAdapter;
    int currentMode = 0;
    PullToRefreshScrollView refreshScrollView;
    ViewStub protecterViewStub;
    TextView noProtectText;
    private TextView protectMeTab;
    private TextView myProtectTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprotecter);
        protectMeTab = (TextView) findViewById(R.id.myprotecter_tab_protect_me);
        myProtectTab = (TextView) findViewById(R.id.myprotecter_tab_my_protect);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.myprotecter_scrollview);
        noProtectText = (TextView) findViewById(R.id.myprotecter_noprotect);
        protecterViewStub = (ViewStub) findViewById(R.id.myprotecter_viewstub);
        // Inflated at once so the retry button exists; setVisibility on the stub then shows it.
        protecterViewStub.inflate().findViewById(R.id.common_button_exception)
                .setOnClickListener(new ModeToggleClickListener(this));
        protecterViewStub.setVisibility(View.GONE);
        protecterAdapter = new ProtecterAdapter(this);
        ((FixedListView) findViewById(R.id.myprotecter_listview)).setAdapter(protecterAdapter);
        refreshScrollView.setOnRefreshListener(new ProtecterRefreshListener(this));
        protectMeTab.setOnClickListener(this);
        myProtectTab.setOnClickListener(this);
        selectMode(0);
    }

    final void loadMyProtecters() {
        api.getProtectMeList(new ProtecterListCallback(this, this));
    }

    final void loadMyProtected() {
        api.getProtectByMeList(new ProtecterListLoadCallback(this, this));
    }

    private void selectMode(int mode) {
        currentMode = mode;
        protectMeTab.setTextColor(getResources().getColor(mode == 0 ? R.color.chat_hyper_link : R.color.black));
        myProtectTab.setTextColor(getResources().getColor(mode == 1 ? R.color.chat_hyper_link : R.color.black));
        if (mode == 0) {
            loadMyProtecters();
        } else {
            loadMyProtected();
        }
    }

    @Override
    public void onClick(View v) {
        selectMode(v.getId() == R.id.myprotecter_tab_my_protect ? 1 : 0);
    }

    /** A renamed title (request 1 from ProtecterNameClickListener) reloads the list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadMyProtecters();
        }
    }
}
