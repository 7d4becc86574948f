/*
 * Exercises the account entry screens under Robolectric against the local server from
 * AppTestSupport. It covers the guide's pager and start button, and the rule checkbox that blocks
 * phone login until the licences screen returns RESULT_OK. A full login has its session, chat user
 * and push alias checked, then restored by a fresh splash start. The other tests cover a refused
 * password with the register and find-password links, and a refused login code. Activities are
 * launched through AppTestSupport, and started intents are read either from its timed wait or from
 * the shadow activity directly.
 */
package com.lorvitor.love.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.client.activity.FindPasswordActivity;
import com.lorvitor.love.client.activity.GuideActivity;
import com.lorvitor.love.client.activity.LicensesActivity;
import com.lorvitor.love.client.activity.LoginActivity;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.QuickLoginActivity;
import com.lorvitor.love.client.activity.RegActivity;
import com.lorvitor.love.client.activity.ReturnActivity;
import com.lorvitor.love.client.activity.SplashActivity;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.PushUtils;
import com.umeng.message.MessageSharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import standin.StandInServer;

/**
 * The guide, the way from quick login to the phone login, logging in, and WeChat's return.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Fetched anew before each test. Tests add users to it and read back server-side state such as
     * the online flag.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    @Test
    public void guideShowsItsPageAndLeadsToQuickLogin() throws Exception {
        GuideActivity guide = AppTestSupport.launch(GuideActivity.class, new Intent());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        // The start button must both start quick login and finish the guide; both effects are
        // checked.
        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(QuickLoginActivity.class.getName(),
                AppTestSupport.nextStartedActivity(1000).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void agreeingToTheLicencesUnlocksPhoneLogin() {
        QuickLoginActivity quick = AppTestSupport.launch(QuickLoginActivity.class, new Intent());
        // The rule checkbox is still unticked here, so this tap must start nothing.
        tap(quick.findViewById(R.id.qucik_login_phone));
        assertNull(shadowOf(quick).getNextStartedActivity());
        TextView rule = (TextView) quick.findViewById(R.id.quick_login_rule_text);
        Spanned text = (Spanned) rule.getText();
        // The first clickable span in the rule text starts LicensesActivity for a result. The
        // intent it starts is reused below to launch that screen, so the result can later be
        // matched to the request.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(rule);
        ShadowActivity.IntentForResult forResult = shadowOf(quick).getNextStartedActivityForResult();

        LicensesActivity licences = AppTestSupport.launch(LicensesActivity.class, forResult.intent);
        licences.findViewById(R.id.licenses_agree).performClick();
        assertTrue(licences.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(licences).getResultCode());

        // Feeding RESULT_OK back to quick login ticks the rule checkbox, after which the same tap
        // opens the phone login.
        shadowOf(quick).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertTrue(((CheckBox) quick.findViewById(R.id.quick_login_rule_checkbox)).isChecked());
        tap(quick.findViewById(R.id.qucik_login_phone));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger's tap on the view: down and up, as the screen delivers them. */
    private static void tap(View view) {
        // Down and up share one down time, with the up 50 ms later, both at point (1, 1) inside
        // the view. Idling afterwards lets any posted click run before the caller asserts.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppTestSupport.idle();
    }

    @Test
    public void loginKeepsTheSessionAndTheSplashThenOpensMain() throws Exception {
        // login returns the id the server assigned. That id is then expected in the preferences,
        // as the chat user name in decimal, and as online on the server.
        long userId = AppTestSupport.login("13800030001", "Lily", "F");
        assertEquals(userId, AppPreferences.getUserId());
        assertEquals(String.valueOf(userId), EMClient.getInstance().getCurrentUser());
        assertEquals(true, server.user(userId).get("online"));
        MessageSharedPrefs push = MessageSharedPrefs.getInstance(LoveApplication.application);
        // The push alias is set asynchronously, so the test polls until it appears.
        AppTestSupport.waitFor(() -> push.isAliasSet(String.valueOf(userId), PushUtils.ALIAS_TYPE_USER_ID));

        // A new start of the app, with push off and its alias gone meanwhile (as RemoveUserIdAliasTask leaves them).
        PushUtils.pushAgent.removeAlias(String.valueOf(userId), PushUtils.ALIAS_TYPE_USER_ID);
        PushUtils.pushAgent.disable();
        // SplashActivity's static initialized flag is cleared so the splash runs its start-up work
        // again, as on a cold start. The old value is put back in finally, so later tests in the
        // same process see it unchanged.
        Field initialized = SplashActivity.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        boolean before = initialized.getBoolean(null);
        initialized.set(null, false);
        try {
            SplashActivity splash = AppTestSupport.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            assertEquals(MainActivity.class.getName(),
                    AppTestSupport.nextStartedActivity(5000).getComponent().getClassName());
            assertTrue(splash.isFinishing());
            // The splash must set the alias again and re-enable push for the user who is still
            // logged in.
            AppTestSupport.waitFor(() -> push.isAliasSet(String.valueOf(userId), PushUtils.ALIAS_TYPE_USER_ID));
            assertTrue(PushUtils.pushAgent.isEnabled());
        } finally {
            initialized.set(null, before);
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheLinksOpen() throws Exception {
        server.addUser("13800030002", "secret1", "Ann", "F");
        LoginActivity login = AppTestSupport.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_mobile)).setText("13800030002");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret2");
        login.findViewById(R.id.login_submit).performClick();
        // toastAfter(0) waits until at least one toast has been shown and returns the latest text,
        // here the server's refusal message.
        assertEquals("手机号或密码错误", Ui.toastAfter(0));
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.login_register).performClick();
        assertEquals(RegActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.login_find_password).performClick();
        assertEquals(FindPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatsCodeIsRefusedAndTheScreenSaysSo() throws Exception {
        // Only a code extra is given. The server refuses it, so the screen shows a toast, starts
        // nothing and stays open.
        ReturnActivity back = AppTestSupport.launch(ReturnActivity.class, new Intent().putExtra("code", "wx-auth-code"));
        assertEquals("微信登录失败", Ui.toastAfter(0));
        assertNull(shadowOf(back).getNextStartedActivity());
        assertFalse(back.isFinishing());
    }
}
