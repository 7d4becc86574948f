/*
 * Drives registration, profile completion and password reset through the real activities. The
 * local server supplies the verify codes and holds the resulting user records. Registration walks
 * the flipper's two steps: first mobile, code and password, then avatar, nickname, birth date and
 * sex. The gallery and crop results are fed back through the shadow activity, with image files
 * written where the app reads them. The other tests check a refused code, the date picker's year
 * wheel on the profile screen, and that a reset password works for the next login.
 */
package com.lorvitor.love.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.FindPasswordActivity;
import com.lorvitor.love.client.activity.LoginActivity;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.PerfectUserInfoActivity;
import com.lorvitor.love.client.activity.RegActivity;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.ImageUtils;

import net.simonvt.datepicker.DatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.StandInServer;

/**
 * Registration, completing a profile and resetting a forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * The toast expected after a verify code has been requested, shared by the registration and
     * reset tests.
     */
    private static final String CODE_SENT = "短信验证码已发送至您的手机";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    /**
     * Appends to the field's current Editable instead of replacing it, so the field must start
     * empty for its text to equal the argument.
     */
    private static void type(Activity activity, int id, String text) {
        // RegActivity reads the Editables it took at its start, so text is typed into them.
        ((EditText) activity.findViewById(id)).getText().append(text);
    }

    @Test
    public void registrationCreatesTheAccountAndLogsIn() throws Exception {
        String mobile = "13800030031";
        RegActivity reg = AppTestSupport.launch(RegActivity.class, new Intent());
        type(reg, R.id.edit_mobile, mobile);
        Button codeButton = (Button) reg.findViewById(R.id.reg_btncode);
        codeButton.performClick();
        assertEquals(CODE_SENT, Ui.toastAfter(0));
        // The countdown label appears only once the send has gone through, and the button stays
        // disabled while it runs.
        AppTestSupport.waitFor(() -> codeButton.getText().toString().equals("60秒后重新获取"));
        assertFalse(codeButton.isEnabled());
        // lastVerifyCode returns the code the server issued for this mobile, so this step only
        // passes after the request above.
        type(reg, R.id.edit_verify_code, server.lastVerifyCode(mobile));
        type(reg, R.id.edit_password, "secret1");
        type(reg, R.id.edit_confirm_password, "secret1");
        reg.findViewById(R.id.btn_next).performClick();
        ViewFlipper flipper = (ViewFlipper) reg.findViewById(R.id.view_flipper);
        // Child 1 of the flipper is the profile step. The switch follows the server's acceptance
        // of the code, so it is polled.
        AppTestSupport.waitFor(() -> flipper.getDisplayedChild() == 1);

        // The avatar: picked from the gallery, then cropped.
        reg.findViewById(R.id.reg_head_photo).performClick();
        // dialog_item_choose_2 is the chooser entry used here for the gallery pick; clicking it
        // starts an activity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_choose_2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        File picked = new File(reg.getCacheDir(), "picked.jpg");
        // A real 64 by 64 JPEG is written so the app can read the picked file, and its file Uri is
        // returned as the result data.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(reg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result is read from ImageUtils.cropOutputUri. The test therefore writes the
        // cropped image there itself, creating the folder first, and then returns RESULT_OK with
        // no data.
        File cropped = new File(ImageUtils.cropOutputUri.getPath());
        cropped.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadowOf(reg).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Empties the shadow's list of started intents, so the pick and crop requests are not left
        // ahead of later starts.
        shadowOf(reg).clearNextStartedActivities();

        type(reg, R.id.edit_nickname, "Eve");
        reg.findViewById(R.id.tv_birthdate).performClick();
        // Confirming the date dialog without turning a wheel keeps its default date, which the
        // label shows as 1990-1-1, with month and day unpadded.
        ShadowDialog.getLatestDialog().findViewById(R.id.reg_dialog_btn).performClick();
        assertEquals("1990-1-1", ((TextView) reg.findViewById(R.id.tv_birthdate)).getText().toString());
        reg.findViewById(R.id.radio_sex_male).performClick();
        ViewGroup stepTwo = (ViewGroup) flipper.getChildAt(1);
        // The last child of the second step is taken as its submit control and clicked.
        stepTwo.getChildAt(stepTwo.getChildCount() - 1).performClick();

        Intent next = AppTestSupport.nextStartedActivity(5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> user = server.user(AppPreferences.getUserId());
        assertEquals(mobile, user.get("mobile"));
        assertEquals("Eve", user.get("nickname"));
        assertEquals("M", user.get("sex"));
        // The stored birth date is compared with local midnight of that day in milliseconds, as
        // SimpleDateFormat parses it in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1990-01-01").getTime(), user.get("birthdate"));
        // The avatar URL must be non-empty once registration has gone through the upload step.
        assertNotEquals("", user.get("avatarUrl"));
    }

    @Test
    public void aWrongVerifyCodeIsRefused() throws Exception {
        RegActivity reg = AppTestSupport.launch(RegActivity.class, new Intent());
        type(reg, R.id.edit_mobile, "13800030032");
        // No code was requested for this mobile, so 123456 is refused and the flipper stays on
        // child 0.
        type(reg, R.id.edit_verify_code, "123456");
        type(reg, R.id.edit_password, "secret1");
        type(reg, R.id.edit_confirm_password, "secret1");
        reg.findViewById(R.id.btn_next).performClick();
        assertEquals("验证码错误", Ui.toastAfter(0));
        assertEquals(0, ((ViewFlipper) reg.findViewById(R.id.view_flipper)).getDisplayedChild());
    }

    @Test
    public void perfectInfoSavesSexAndBirthdayThenOpensMain() throws Exception {
        // The user starts as M, so choosing female below is a change the server record must show.
        long userId = AppTestSupport.login("13800030033", "Flo", "M");
        PerfectUserInfoActivity info = AppTestSupport.launch(PerfectUserInfoActivity.class, new Intent());
        info.findViewById(R.id.perfect_gender_female).performClick();
        info.findViewById(R.id.perfect_birthday).performClick();
        // The year wheel turned to 1995.
        NumberPicker year = (NumberPicker) ((DatePicker) ShadowDialog.getLatestDialog()
                .findViewById(R.id.reg_dialog_datepicker)).getChildAt(0);
        year.setValue(1995);
        // setValue does not call the listener, so the change from 1990 to 1995 is passed to the
        // shadow's listener by hand, as turning the wheel would.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 1990, 1995);
        ShadowDialog.getLatestDialog().findViewById(R.id.reg_dialog_btn).performClick();
        assertEquals("1995-1-1", ((TextView) info.findViewById(R.id.perfect_birthday)).getText().toString());
        info.findViewById(R.id.perfect_submit).performClick();

        assertEquals(MainActivity.class.getName(),
                AppTestSupport.nextStartedActivity(5000).getComponent().getClassName());
        assertTrue(info.isFinishing());
        // The server record must hold both the new sex and 1995-01-01 as local midnight in
        // milliseconds.
        assertEquals("F", server.user(userId).get("sex"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1995-01-01").getTime(),
                server.user(userId).get("birthdate"));
    }

    @Test
    public void findPasswordResetsItAndTheNewOneLogsIn() throws Exception {
        String mobile = "13800030034";
        server.addUser(mobile, "secret1", "Gil", "M");
        FindPasswordActivity find = AppTestSupport.launch(FindPasswordActivity.class, new Intent());
        ((EditText) find.findViewById(R.id.find_password_mobile)).setText(mobile);
        Button codeButton = (Button) find.findViewById(R.id.find_password_getcode);
        codeButton.performClick();
        assertEquals(CODE_SENT, Ui.toastAfter(0));
        AppTestSupport.waitFor(() -> codeButton.getText().toString().equals("60秒后重新获取"));
        assertFalse(codeButton.isEnabled());
        ((EditText) find.findViewById(R.id.find_password_code)).setText(server.lastVerifyCode(mobile));
        ((EditText) find.findViewById(R.id.find_password_password)).setText("newpass1");
        find.findViewById(R.id.find_password_submit).performClick();
        // The reset screen finishes only after the server's reply, which arrives asynchronously,
        // so finishing is polled.
        AppTestSupport.waitFor(find::isFinishing);

        // A login with the new password that reaches MainActivity shows that the server kept the
        // reset.
        LoginActivity login = AppTestSupport.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText("newpass1");
        login.findViewById(R.id.login_submit).performClick();
        assertEquals(MainActivity.class.getName(),
                AppTestSupport.nextStartedActivity(5000).getComponent().getClassName());
    }
}
