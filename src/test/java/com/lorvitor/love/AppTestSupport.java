package com.lorvitor.love;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorvitor.love.client.activity.LoginActivity;
import com.lorvitor.love.client.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import standin.StandInServer;

/**
 * Runs the app as a user would: the stand-in server, the screens it opens, their texts.
 */
public final class AppTestSupport {
    private static StandInServer server;
    private static Application serverTest;
    /** The screens this test made, whose timers end with it (as their onDestroy would end them). */
    private static final List<Activity> testActivities = new ArrayList<>();

    private AppTestSupport() {
    }

    /**
     * The stand-in server of this test, pointed at by the app: each test (each new application)
     * gets an empty one, on the port the app's REST classes already know. Call it before they load.
     */
    public static StandInServer server() throws Exception {
        Application test = RuntimeEnvironment.getApplication();
        if (server == null || serverTest != test) {
            int port = server == null ? 0 : server.port();
            if (server != null) {
                server.stop();
            }
            server = new StandInServer();
            server.start(port);
            serverTest = test;
            test.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        System.setProperty("love.api.url", server.baseUrl());
        return server;
    }

    /**
     * Before each test's application is made (TestIsolation): the last test's screens stop their
     * timers, its server stops, so its requests still under way end, and what they posted to the
     * main looper is dropped.
     */
    static void endLastTest() throws Exception {
        for (Activity activity : testActivities) {
            for (Class<?> type = activity.getClass(); type != Activity.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getType() == Timer.class && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        Timer timer = (Timer) field.get(activity);
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
            }
        }
        testActivities.clear();
        if (server != null && serverTest != null) {
            server.stop();
            serverTest = null;
            Thread.sleep(100);
        }
        if (Looper.getMainLooper() != null) {
            ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
            queue.reset();
        }
    }

    /**
     * Makes an account on the server and logs in with it through the app's login screen, as a
     * user would; returns the user's id.
     */
    public static long login(String mobile, String nickname, String sex) throws Exception {
        long userId = server().addUser(mobile, "secret1", nickname, sex);
        relogin(mobile);
        return userId;
    }

    /**
     * Logs in again through the login screen with an account that exists (password "secret1");
     * returns the main screen's intent, which the login asks for.
     */
    public static Intent relogin(String mobile) throws InterruptedException {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_submit).performClick();
        Intent next = nextStartedActivity(5000);
        if (next == null || !next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            throw new AssertionError("login did not open the main screen: " + next);
        }
        return next;
    }

    /** Another user's call from another device, through the server's own API; returns the reply. */
    public static Map<?, ?> call(long userId, String method, String path, Object body) throws Exception {
        String login = "{\"mobile\":\"" + server().user(userId).get("mobile") + "\",\"password\":\"secret1\"}";
        Object token = new Gson().fromJson(http("POST", "/auth/token", null, login), Map.class).get("accessToken");
        return new Gson().fromJson(http(method, path, (String) token, body == null ? null : new Gson().toJson(body)), Map.class);
    }

    private static String http(String method, String path, String token, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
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

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper and the background work until the next screen is asked for, up to the
     * given time.
     */
    public static Intent nextStartedActivity(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || System.currentTimeMillis() > end) {
                return next;
            }
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the app asks for next (waiting up to 5 s), which must be of this type. */
    public static <T extends Activity> T openNextScreen(Class<T> type) throws InterruptedException {
        Intent intent = nextStartedActivity(5000);
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return launch(type, intent);
    }

    /** Runs the main looper and the background work until the condition holds, failing after 5 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, () -> "");
    }

    /** As waitFor(condition), and on timeout the failure names what shows then. */
    public static void waitFor(BooleanSupplier condition, Supplier<Object> whatShows) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out " + whatShows.get());
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the activity's window shows the text. */
    public static void waitForText(Activity activity, String text) throws InterruptedException {
        waitFor(() -> visibleTexts(activity).contains(text), () -> visibleTexts(activity));
    }

    /** The text of the last toast shown (the app's toasts are a TextView of their own), or null. */
    public static String lastToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** The text of the TextView with this id under root. */
    public static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The texts shown on the activity's window, in layout order.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Logs in through the login screen as the account and shows the main screen. */
    public static MainActivity logIn(long userId) throws Exception {
        Intent main = relogin((String) server().user(userId).get("mobile"));
        return launch(MainActivity.class, main);
    }

    /** Clicks the view and opens the screen that the click asks for. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> type) throws Exception {
        from.findViewById(viewId).performClick();
        return openNextScreen(type);
    }

    private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            testActivities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
