package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The logged-in home. The START_LOGIN action, sent when the session ends, opens the login screen.
 */
public class MainActivity extends BaseActivity {
    static final String ACTION_START_LOGIN = "com.lorvitor.love.action.START_LOGIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleAction(getIntent());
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
        }
    }
}
