/*
 * Takes the WeChat authorization code from the "code" extra and sends it straight to
 * loginWithWeChat while the return layout shows; ReturnCallback, given this activity, handles the
 * reply.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

public class ReturnActivity extends BaseActivity {

    private final UserService userService = ServiceFactory.createService(UserService.class);
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return);
        String code = this.getIntent().getStringExtra("code");
        userService.loginWithWeChat(code, new ReturnCallback(this, this, true));

    }

}
