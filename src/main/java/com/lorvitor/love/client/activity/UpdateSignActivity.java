/*
 * Loads the stored user's signature into the edit box and hands the box's editor actions to a
 * SignEditorActionListener. The save menu item sends a User that holds only the box's text through
 * updateUser, with a SignSaveCallback that gets the same User.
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
 * Edits the current user's signature on one line; saving sends only the signature.
 */
public class UpdateSignActivity extends BaseActivity {
    private final UserService userService = ServiceFactory.createService(UserService.class);
    private EditText signEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatesign);
        signEdit = (EditText) findViewById(R.id.updatesign_edit);
        signEdit.setText(UserDao.getInstance().getUser(AppPreferences.getUserId()).signature);
        // The keyboard's action key goes to SignEditorActionListener, which holds this activity.
        signEdit.setOnEditorActionListener(new SignEditorActionListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.updatenickname, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shares the save id of the nickname menu resource inflated above. Any other item falls
        // through to the base class.
        if (item.getItemId() == R.id.updatenickname_save) {
            User user = new User();
            user.signature = signEdit.getText().toString();
            userService.updateUser(user, new SignSaveCallback(this, this, true, user));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
