/*
 * selected is the one list shared by the activity and HobbiesAdapter. It starts from the stored
 * user's hobbies, and addHobby and removeHobby change it and refresh the adapter. The save item
 * puts it into a fresh User with no other field set and calls updateUser. Only after success does
 * the stored user get the new set; then RESULT_OK is returned and the screen closes.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.HobbiesAdapter;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import retrofit.client.Response;

/**
 * Picks the current user's hobbies from the hobbies array. Tapping a row checks or unchecks it;
 * saving sends only the hobbies and stores them on the local user.
 */
public class HobbiesActivity extends BaseActivity {
    private final UserService userService = ServiceFactory.createService(UserService.class);
    private final List<String> selected = new ArrayList<>();
    private HobbiesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hobbies);
        // A stored user must exist for the saved id; a null result makes the next line throw.
        User user = UserDao.getInstance().getUser(AppPreferences.getUserId());
        if (user.hobbies != null) {
            selected.addAll(user.hobbies);
        }
        adapter = new HobbiesAdapter(this, selected);
        ((ListView) findViewById(R.id.hobbies_listview)).setAdapter(adapter);
    }

    public void addHobby(String hobby) {
        // No duplicate check here: adding the same hobby twice puts it in the list twice, though
        // saving later collapses copies.
        selected.add(hobby);
        adapter.notifyDataSetChanged();
    }

    public void removeHobby(String hobby) {
        // List.remove(Object) drops only the first equal entry.
        selected.remove(hobby);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the nickname screen's menu; its save item is the one handled below.
        getMenuInflater().inflate(R.menu.updatenickname, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.updatenickname_save) {
            final User user = new User();
            // LinkedHashSet keeps the order of selection and drops duplicates, so [a, b, a] is
            // sent as [a, b].
            user.hobbies = new LinkedHashSet<>(selected);
            userService.updateUser(user, new ApiCallback<Void>(this, true) {
                @Override
                protected void onResponse(Void result, Response response) {
                    // Read again rather than reusing the copy from onCreate, so only the hobbies
                    // of the latest stored copy are replaced.
                    User currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
                    currentUser.hobbies = user.hobbies;
                    UserDao.getInstance().saveUser(currentUser);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
