package com.lorvitor.love.rewards;

import android.app.Activity;
import android.app.Dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.WalletRoutes;

/** What the reward tests share: accounts with gold, other users' calls, the screens the app opens, lists. */
final class Screens {
    private static int accounts;

    private Screens() {
    }

    /** Makes an account with this much gold; returns its id. */
    static long account(String nickname, int gold) throws Exception {
        StandInServer server = AppTestSupport.server();
        long id = server.addUser(String.format("1388%07d", ++accounts), "secret1", nickname, "F");
        WalletRoutes.give(server, id, "gold", gold);
        return id;
    }

    /** The user posts a reward of one rose from another device; returns its id. */
    static long post(long userId, String text, long themeId) throws Exception {
        Map<?, ?> reply = AppTestSupport.call(userId, "POST", "/user/saveReward",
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
            AppTestSupport.waitFor(condition);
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
