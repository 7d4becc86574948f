/*
 * onCreate finds the six value rows and sends clicks on their six layouts to onClick, which starts
 * the matching edit screen. onResume reads the stored user each time the screen shows, so a value
 * saved on an edit screen appears on return. A missing value shows as empty text.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The current user's profile, one row per field. Each row opens the screen that edits it; the
 * rows are filled again from the stored user whenever this screen comes back.
 */
public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView nicknameText, signText, birthdateText, hobbiesText, bodyIndexText, residenceText;
    /**
     * Holds the user read by the latest onResume. onClick reads its cityCode for the residence
     * screen.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateuserinfo);
        nicknameText = (TextView) findViewById(R.id.updateuserinfo_nickname);
        signText = (TextView) findViewById(R.id.updateuserinfo_sign);
        birthdateText = (TextView) findViewById(R.id.updateuserinfo_birthdate);
        hobbiesText = (TextView) findViewById(R.id.updateuserinfo_hobbies);
        bodyIndexText = (TextView) findViewById(R.id.updateuserinfo_bodyindex);
        residenceText = (TextView) findViewById(R.id.updateuserinfo_residence);
        findViewById(R.id.updateuserinfo_layout_nickname).setOnClickListener(this);
        findViewById(R.id.updateuserinfo_layout_sign).setOnClickListener(this);
        findViewById(R.id.updateuserinfo_layout_birthdate).setOnClickListener(this);
        findViewById(R.id.updateuserinfo_layout_hobbies).setOnClickListener(this);
        findViewById(R.id.updateuserinfo_layout_bodyindex).setOnClickListener(this);
        findViewById(R.id.updateuserinfo_layout_residence).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate because onResume also runs when an edit screen closes
        // and this one shows again.
        user = UserDao.getInstance().getUser(AppPreferences.getUserId());
        nicknameText.setText(user.nickname);
        signText.setText(user.signature);
        // Shown as year-month-day, for example 1990-05-03. A null birthdate gives an empty row.
        birthdateText.setText(user.birthdate == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(user.birthdate));
        // Hobbies are joined with single spaces, so the two hobbies reading and music show as
        // "reading music".
        hobbiesText.setText(user.hobbies == null ? "" : TextUtils.join(" ", user.hobbies));
        // The row shows the stature's text followed by cm, a space, then the weight's text
        // followed by kg. If either value is null, the row is empty.
        bodyIndexText.setText(user.stature == null || user.weight == null ? ""
                : user.stature + "cm " + user.weight + "kg");
        // The province name comes first. When getCityName gives null the row ends with the
        // province and a space, so a code with no city still shows its province.
        residenceText.setText(user.cityCode == null ? "" : UserUtils.getProvinceName(user.cityCode)
                + " " + (UserUtils.getCityName(user.cityCode) == null ? "" : UserUtils.getCityName(user.cityCode)));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.updateuserinfo_layout_nickname:
                intent = new Intent(this, UpdateNicknameActivity.class);
                break;
            case R.id.updateuserinfo_layout_sign:
                intent = new Intent(this, UpdateSignActivity.class);
                break;
            case R.id.updateuserinfo_layout_birthdate:
                intent = new Intent(this, UpdateBirthdateActivity.class);
                break;
            case R.id.updateuserinfo_layout_hobbies:
                intent = new Intent(this, HobbiesActivity.class);
                break;
            case R.id.updateuserinfo_layout_bodyindex:
                intent = new Intent(this, BodyIndexActivity.class);
                break;
            case R.id.updateuserinfo_layout_residence:
                intent = new Intent(this, ResidenceActivity.class);
                // Only the residence screen gets an extra: the current city code under the key
                // cityCode, which may be null.
                intent.putExtra("cityCode", user.cityCode);
                break;
            // Any other view id starts no screen.
            default:
                return;
        }
        startActivity(intent);
    }
}
