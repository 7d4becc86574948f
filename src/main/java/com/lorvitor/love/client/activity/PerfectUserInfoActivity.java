package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Completes a new profile with sex and birthdate, then opens the main screen (PerfectInfoCallback).
 */
public class PerfectUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private final UserService userService = ServiceFactory.createService(UserService.class);
    RadioGroup genderGroup;
    TextView birthdayView;
    Date birthdate = new Date(90, 0, 1);
    boolean birthdayPending;
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfect_user_info);
        genderGroup = (RadioGroup) findViewById(R.id.perfect_gender);
        genderGroup.setOnCheckedChangeListener(new GenderCheckedChangeListener(this));
        birthdayView = (TextView) findViewById(R.id.perfect_birthday);
        birthdayView.setText(dateFormat.format(birthdate));
        birthdayView.setOnClickListener(new BirthdayPickerClickListener(this, birthdayView.getText().toString()));
        findViewById(R.id.perfect_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (genderGroup.getCheckedRadioButtonId() == -1) {
            CommonUtils.showToast("请选择性别");
            return;
        }
        User user = new User();
        user.sex = genderGroup.getCheckedRadioButtonId() == R.id.perfect_gender_male ? User.SEX_MALE : User.SEX_FEMALE;
        user.birthdate = birthdate;
        userService.updateUser(user, new PerfectInfoCallback(this, this));
    }
}
