/*
 * Sign-in screen. onCreate binds six day slots, labels each with its day number and locks the sign
 * button, then asks for the sign-in status. showStatus reads today's step and whether today is
 * already signed, then marks one slot per log entry with its reward. The seventh entry turns the
 * button into the finished gift bag. A tap sends the sign-in to SignInCallback together with
 * todayStep - 1.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.UserUtils;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * 签到: six day slots and the gift bag of the seventh day, which is also the sign button.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {

    private final UserService userApi = ServiceFactory.createService(UserService.class);

    /** 今天是第几步, 1 to 7 */
    private int todayStep;

    /**
     * Hold the rewards of the log entry that showStatus processed last; each loop turn overwrites
     * them.
     */
    int goldReward, wealthReward, charmReward;
    String rewardKey;

    View signButton;
    TextView signedText, giftBagLabel, giftBagValue;
    ImageView giftBagIcon;
    /**
     * Index i belongs to day i + 1.
     */
    View[] signViews = new View[6];
    TextView[] rewardValueViews = new TextView[6];
    TextView[] rewardTitleViews = new TextView[6];
    Animation signAnimation, reboundAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setTitle(R.string.sign_in_title);

        signButton = findViewById(R.id.sign_in_button);
        signButton.setEnabled(false);
        signedText = (TextView) findViewById(R.id.sign_in_signed);
        giftBagLabel = (TextView) findViewById(R.id.sign_in_giftbag_label);
        giftBagIcon = (ImageView) findViewById(R.id.sign_in_giftbag_icon);
        giftBagValue = (TextView) findViewById(R.id.sign_in_giftbag_value);
        int[] slotIds = {R.id.sign_in_day1, R.id.sign_in_day2, R.id.sign_in_day3,
                R.id.sign_in_day4, R.id.sign_in_day5, R.id.sign_in_day6};
        for (int i = 0; i < 6; i++) {
            signViews[i] = findViewById(slotIds[i]);
            rewardValueViews[i] = (TextView) signViews[i].findViewById(R.id.sign_in_value);
            rewardTitleViews[i] = (TextView) signViews[i].findViewById(R.id.sign_in_name);
            // Placeholder text with the day number, replaced by the reward once that day appears
            // in the log.
            rewardValueViews[i].setText(getString(R.string.task_day_count, i + 1));
        }
        signAnimation = AnimationUtils.loadAnimation(this, R.anim.sign_anim_bigtosmal);
        reboundAnimation = AnimationUtils.loadAnimation(this, R.anim.sign_anim_smalltobig);
        signButton.setOnClickListener(this);

        userApi.getSignInStatus(new ApiCallback<Map>(this, true) {
            @Override
            protected void onResponse(Map map, Response response) {
                showStatus(map);
            }
        });
    }

    /**
     * Shows the days signed so far and locks the button when today is signed.
     */
    private void showStatus(Map map) {
        todayStep = ((Double) map.get("todayStep")).intValue();
        // The button stays locked until the status is known, and after today is signed.
        boolean signed = (Boolean) map.get("todaySigned");
        signButton.setEnabled(!signed);
        if (signed) {
            signedText.setText("已签到");
        }
        List logList = (List) map.get("logList");
        // Entry i is day i + 1: entries 0 to 5 fill the day slots, and entry 6 is the gift bag.
        for (int i = 0; i < logList.size(); i++) {
            Map log = (Map) logList.get(i);
            // Parsing through toString accepts the value whether it came as a number or as a
            // string; for example, 5.0 becomes 5.
            goldReward = new Double(log.get("gold").toString()).intValue();
            wealthReward = new Double(log.get("wealth").toString()).intValue();
            charmReward = new Double(log.get("charm").toString()).intValue();
            if (i == 6) {
                signButton.setBackgroundResource(R.drawable.find_giftbag_finish);
                giftBagLabel.setVisibility(View.VISIBLE);
                giftBagIcon.setVisibility(View.VISIBLE);
                giftBagValue.setVisibility(View.VISIBLE);
                // For a male user the bag shows the wealth value, and otherwise the charm value.
                if (UserUtils.isMale(UserDao.getInstance().getUser(AppPreferences.getUserId()).sex)) {
                    giftBagValue.setText("魅力值＋" + wealthReward);
                } else {
                    giftBagValue.setText("魅力值＋" + charmReward);
                }
            } else {
                // The first nonzero value of gold, wealth and charm is shown. Gold 0 and wealth 20
                // give "+20" titled 魅力值, and all three at zero give "+0".
                int value = goldReward != 0 ? goldReward : wealthReward != 0 ? wealthReward : charmReward;
                rewardValueViews[i].setText("+" + value);
                rewardTitleViews[i].setText(goldReward != 0 ? "钻石" : "魅力值");
                // A signed slot is disabled and gets the signed background.
                signViews[i].setEnabled(false);
                signViews[i].setBackgroundResource(R.drawable.find_bg_signsuccess);
            }
        }
    }

    /**
     * This runs only after showStatus, since the button stays locked until then, so todayStep
     * holds the server's step.
     */
    @Override
    public void onClick(View v) {
        // Steps 1 to 6 sign their day slot; step 7 opens the gift bag, slot 6.
        userApi.signIn(new SignInCallback(this, this, true, todayStep - 1));
    }
}
