/*
 * Two taps drive the screen. The get-code button asks the order service to send a verify code to
 * the typed number, and submit sends a User built from the number and the new password, plus the
 * typed code, through updateUser. SendCodeCallback and ResetPasswordCallback handle the replies.
 * The button, task, counter and timer are package-private, so classes of the same package can
 * reach them.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.OrderService;
import com.lorvitor.love.rest.a.UserService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Resets a forgotten password: a verify code goes to the registered number, then the number, the
 * code and the new password go to the server without a session.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private final OrderService orderService = ServiceFactory.createService(OrderService.class);
    private final UserService userService = ServiceFactory.createService(UserService.class);
    private EditText mobileEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    Button getCodeButton;
    TimerTask countdownTask;
    int countdown;
    final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password);
        mobileEdit = (EditText) findViewById(R.id.find_password_mobile);
        codeEdit = (EditText) findViewById(R.id.find_password_code);
        passwordEdit = (EditText) findViewById(R.id.find_password_password);
        getCodeButton = (Button) findViewById(R.id.find_password_getcode);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.find_password_submit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer.cancel drops every task still scheduled, so no tick touches the button after the
        // screen is gone; the timer takes no new tasks afterwards.
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_password_getcode:
                // The number goes out as typed with no check here, so an empty field still sends a
                // request.
                orderService.sendVerifyCode(mobileEdit.getText().toString(), new SendCodeCallback(this, this, true));
                break;
            case R.id.find_password_submit:
                // Number and new password go in through the two-argument constructor, and the code
                // is set as a field before the call.
                User user = new User(mobileEdit.getText().toString(), passwordEdit.getText().toString());
                user.verifyCode = codeEdit.getText().toString();
                userService.updateUser(user, new ResetPasswordCallback(this, this, true));
                break;
        }
    }
}
