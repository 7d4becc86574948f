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
 * Moves the account to a new mobile number: a verify code is sent to the new number, and the
 * number goes to the server with that code. On success the user signs in again.
 */
public class ChangePhoneNumActivity extends BaseActivity implements View.OnClickListener {
    private final OrderService orderService = ServiceFactory.createService(OrderService.class);
    private final UserService userService = ServiceFactory.createService(UserService.class);
    private EditText mobileEdit;
    private EditText codeEdit;
    Button codeButton;
    TimerTask countdownTask;
    int countdown;
    final Timer countdownTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changephonenum);
        mobileEdit = (EditText) findViewById(R.id.changephone_mobile);
        codeEdit = (EditText) findViewById(R.id.changephone_code);
        codeButton = (Button) findViewById(R.id.changephone_getcode);
        codeButton.setOnClickListener(this);
        findViewById(R.id.changephone_submit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changephone_getcode:
                orderService.sendVerifyCodeToMobile(mobileEdit.getText().toString(), true,
                        new SendCodeCallback2(this, this, true));
                break;
            case R.id.changephone_submit:
                User user = new User();
                user.mobile = mobileEdit.getText().toString();
                user.verifyCode = codeEdit.getText().toString();
                userService.updateUser(user, new ChangePhoneCallback(this, this, true));
                break;
            default:
                break;
        }
    }

    /**
     * One tick a second on the UI thread: shows the seconds left, and at zero enables the button
     * again and stops.
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(() -> {
                if (countdown <= 0) {
                    codeButton.setEnabled(true);
                    codeButton.setText(R.string.changephone_get_code);
                    cancel();
                } else {
                    codeButton.setText(countdown + "秒后重新获取");
                }
                countdown--;
            });
        }
    }
}
