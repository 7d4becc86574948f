/*
 * onCreate asks the server for the current user, and LevelUserCallback saves it and calls
 * showLevel, which fills the level views. Sex picks the measure shown: a female user is shown by
 * charm, any other by wealth. The level itself comes from UserUtils.getLevel with both values.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.UserUtils;

/**
 * The current user's level, its title and the value needed for the next one, from the server's
 * copy of the user.
 */
public class LevelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        setTitle(R.string.level_title);

        ServiceFactory.createService(UserService.class).getCurrentUser(new LevelUserCallback(this));
    }

    void showLevel(User user) {
        boolean female = User.SEX_FEMALE.equals(user.sex);
        // charm and wealth are unboxed, so a null in either throws. The value text shows this
        // number next to getLevelThreshold for the same level.
        int value = female ? user.charm.intValue() : user.wealth.intValue();
        int level = UserUtils.getLevel(user.sex, user.wealth.intValue(), user.charm.intValue());

        ((ImageView) findViewById(R.id.level_icon)).setImageResource(UserUtils.getUserLevelIcon(level, user.sex));
        ((TextView) findViewById(R.id.level_num)).setText("LV." + level);
        ((TextView) findViewById(R.id.level_name)).setText(UserUtils.getLevelTitle(level, user.sex));
        ((TextView) findViewById(R.id.level_value)).setText(getString(
                female ? R.string.level_charm_value : R.string.level_wealth_value, value, UserUtils.getLevelThreshold(level)));
        ((TextView) findViewById(R.id.level_rate)).setText(getString(R.string.level_discount_rate,
                UserUtils.getDiscountRate(level)));
    }
}
