package com.lorvitor.love.rewards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.LoginActivity;
import com.lorvitor.love.client.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.RewardRoutes;
import standin.StandInServer;

/** What the reward tests share: accounts with gold, other users' calls, the screens the app opens, waiting. */
final class Screens {
    private static int accounts;

    private Screens() {
    }

    /** Makes an account with this much gold; returns its id. */
    static long account(String nickname, long gold) throws Exception {
        StandInServer server = AppTestSupport.server();
        long id = server.addUser(String.format("1388%07d", ++accounts), "secret1", nickname, "F");
        RewardRoutes.setGold(server, id, gold);
        return id;
    }

    static MainActivity logIn(long userId) throws Exception {
        LoginActivity login = AppTestSupport.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_mobile)).setText((String) AppTestSupport.server().user(userId).get("mobile"));
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_submit).performClick();
        return next(MainActivity.class);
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

    /** Another user's call from another device, through the server's own API; returns the reply. */
    static Map<?, ?> call(long userId, String method, String path, Object body) throws Exception {
        String login = "{\"mobile\":\"" + AppTestSupport.server().user(userId).get("mobile") + "\",\"password\":\"secret1\"}";
        Object token = new Gson().fromJson(http("POST", "/auth/token", null, login), Map.class).get("accessToken");
        return new Gson().fromJson(http(method, path, (String) token, body == null ? null : new Gson().toJson(body)), Map.class);
    }

    private static String http(String method, String path, String token, String body) throws Exception {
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

    /** The user posts a reward of one rose from another device; returns its id. */
    static long post(long userId, String text, long themeId) throws Exception {
        Map<?, ?> reply = call(userId, "POST", "/user/saveReward",
                Map.of("text", text, "themeId", themeId, "giftId", 1, "amount", 1));
        return ((Number) reply.get("reward")).longValue();
    }

    /** A number of the server's copy of the user: gold, charm, score... */
    static long number(long userId, String key) {
        try {
            return ((Number) AppTestSupport.server().user(userId).get(key)).longValue();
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

    /** Scrolls the list to its end and drags it up past the footer, as a user pulls for more. */
    static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        AppTestSupport.idle();
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 20, action, 100, 400 - i * 60, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The shown row of the list whose view textId shows the text, once it shows. */
    static View row(ListView list, int textId, String text) {
        View[] row = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = (TextView) list.getChildAt(i).findViewById(textId);
                if (view != null && view.getText().toString().equals(text)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static void waitUntil(BooleanSupplier condition) {
        try {
            waitFor(condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row as a list item. */
    static void tap(ListView list, View row) {
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Draws the screen, as the device does when it shows it. */
    static void draw(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
    }

    /** The text of the latest toast, or null. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** The dialog shown last that is still showing, or null. */
    static Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }
}
