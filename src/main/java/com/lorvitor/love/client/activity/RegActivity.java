/*
 * Runs a two-step registration inside a ViewFlipper. Step one takes mobile, verification code,
 * password and its confirmation; step two takes avatar, nickname, birthdate and sex. A shared text
 * watcher enables the next button only while all four step-one fields hold text.
 * checkAndRequestVerify validates step one and asks the server to check the code; onFinish
 * validates step two, encodes the avatar as Base64 and posts a new User through createUser. The
 * avatar comes from camera or gallery, is cropped to 640x640 in onActivityResult and copied to
 * avatarFile.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.OrderService;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.ImageUtils;
import com.lorvitor.love.util.Logger;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class RegActivity extends BaseActivity {

    /**
     * Request codes tell results apart in onActivityResult; both pick and capture lead into a crop
     * started with REQUEST_CROP_IMAGE.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE_IMAGE = 2;
    private static final int REQUEST_CROP_IMAGE = 3;
    private static final int REQUEST_PERMISSION = 4;
    private SimpleDraweeView avatarView;
    private TextView nextButton;
    ViewFlipper flipper;

    private EditText mobileEdit;
    private EditText verifyCodeEdit;
    private ImageView confirmPasswordIcon;

    /**
     * These Editables are fetched once in initActionBar, and the checks read them instead of
     * querying the views again.
     */
    Editable passwordText;
    private Editable mobileText;
    private Editable verifyCodeText;
    private Editable confirmPasswordText;
    private Editable nicknameText;
    TextView birthdateView;
    RadioGroup sexGroup;
    private File avatarFile;
    private RadioButton maleRadio;
    RadioButton femaleRadio;

    private Animation inLeftAnimation;
    private Animation outLeftAnimation;
    Animation inRightAnimation;
    Animation outRightAnimation;

    TimerTask countdownTask;
    Button verifyCodeButton;
    /**
     * Created with the activity; onDestroy cancels it, so scheduled countdown tasks stop with the
     * activity.
     */
    final Timer countdownTimer = new Timer();

    private final UserService userApi = ServiceFactory.createService(UserService.class);

    private final OrderService verifyApi = ServiceFactory.createService(OrderService.class);

    int secondsLeft = 60;
    /**
     * True while step one is shown; onBackPressed finishes the activity in that case and otherwise
     * flips back to step one.
     */
    boolean isFirstStep = true;
    String defaultBirthdate = "1990-1-1";

    boolean isForgotPin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg);
        initActionBar();

    }

    public void initActionBar() {
        maleRadio = (RadioButton) findViewById(R.id.radio_sex_male);
        femaleRadio = (RadioButton) findViewById(R.id.radio_sex_female);
        maleRadio.setOnCheckedChangeListener(new MaleRadioCheckListener(this));
        femaleRadio.setOnCheckedChangeListener(new FemaleRadioCheckListener(this));

        //按钮事件
        nextButton = (TextView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new NextButtonClickListener(this));

        flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        mobileText = ((EditText) findViewById(R.id.edit_mobile)).getText();
        verifyCodeText = ((EditText) findViewById(R.id.edit_verify_code)).getText();
        EditText passwordEdit = ((EditText) findViewById(R.id.edit_password));
        passwordText = passwordEdit.getText();
        EditText confirmPasswordEdit = (EditText) findViewById(R.id.edit_confirm_password);
        confirmPasswordText = confirmPasswordEdit.getText();
        confirmPasswordIcon = (ImageView) findViewById(R.id.check_confirm_password);
        nicknameText = ((EditText) findViewById(R.id.edit_nickname)).getText();
        birthdateView = (TextView) findViewById(R.id.tv_birthdate);
        sexGroup = (RadioGroup) findViewById(R.id.radio_sex);
        avatarView = (SimpleDraweeView) findViewById(R.id.reg_head_photo);
        verifyCodeButton = (Button) findViewById(R.id.reg_btncode);

        // One watcher serves all four step-one fields, so an edit in any of them re-evaluates the
        // next button and the confirm icon.
        RegTextWatcher regTextWatcher = new RegTextWatcher();
        mobileEdit = ((EditText) findViewById(R.id.edit_mobile));
        verifyCodeEdit = ((EditText) findViewById(R.id.edit_verify_code));
        mobileEdit.addTextChangedListener(regTextWatcher);
        verifyCodeEdit.addTextChangedListener(regTextWatcher);
        passwordEdit.addTextChangedListener(regTextWatcher);
        confirmPasswordEdit.addTextChangedListener(regTextWatcher);
        sexGroup.setOnCheckedChangeListener(new SexGroupCheckListener(this));
        birthdateView.setOnClickListener(new BirthdateClickListener(this));

        // 获取动画
        inLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.in_left2right);
        outLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.out_left2right);
        inRightAnimation = AnimationUtils.loadAnimation(this, R.anim.in_right2left);
        outRightAnimation = AnimationUtils.loadAnimation(this, R.anim.out_right2left);
    }

    /**
     * Only checks that a mobile number was typed before asking the server to send a code to it.
     */
    public void onSendVerifyCode(View view) {
        if (mobileText.length() == 0)
            CommonUtils.showToast("手机号不能为空");
        else
            verifyApi.sendVerifyCodeToMobile(mobileText.toString(), true, new SendCodeCallback3(this, this, true));
    }

    /**
     * Rules are checked in order and only the first failure is shown; for example a five character
     * password with a filled mobile and code gets the length message. The password must be 6 to 20
     * characters inclusive and equal the confirmation.
     */
    public void checkAndRequestVerify() {

        // Does nothing once the flipper has left step one.
        if (isFirstStep) {
            String msg = null;
            if (mobileText.length() == 0)
                msg = "手机号不能为空";
            else if (verifyCodeText.length() == 0)
                msg = "验证码不能为空";
            else if (passwordText.length() < 6 || passwordText.length() > 20)
                msg = "密码为6~20位";
            else if (!confirmPasswordText.toString().equals(passwordText.toString()))
                msg = "确认密码不一致";
            if (msg != null)
                CommonUtils.showToast(msg);
            else {
                verifyApi.checkVerifyCode(mobileText.toString(), verifyCodeText.toString(), new CheckVerifyCodeCallback(this, this, true));
            }
        }

    }

    /**
     * Checks avatar, nickname, birthdate text and sex in that order; getCheckedRadioButtonId
     * returns -1 while no sex is chosen.
     */
    public void onFinish(View view) {
        String msg = null;
        if (avatarFile == null)
            msg = "请选择头像";
        else if (nicknameText.length() == 0)
            msg = "昵称不能为空";
        else if (birthdateView.length() == 0)
            msg = "请选择生日";
        else if (sexGroup.getCheckedRadioButtonId() == -1)
            msg = "请选择性别";
        if (msg != null)
            CommonUtils.showToast(msg);
        else {
            final User user = new User();
            try {
                // If the avatar file cannot be read, registration stops here with a toast and no
                // request is sent.
                user.avatar = ImageUtils.encodeImageToBase64(avatarFile);
            } catch (IOException e) {
                CommonUtils.showToast("读取头像失败，请重新选择头像");
                Logger.warn("RegActivity", "读取头像失败，请重新选择头像", e);
                return;
            }
            user.mobile = mobileText.toString();
            user.verifyCode = verifyCodeText.toString();
            user.password = passwordText.toString();
            user.nickname = nicknameText.toString();
            String birthdateStr = birthdateView.getText().toString();
            // The parser accepts single-digit month and day, so "1990-1-1" gives 1 January 1990.
            // On a parse error birthdate stays unset and the request is still sent.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                user.birthdate = sdf.parse(birthdateStr);
            } catch (ParseException e) {
                Logger.error("RegActivity", e.getMessage(), e);
            }
            // Any checked button other than the male one counts as "F"; the -1 case was already
            // rejected above.
            user.sex = (sexGroup.getCheckedRadioButtonId() == R.id.radio_sex_male ? "M" : "F");
            userApi.createUser(user, new RegisterCallback(this, this, true));
        }

    }

    public void onAvatar(View view) {
        // The chooser receives the capture and pick request codes, which come back to
        // onActivityResult.
        ImageUtils.showImageChooser(this, "设置头像", new int[] { REQUEST_CAPTURE_IMAGE, REQUEST_PICK_IMAGE }, true);
    }

    final void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override public void onBackPressed() {
        if (isFirstStep) {
            finish();
        } else {
            // Left-to-right animations make the previous step slide back in.
            flipper.setInAnimation(inLeftAnimation);
            flipper.setOutAnimation(outLeftAnimation);
            flipper.showPrevious();
            isFirstStep = true;
            setTitle("手机注册");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results crop the returned URI and camera results crop ImageUtils.cameraPhotoUri,
        // both at 640x640. Any result other than RESULT_OK is ignored, so avatarFile keeps its
        // last value.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK)
                    ImageUtils.cropImage(this, REQUEST_CROP_IMAGE, data.getData(), 640, 640);
                break;

            case REQUEST_CAPTURE_IMAGE:
                if (resultCode == RESULT_OK)
                    ImageUtils.cropImage(this, REQUEST_CROP_IMAGE, ImageUtils.cameraPhotoUri, 640, 640);
                break;

            case REQUEST_CROP_IMAGE:
                if (resultCode == RESULT_OK) {
                    // Copies the crop output to a file; a non-null avatarFile is what onFinish
                    // requires first.
                    avatarFile = CommonUtils.copyUriToFile(ImageUtils.cropOutputUri);
                    avatarView.setImageURI(Uri.parse("file://" + avatarFile.getAbsolutePath()));
                    avatarView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.c);
                }
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        countdownTimer.cancel();
    }

    private class RegTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is enabled only while all four fields are non-empty; it does not check
            // password length or equality, which checkAndRequestVerify does.
            if (mobileText.length() > 0 && verifyCodeText.length() > 0 &&
                    passwordText.length() > 0 && confirmPasswordText.toString().length() > 0) {
                nextButton.setEnabled(true);
                nextButton.setBackgroundResource((R.drawable.common_btn_purple));
            } else {
                nextButton.setEnabled(false);
                nextButton.setBackgroundResource((R.drawable.umeng_update_button_cancel_bg_normal));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With a password typed, a mismatch shows the error icon and a match the confirmed
            // icon; while the password is empty the icon is left as it was.
            if (passwordText.length() > 0 && !confirmPasswordText.toString().equals(passwordText.toString())) {
                confirmPasswordIcon.setImageResource(R.drawable.reg_checkbox_confirmpassword_error);
            } else if (passwordText.length() > 0 && confirmPasswordText.toString().equals(passwordText.toString())) {
                confirmPasswordIcon.setImageResource(R.drawable.reg_checkbox_confirmpassword_pressed);
            }
        }

    }

}
