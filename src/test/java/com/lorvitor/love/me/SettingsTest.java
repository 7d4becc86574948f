/*
 * Tests the settings screen and the screens it opens: share, update check, cache clearing, logout,
 * push switches, blacklist, password change and phone change. Before each test, the user logs in
 * and a fresh SettingActivity is launched. Each test clicks through the real views and dialogs.
 * Flows that end the session are checked with assertLoggedOut, which reads the next started intent
 * and the stored access token.
 */
package com.lorvitor.love.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.BlackListActivity;
import com.lorvitor.love.client.activity.ChangePasswordActivity;
import com.lorvitor.love.client.activity.ChangePhoneNumActivity;
import com.lorvitor.love.client.activity.MessagePushActivity;
import com.lorvitor.love.client.activity.SettingActivity;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.PushUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.MeRoutes;
import standin.StandInServer;

/**
 * The settings screen and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandInServer server;
    private String mobile;
    private long me;
    /**
     * Launched in setUp, so each test starts from an open settings screen.
     */
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        mobile = Ui.mobile();
        me = AppTestSupport.login(mobile, "小明", "M");
        settings = AppTestSupport.launch(SettingActivity.class, new Intent());
    }

    /**
     * Logging out means two things together: the next started intent carries the login action, and
     * the stored access token is cleared.
     */
    private void assertLoggedOut() throws Exception {
        Intent next = Ui.nextIntent();
        assertEquals("com.lorvitor.love.action.START_LOGIN", next.getAction());
        assertNull(AppPreferences.getAccessToken());
    }

    @Test
    public void shareIsOfferedAndReportsNotShared() {
        // Opens the share dialog; picking one target closes it and shows exactly one toast.
        settings.findViewById(R.id.user_sharelayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_wx).performClick();
        AppTestSupport.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void checkingForUpdatesFindsNone() throws Exception {
        settings.findViewById(R.id.setting_checkupdatelayout).performClick();
        Ui.untilToast("当前已是最新版本");
        // The progress dialog shown while checking must be dismissed once the reply arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearingTheCacheDeletesItsFiles() throws Exception {
        // A file planted in the cache directory must be gone once the clean toast shows.
        File cached = new File(settings.getCacheDir(), "old.jpg");
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.setting_cleanlayout).performClick();
        Ui.untilToast("缓存已清除");
        assertFalse(cached.exists());
    }

    @Test
    public void logoutAfterConfirming() throws Exception {
        settings.findViewById(R.id.setting_button_loginout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_btn_positive).performClick();
        assertLoggedOut();
    }

    @Test
    public void pushAndItsSoundAreTurnedOff() throws Exception {
        settings.findViewById(R.id.message_push).performClick();
        MessagePushActivity push = AppTestSupport.openNextScreen(MessagePushActivity.class);
        CheckBox pushBox = (CheckBox) push.findViewById(R.id.messagepush_push);
        CheckBox sound = (CheckBox) push.findViewById(R.id.messagepush_sound);
        // Both switches start on; a click on each turns off the push agent and the saved sound
        // setting.
        assertTrue(pushBox.isChecked() && sound.isChecked());
        pushBox.performClick();
        sound.performClick();
        assertFalse(PushUtils.pushAgent.isEnabled());
        assertFalse(AppPreferences.isSoundEnabled());
    }

    @Test
    public void usersAreTakenOffTheBlacklist() throws Exception {
        long other = server.addUser(Ui.mobile(), "secret1", "小黑", "F");
        MeRoutes.blacklist(server, me, other);
        settings.findViewById(R.id.user_blacklayout).performClick();
        BlackListActivity black = AppTestSupport.openNextScreen(BlackListActivity.class);
        AppTestSupport.waitForText(black, "小黑");
        // The title carries the blacklist count, so it dropping to 0 confirms the removal.
        assertEquals("黑名单(1)", black.getTitle().toString());
        ListView list = (ListView) black.findViewById(R.id.blacklist_listview);
        // Rows are populated so the first child exists for the long-click call.
        shadowOf(list).populateItems();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_btn_positive).performClick();
        AppTestSupport.waitFor(() -> "黑名单(0)".equals(black.getTitle().toString()));
    }

    @Test
    public void passwordChangesOnlyWithTheOldOne() throws Exception {
        settings.findViewById(R.id.setting_changepasswordlayout).performClick();
        ChangePasswordActivity change = AppTestSupport.openNextScreen(ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.changepassword_old)).setText("wrong1");
        ((EditText) change.findViewById(R.id.changepassword_new)).setText("newpass1");
        Ui.menu(change, R.id.updatenickname_save);
        Ui.untilToast("原密码错误");
        assertEquals("secret1", server.user(me).get("password"));
        ((EditText) change.findViewById(R.id.changepassword_old)).setText("secret1");
        Ui.menu(change, R.id.updatenickname_save);
        assertLoggedOut();
        assertEquals("newpass1", server.user(me).get("password"));
    }

    @Test
    public void phoneNumberChangesWithItsVerifyCode() throws Exception {
        settings.findViewById(R.id.setting_changephonelayout).performClick();
        ChangePhoneNumActivity change = AppTestSupport.openNextScreen(ChangePhoneNumActivity.class);
        String newMobile = Ui.mobile();
        ((EditText) change.findViewById(R.id.changephone_mobile)).setText(newMobile);
        // Requesting a code disables the button, so it cannot be pressed again right away.
        change.findViewById(R.id.changephone_getcode).performClick();
        Ui.untilToast("验证码发送成功！");
        assertFalse(change.findViewById(R.id.changephone_getcode).isEnabled());
        ((EditText) change.findViewById(R.id.changephone_code)).setText("x");
        change.findViewById(R.id.changephone_submit).performClick();
        Ui.untilToast("验证码错误");
        ((EditText) change.findViewById(R.id.changephone_code)).setText(server.lastVerifyCode(newMobile));
        change.findViewById(R.id.changephone_submit).performClick();
        Ui.untilToast("手机号更换成功，请重新登录");
        assertLoggedOut();
        // The server now holds the new number, and the user has been logged out.
        assertEquals(newMobile, server.user(me).get("mobile"));
    }
}
