/*
 * Sends a password change. The save item of the reused nickname menu builds a User with only
 * oldPassword and password set from the two fields and posts it through updateUser, with
 * ChangePasswordCallback handling the response.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

/**
 * Changes the password: the old one and the new one go to the server together. On success the
 * user is logged out and signs in again with the new password.
 */
public class ChangePasswordActivity extends BaseActivity {
    private final UserService userService = ServiceFactory.createService(UserService.class);
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepassword);
        oldPasswordEdit = (EditText) findViewById(R.id.changepassword_old);
        newPasswordEdit = (EditText) findViewById(R.id.changepassword_new);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.updatenickname, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.updatenickname_save) {
            User user = new User();
            // Both fields are sent exactly as typed: they are not trimmed and not checked for
            // emptiness here.
            user.oldPassword = oldPasswordEdit.getText().toString();
            user.password = newPasswordEdit.getText().toString();
            userService.updateUser(user, new ChangePasswordCallback(this, this, true));
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
