/*
 * Checks the app's start with nobody logged in. The application object registers itself and the
 * share service and schedules two alarms. The splash shows an image and moves on to quick login.
 * Quick login renders one agreement link and enables its social-login button only while the
 * agreement box is ticked. The local server is started through AppTestSupport before each test.
 */
package com.lorvitor.love.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.LicensesActivity;
import com.lorvitor.love.client.activity.QuickLoginActivity;
import com.lorvitor.love.client.activity.SplashActivity;
import com.lorvitor.love.util.ShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: the application set-up, the splash and the quick-login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void applicationSetsUpItsLibrariesAndAlarms() {
        LoveApplication app = (LoveApplication) RuntimeEnvironment.getApplication();
        assertSame(app, LoveApplication.application);
        assertNotNull(ShareHelper.socialService);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Exactly two alarms must be in the shadow AlarmManager once the application has started.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void splashOpensQuickLoginWhenNobodyIsLoggedIn() throws Exception {
        SplashActivity splash = AppTestSupport.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(shadowOf(splash).getContentView() instanceof ImageView);
        Intent next = AppTestSupport.nextStartedActivity(5000);
        assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void quickLoginShowsTheAgreementLinkAndReportsWeChatMissing() {
        QuickLoginActivity activity = AppTestSupport.launch(QuickLoginActivity.class, new Intent());
        TextView rule = (TextView) activity.findViewById(R.id.quick_login_rule_text);
        Spanned text = (Spanned) rule.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The span's start and end offsets must cover exactly the agreement phrase and nothing
        // more.
        assertEquals("协议和隐私政策", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(rule);
        assertEquals(LicensesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ImageView weixin = (ImageView) activity.findViewById(R.id.qucik_login_weinxin);
        CheckBox agreement = (CheckBox) activity.findViewById(R.id.quick_login_rule_checkbox);
        // Ticking and then unticking checks the listener's off path: the button must end up
        // disabled again.
        agreement.setChecked(true);
        agreement.setChecked(false);
        assertFalse(weixin.isEnabled());
        agreement.setChecked(true);
        // performClick returns true only when a click listener ran.
        assertTrue(weixin.performClick());
        AppTestSupport.idle();
        // The click must end in exactly one toast, with the progress dialog closed and no activity
        // started.
        assertEquals(1, ShadowToast.shownToastCount());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
