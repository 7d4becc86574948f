/*
 * Checks the three ways a logged-in session ends and what each leaves behind: the access token
 * cleared, the chat user gone, and a way back to login. Logout goes through the settings confirm
 * dialog and a START_LOGIN action, which MainActivity turns into quick login. A chat disconnect
 * with the another-device error is passed straight to the chat client's registered listeners. A
 * second token request for the same account makes the app's next authenticated call come back 401.
 */
package com.lorvitor.love.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.LicensesActivity;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.PerfectUserInfoActivity;
import com.lorvitor.love.client.activity.QuickLoginActivity;
import com.lorvitor.love.client.activity.SettingActivity;
import com.lorvitor.love.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.StandInServer;

/**
 * The ways a session ends: logging out, a login on another device seen by chat, and a 401 reply.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {
    /**
     * The text the relogin dialog must show, in both the chat case and the 401 case.
     */
    private static final String NOTICE = "您的帐号已在其他设备登录或长时间未使用，请您重新登录！";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToQuickLogin() throws Exception {
        long userId = AppTestSupport.login("13800030021", "Bob", "M");
        SettingActivity settings = AppTestSupport.launch(SettingActivity.class, new Intent());
        settings.findViewById(R.id.setting_button_loginout).performClick();
        // The positive button of the confirm dialog carries out the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_btn_positive).performClick();
        Intent next = AppTestSupport.nextStartedActivity(5000);
        assertEquals("com.lorvitor.love.action.START_LOGIN", next.getAction());
        assertNull(AppPreferences.getAccessToken());
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals(false, server.user(userId).get("online"));

        // Launched with the START_LOGIN intent, Main must open quick login and finish itself.
        MainActivity main = AppTestSupport.launch(MainActivity.class, next);
        assertEquals(QuickLoginActivity.class.getName(),
                AppTestSupport.nextStartedActivity(1000).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void chatLoginOnAnotherDeviceShowsTheReloginNotice() throws Exception {
        AppTestSupport.login("13800030022", "Cid", "M");
        AppTestSupport.launch(LicensesActivity.class, new Intent());
        // The chat server's word that this account logged in elsewhere, told to the client's listeners.
        Field field = EMClient.class.getDeclaredField("connectionListeners");
        field.setAccessible(true);
        for (Object listener : (List<?>) field.get(EMClient.getInstance())) {
            ((EMConnectionListener) listener).onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        }
        // The token is cleared off the test thread, so it is polled for before the dialog is read.
        AppTestSupport.waitFor(() -> AppPreferences.getAccessToken() == null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(NOTICE, ((TextView) notice.findViewById(R.id.dialog_item_btn_text)).getText().toString());
        assertNull(EMClient.getInstance().getCurrentUser());
        notice.findViewById(R.id.dialog_item_btn_positive).performClick();
        assertEquals("com.lorvitor.love.action.START_LOGIN", AppTestSupport.nextStartedActivity(1000).getAction());
    }

    @Test
    public void aCallRefusedWith401ShowsTheReloginNotice() throws Exception {
        long userId = AppTestSupport.login("13800030023", "Dan", "M");
        // The same account logs in on another device: the server ends this device's token.
        HttpURLConnection other = (HttpURLConnection) new URL(server.baseUrl() + "/auth/token").openConnection();
        other.setRequestMethod("POST");
        other.setDoOutput(true);
        other.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = other.getOutputStream()) {
            out.write("{\"mobile\":\"13800030023\",\"password\":\"secret1\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());

        PerfectUserInfoActivity info = AppTestSupport.launch(PerfectUserInfoActivity.class, new Intent());
        info.findViewById(R.id.perfect_gender_female).performClick();
        // This submit is the app's next authenticated call. Its 401 reply must clear the token and
        // show the notice.
        info.findViewById(R.id.perfect_submit).performClick();
        AppTestSupport.waitFor(() -> AppPreferences.getAccessToken() == null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(NOTICE, ((TextView) notice.findViewById(R.id.dialog_item_btn_text)).getText().toString());
        // The refused update leaves the record as it was, still with sex M from login.
        assertEquals("M", server.user(userId).get("sex"));
    }
}
