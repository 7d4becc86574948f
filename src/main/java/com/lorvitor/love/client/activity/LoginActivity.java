/*
 * One click handler serves three buttons. Submit logs in with a User built from the typed number
 * and password, register opens RegActivity, and find-password opens FindPasswordActivity. This
 * screen is not finished when either of the other two opens, so it stays on the back stack.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

/**
 * Login with phone number and password.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private final UserService userService = ServiceFactory.createService(UserService.class);
    private EditText mobileEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        mobileEdit = (EditText) findViewById(R.id.login_mobile);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_find_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit:
                // The typed password is read once and passed both in the User and to
                // LoginCallback, so the callback still has it after the request returns.
                String password = passwordEdit.getText().toString();
                userService.login(new User(mobileEdit.getText().toString(), password),
                        new LoginCallback(this, this, true, password));
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegActivity.class));
                break;
            case R.id.login_find_password:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
        }
    }
}
