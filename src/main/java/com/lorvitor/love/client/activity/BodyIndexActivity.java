/*
 * Edits the user's height and weight on two wheels whose item index is an offset from a base
 * value: height index 0 is 120 cm, and weight index 0 is 25 kg. onCreate positions the wheels from
 * the locally stored user. The save item sends a new User carrying only stature and weight through
 * updateUser.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.HeightWheelAdapter;
import com.lorvitor.love.client.adapter.WeightWheelAdapter;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;

import kankan.wheel.widget.WheelView;

/**
 * Picks height (120 to 250 cm) and weight (25 to 180 kg) on two wheels; saving sends only these
 * two values. The wheels start at the stored values, or at 170 cm and 55 kg.
 */
public class BodyIndexActivity extends BaseActivity {
    private final UserService userService = ServiceFactory.createService(UserService.class);
    private WheelView heightWheel;
    private WheelView weightWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bodyindex);
        User user = UserDao.getInstance().getUser(AppPreferences.getUserId());
        heightWheel = (WheelView) findViewById(R.id.bodyindex_height);
        weightWheel = (WheelView) findViewById(R.id.bodyindex_weight);
        heightWheel.setViewAdapter(new HeightWheelAdapter(this));
        weightWheel.setViewAdapter(new WeightWheelAdapter(this));
        heightWheel.setVisibleItems(3);
        weightWheel.setVisibleItems(3);
        // A missing stature falls back to 170 cm; a stature of 175 selects item 55.
        heightWheel.setCurrentItem((user.stature == null ? 170 : user.stature) - 120);
        // A missing weight falls back to 55 kg; a weight of 60 selects item 35.
        weightWheel.setCurrentItem((user.weight == null ? 55 : user.weight) - 25);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the nickname screen's menu; its save item is the one onOptionsItemSelected
        // checks.
        getMenuInflater().inflate(R.menu.updatenickname, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.updatenickname_save) {
            User user = new User();
            // Reverses the offsets from onCreate: height item 55 saves 175 cm and weight item 35
            // saves 60 kg.
            user.stature = 120 + heightWheel.getCurrentItem();
            user.weight = 25 + weightWheel.getCurrentItem();
            // The same User object that is sent is also passed to the callback.
            userService.updateUser(user, new BodyIndexSaveCallback(this, this, true, user));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
