package com.lorvitor.love.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.LoginActivity;
import com.lorvitor.love.client.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.RedPacketRoutes;
import standin.StandInServer;

/** What the red-packet and gift tests share: accounts with gold, the screens the app opens, waiting. */
final class Screens {
    private static int accounts;

    private Screens() {
    }

    /** Makes an account with this much gold; returns its id. */
    static long account(String nickname, long gold) throws Exception {
        StandInServer server = AppTestSupport.server();
        long id = server.addUser(String.format("1399%07d", ++accounts), "secret1", nickname, "M");
        RedPacketRoutes.setGold(server, id, gold);
        return id;
    }

    /** Logs in through the login screen as the account and shows the main screen. */
    static MainActivity logIn(long userId) throws Exception {
        LoginActivity login = AppTestSupport.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_mobile)).setText((String) AppTestSupport.server().user(userId).get("mobile"));
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_submit).performClick();
        Intent main = AppTestSupport.nextStartedActivity(5000);
        return (MainActivity) AppTestSupport.launch(MainActivity.class, main);
    }

    /** Clicks the view and opens the screen that the click asks for. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) throws Exception {
        from.findViewById(viewId).performClick();
        return next(type);
    }

    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = AppTestSupport.nextStartedActivity(5000);
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return AppTestSupport.launch(type, intent);
    }

    /** The account opens the packet from another device, through the server's own API. */
    static void receiveElsewhere(long userId, long packetId) throws Exception {
        StandInServer server = AppTestSupport.server();
        String login = "{\"mobile\":\"" + server.user(userId).get("mobile") + "\",\"password\":\"secret1\"}";
        String token = call("POST", "/auth/token", null, login).replaceAll(".*\"accessToken\":\"(\\w+)\".*", "$1");
        call("PUT", "/user/receiveRedEnvelope?id=" + packetId, token, null);
    }

    private static String call(String method, String path, String token, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        if (token != null) {
            http.setRequestProperty("X-Access-Token", token);
        }
        if (body != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 200) {
            throw new AssertionError(method + " " + path + ": " + http.getResponseCode());
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static long gold(long userId) {
        try {
            return ((Number) AppTestSupport.server().user(userId).get("gold")).longValue();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and the background work until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            AppTestSupport.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static void waitForText(Activity activity, String text) throws InterruptedException {
        waitFor(() -> AppTestSupport.visibleTexts(activity).contains(text));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
