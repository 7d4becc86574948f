/*
 * The picker starts at the stored birthdate, or at the current date when none is stored, and
 * birthdate is kept in step with each pick. A BirthdateChangeListener gets each new date: once by
 * hand for the start date, then on every change. The save menu item builds a fresh User that holds
 * only the birthdate and sends it through updateUser, with a BirthdateSaveCallback that gets the
 * same User.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;

import net.simonvt.datepicker.DatePicker;

import java.util.Calendar;

/**
 * Edits the current user's birthdate with a date picker that stops at today. The age and the
 * constellation follow the picked date; saving sends only the birthdate.
 */
public class UpdateBirthdateActivity extends BaseActivity {
    private final UserService userService = ServiceFactory.createService(UserService.class);
    /**
     * Starts at the current time, and onCreate overwrites it only when the stored user has a
     * birthdate. Only year, month and day are changed later, so the time of day stays whatever it
     * held.
     */
    private final Calendar birthdate = Calendar.getInstance();
    ImageView constellationIcon;
    TextView constellationText;
    TextView ageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatebirthdate);
        constellationIcon = (ImageView) findViewById(R.id.updatebirthdate_constellation_icon);
        constellationText = (TextView) findViewById(R.id.updatebirthdate_constellation);
        ageText = (TextView) findViewById(R.id.updatebirthdate_age);
        User user = UserDao.getInstance().getUser(AppPreferences.getUserId());
        if (user.birthdate != null) {
            birthdate.setTime(user.birthdate);
        }
        // Calendar.MONTH counts from 0, so January is 0, and both the picker's init and the
        // listener receive it in that form.
        int year = birthdate.get(Calendar.YEAR);
        int month = birthdate.get(Calendar.MONTH);
        int day = birthdate.get(Calendar.DAY_OF_MONTH);
        final BirthdateChangeListener changeListener = new BirthdateChangeListener(this);
        DatePicker datePicker = (DatePicker) findViewById(R.id.updatebirthdate_datepicker);
        // The picked date is kept here before the shown age and constellation follow it.
        datePicker.init(year, month, day, (view, y, m, d) -> {
            birthdate.set(y, m, d);
            changeListener.onDateChanged(view, y, m, d);
        });
        // Set after init, so dates later than now cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        // The listener is called by hand for the start date, so the age and constellation show
        // before any pick. birthdate already holds that date.
        changeListener.onDateChanged(datePicker, year, month, day);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.updatenickname, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Uses the save id of the nickname menu resource inflated above. Any other item goes to
        // the base class.
        if (item.getItemId() == R.id.updatenickname_save) {
            User user = new User();
            user.birthdate = birthdate.getTime();
            userService.updateUser(user, new BirthdateSaveCallback(this, this, true, user));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
