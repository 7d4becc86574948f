package com.lorvitor.love.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.FindRoutes;
import standin.StandInServer;

/** Waits and reads shared by the find tab's tests. */
final class Find {
    private Find() {
    }

    /** 1990-01-01, the birthdate registration asks for. */
    static final long BIRTHDATE = 631152000000L;

    /** Makes a user on the server as registration does, with a birthdate; returns the id. */
    static long user(StandInServer server, String mobile, String nickname, String sex) {
        long userId = server.addUser(mobile, "secret1", nickname, sex);
        FindRoutes.setUserField(server, userId, "birthdate", BIRTHDATE);
        return userId;
    }

    /** Makes a user with a birthdate and logs in with it through the login screen. */
    static long login(StandInServer server, String mobile, String nickname, String sex) throws Exception {
        long userId = user(server, mobile, nickname, sex);
        AppTestSupport.relogin(mobile);
        return userId;
    }

    /** Waits until no progress dialog shows (the calls that show one have answered). */
    static void awaitAnswer() throws InterruptedException {
        AppTestSupport.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The first shown view under root that has this text (a TextView) or this id. */
    static View view(View root, Object textOrId) {
        if (!root.isShown()) {
            return null;
        }
        if (textOrId instanceof String ? root instanceof TextView && textOrId.equals(((TextView) root).getText().toString())
                : root.getId() == (Integer) textOrId) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), textOrId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest view with this id that holds the view. */
    static View parent(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Asserts that the next screen asked for is the user's home page. */
    static void assertHomePage(long userId) {
        Intent intent = next();
        assertEquals(PersonalHomePageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(userId, intent.getLongExtra("userId", 0));
    }

    static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The content of the dialog showing a view with this id, once it shows. */
    static View dialog(int id) throws InterruptedException {
        View[] found = new View[1];
        AppTestSupport.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for a toast with this text (the app's toasts show a TextView). */
    static void awaitToast(String text) throws InterruptedException {
        AppTestSupport.waitFor(() -> text.equals(AppTestSupport.lastToastText()));
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
