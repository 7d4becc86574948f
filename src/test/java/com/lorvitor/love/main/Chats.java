package com.lorvitor.love.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.LoginActivity;
import com.lorvitor.love.client.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * What the tests of the main screen and the chat share: users of this device taking turns, and
 * waiting for the app's asynchronous work.
 */
final class Chats {
    private static int next;

    private Chats() {
    }

    /** A mobile number not used before in this run. */
    static String mobile(String prefix) {
        return prefix + String.format("%06d", next++);
    }

    /** Logs in with an existing account through the app's login screen, as a user would. */
    static void loginAs(String mobile) throws Exception {
        LoginActivity login = AppTestSupport.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_submit).performClick();
        Intent next = AppTestSupport.nextStartedActivity(5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Sends a message from the user the chat client is signed in as. */
    static EMMessage send(long to, EMMessage message) {
        message.setTo(String.valueOf(to));
        EMClient.getInstance().chatManager().sendMessage(message);
        AppTestSupport.idle();
        return message;
    }

    static EMMessage text(String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        return message;
    }

    /** Runs the main looper and the background work until the condition holds, at most 5 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            AppTestSupport.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Clicks a view of the dialog shown last. */
    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View view = dialog.findViewById(id);
        assertTrue(view.isShown());
        view.performClick();
        AppTestSupport.idle();
    }

    /** The text of the toast shown last (the app's toasts are a TextView). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
