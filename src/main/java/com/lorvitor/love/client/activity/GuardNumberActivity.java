/*
 * Guard screen for the user given in the "userId" extra: it loads the current guard value into a
 * vertical progress bar, and a tap on the red heart plays a heart animation and requests more
 * guard value. The reply is kept in the static protectResult and guardedUserId. GuardHandler
 * message 0 turns that reply into a result dialog and then clears both, so each result is shown
 * once. The reply callback and onResume post that message only while the screen is resumed, so a
 * reply that arrives while paused is shown on the next resume.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.GuardVerticalProgressBar;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.UserUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;
import tyrantgit.widget.HeartLayout;

/**
 * 守护值界面
 */
public class GuardNumberActivity extends BaseActivity implements View.OnClickListener {

    private static final String MONEY_PROTECT_TYPE = "PROTECT_MONEY";
    private static final String ORDINARY_PROTECT_TYPE = "PROTECT_ORDINARY";

    //当前页面实例
    private static GuardNumberActivity instance;

    private ImageView checkImage;
    ImageView speedUpImage;
    ImageView redHeartImage;
    private HeartLayout heartLayout;
    GuardVerticalProgressBar progressBar;
    TextView progressText;
    long userId;
    GuardHandler handler;
    final UserService api = ServiceFactory.createService(UserService.class);
    /**
     * Shared by all instances and by the static handler; holds the latest reply not yet displayed
     * and is emptied by the handler after display.
     */
    static Map protectResult = new HashMap();
    /**
     * Stays 0 until the first heart tap sends a request. sendProtect is the only place that writes
     * it, so only the first tap on a screen instance sends.
     */
    long lastClickTime = 0;
    /**
     * User id the stored reply belongs to; onResume compares it with userId so another user's
     * reply is not shown here. Reset to 0 after display.
     */
    static long guardedUserId;
    User user;
    /**
     * True between onResume and onPause; the reply callback posts the dialog message only while
     * this is set.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guardnumber);
        userId = getIntent().getLongExtra("userId", 0);
        initViews();
        instance = this;
        // Created in onCreate, which runs before onResume, so the handler exists by the time
        // onResume posts to it.
        handler = new GuardHandler(this);

    }


    private void initViews() {

        checkImage = (ImageView) findViewById(R.id.guard_check);
        speedUpImage = (ImageView) findViewById(R.id.guard_speed_up);
        heartLayout = (HeartLayout) findViewById(R.id.heartlayout);
        progressBar = (GuardVerticalProgressBar) findViewById(R.id.guard_pb);
        redHeartImage = (ImageView) findViewById(R.id.guard_red_heart);
        progressText = (TextView) findViewById(R.id.guprogresstv);

        speedUpImage.setOnClickListener(this);
        checkImage.setOnClickListener(this);
        redHeartImage.setOnClickListener(this);

        // Loads the current guard value, read as Double from "value"; e.g. 420.0 sets the bar to
        // 420 and shows "420". A null map leaves the bar as laid out.
        api.getProtectStatus(userId, new ApiCallback<Map>(this) {
            @Override
            protected void onResponse(Map map, Response response) {
                if (map != null) {

                    progressBar.setProgress(((Double) (map.get("value"))).intValue());

                    progressText.setText(String.valueOf(((Double) (map.get("value"))).intValue()));

                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        // A result is shown only if it was stored for the user on this screen. A response that
        // arrives while the screen is resumed is shown right away.
        if (protectResult != null && guardedUserId == userId) {
            handler.sendEmptyMessage(0);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Drops any pending dialog message so it cannot show on a paused screen; the stored reply
        // is kept, so onResume posts it again if it is for this user.
        handler.removeMessages(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guard_check: {
                showProtectDialog();
                break;
            }
            case R.id.guard_speed_up: {
                showSpeedUpDialog();
                break;
            }
            case R.id.guard_red_heart: {
                /**
                 * 小红心点击效果
                 */
                try {
                    // The animation runs on every tap with a drawable from UserUtils and a
                    // transparent color; an exception here is logged and does not stop the request
                    // below.
                    final int heartDrawable = UserUtils.getRandomGuBackground();

                    heartLayout.addHeart(getResources().getColor(R.color.transparent), heartDrawable, heartDrawable);

                } catch (Exception e) {

                    Log.d("TAG", e.getStackTrace() + "");
                }

                if (lastClickTime == 0) {
                    sendProtect();
                }
                break;
            }
        }
    }

    /**
     * Informational dialog closed by its button; it changes no state.
     */
    private void showSpeedUpDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.guard_speed_pop, null);
        AlertDialogPro dialog = new AlertDialogPro.Builder(this, R.style.theme_alertdialogpro_transparent)
                .setView(view)
                .show();
        Button comfirmsp = (Button) view.findViewById(R.id.guard_speed_bu);
        comfirmsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

    }

    /**
     * 送出守护值
     */
    private void sendProtect() {
        // Stamped before the request starts, so taps during the call do not send again.
        lastClickTime = System.currentTimeMillis();
        api.getProtectValue(userId, ORDINARY_PROTECT_TYPE, new ApiCallback<Map>(this) {
            @Override
            protected void onResponse(Map map, Response response) {
                if (map != null) {
                    // Stored statically along with its user id, so the result waits until
                    // displayed; if the screen is paused now, onResume posts it later.
                    protectResult = map;
                    guardedUserId = userId;
                    if (resumed) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    /**
     * 守护弹出框
     */
    private void showProtectDialog() {

        final View view = LayoutInflater.from(this).inflate(R.layout.guard_forta, null);
        AlertDialogPro dialog = new AlertDialogPro.Builder(this, R.style.theme_alertdialogpro_transparent)
                .setView(view)
                .show();
        Button rulebu = (Button) view.findViewById(R.id.guard_forta_bu);
        rulebu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
    }


    final void showProtectSuccessDialog() {

        final View view = LayoutInflater.from(this).inflate(R.layout.guard_forta_success, null);
        AlertDialogPro dialog = new AlertDialogPro.Builder(this, R.style.theme_alertdialogpro_transparent)
                .setView(view)
                .show();

        /**
         * 设置该Dialog不可取消
         */
        dialog.setCancelable(false);

        Button comfirmbt = (Button) view.findViewById(R.id.guard_forta_bt);
        comfirmbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Static nested class holding only a weak reference to the activity, so queued messages do not
     * keep a destroyed screen reachable; a message for a collected activity is dropped. Message 0
     * displays and consumes protectResult.
     */
    static class GuardHandler extends Handler {

        private TextView clickNumText;
        private TextView lackNumText;
        private WeakReference<GuardNumberActivity> activityRef;

        public GuardHandler(GuardNumberActivity activity) {

            activityRef = new WeakReference<GuardNumberActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final GuardNumberActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {

                case 0: {
                    // An empty map means the reply was already shown, so a second post of message
                    // 0 does nothing.
                    if (protectResult.size() > 0) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.guard_red_pop, null);
                        AlertDialogPro dialog = new AlertDialogPro.Builder(activity, R.style.theme_alertdialogpro_transparent)
                                .setView(view)
                                .show();

                        dialog.setCancelable(false);
                        clickNumText = (TextView) view.findViewById(R.id.guard_red_click_num);
                        lackNumText = (TextView) view.findViewById(R.id.guard_red_Lack_num);
                        Button comfirmButton = (Button) view.findViewById(R.id.guard_sure_bt);

                        // getProtectVal fills the click-count field, and totalProtect drives the
                        // bar and text. The hint shows 999 minus the total, e.g. a total of 920
                        // gives 79. A total of exactly 999 replaces the hint with the full-value
                        // message.
                        int clickNum = ((Double) protectResult.get("getProtectVal")).intValue();
                        int lackNum = ((Double) protectResult.get("totalProtect")).intValue();
                        String redclickNum = String.valueOf(clickNum);
                        String redlackNum = String.valueOf(lackNum);


                        activity.progressText.setText(redlackNum);

                        lackNumText.setText(BaseActivity.getCurrentActivity().getResources().getString(R.string.guard_red_explan1, (999 - lackNum)));

                        if (lackNum == 999) {
                            String condition = "您的守护值已满可以为TA守护了哦";
                            lackNumText.setText(condition);
                        }

                        clickNumText.setText(redclickNum);

                        activity.progressBar.setProgress(lackNum);
                        // The heart stays disabled while this non-cancelable dialog is open, and
                        // only its confirm button re-enables it.
                        activity.redHeartImage.setEnabled(false);

                        comfirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //取消弹出框
                                dialog.dismiss();
                                /**
                                 * 刷新界面
                                 */
                                if (lackNum >= 0 && lackNum <= 999) {
                                    // Totals in 0..999 refresh the bar and text. At exactly 999
                                    // the next check then resets the bar to 0, while the text
                                    // keeps "999".
                                    activity.progressBar.setProgress(lackNum);
                                    activity.redHeartImage.setEnabled(true);
                                    activity.progressText.setText(String.valueOf(lackNum));
                                }
                                if (lackNum == 999) {

                                    activity.progressBar.setProgress(0);
                                    activity.redHeartImage.setEnabled(true);
                                }

                            }
                        });

                        // Consumes the stored reply so a later onResume or duplicate post does not
                        // show it again.
                        guardedUserId = 0;
                        protectResult.clear();
                    }
                    break;
                }

            }


        }

    }
}
