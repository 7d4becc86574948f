/*
 * Fills the edit box with the stored user's nickname. The save menu item sends a new User that
 * holds only the box's text through updateUser, with a NicknameSaveCallback that gets the same
 * User.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;

/**
 * Edits the current user's nickname; saving sends only the nickname.
 */
public class UpdateNicknameActivity extends BaseActivity {
    private final UserService userService = ServiceFactory.createService(UserService.class);
    private EditText nicknameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatenickname);
        nicknameEdit = (EditText) findViewById(R.id.updatenickname_edit);
        // Reads the stored user whose id is kept in AppPreferences and shows its nickname. A null
        // nickname leaves the box empty.
        nicknameEdit.setText(UserDao.getInstance().getUser(AppPreferences.getUserId()).nickname);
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
            // The text is sent as typed, even when it is empty. The other fields of the new User
            // stay unset.
            user.nickname = nicknameEdit.getText().toString();
            userService.updateUser(user, new NicknameSaveCallback(this, this, true, user));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
