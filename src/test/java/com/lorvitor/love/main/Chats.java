package com.lorvitor.love.main;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorvitor.love.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests of the main screen and the chat share: users of this device taking turns, their
 * messages and dialogs.
 */
final class Chats {
    private static int next;

    private Chats() {
    }

    /** A mobile number not used before in this run. */
    static String mobile(String prefix) {
        return prefix + String.format("%06d", next++);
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

    /** Clicks a view of the dialog shown last. */
    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View view = dialog.findViewById(id);
        assertTrue(view.isShown());
        view.performClick();
        AppTestSupport.idle();
    }
}
