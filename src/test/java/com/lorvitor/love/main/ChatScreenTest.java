package com.lorvitor.love.main;

import static com.lorvitor.love.main.Chats.clickInDialog;
import static com.lorvitor.love.main.Chats.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.ChatActivity;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.PersonalHomePageActivity;
import com.lorvitor.love.entity.Conversation;
import com.lorvitor.love.util.EmojiUtils;
import com.lorvitor.love.util.MessageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/**
 * The chat screen with one user.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    private static String mobile() {
        return Chats.mobile("13820");
    }

    private static ChatActivity openChat(long userId) throws Exception {
        ChatActivity chat = AppTestSupport.launch(ChatActivity.class, new Intent().putExtra("userId", userId));
        waitFor(() -> chat.getTitle() != null && chat.getTitle().length() > 0);
        return chat;
    }

    private static ListView messages(ChatActivity chat) {
        return (ListView) chat.findViewById(R.id.chat_message_list);
    }

    /** The row on screen of the message at this position of the list. */
    private static View row(ChatActivity chat, int position) {
        ListView list = messages(chat);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void chatOpensFromAHomePageWithNameAndHistoryAndLoadsOlderMessagesOnScroll() throws Exception {
        String bobMobile = mobile();
        long bob = server.addUser(bobMobile, "secret1", "Bob", "M");
        long alice = AppTestSupport.login(mobile(), "Alice", "F");
        for (int i = 1; i <= 25; i++) {
            Chats.send(bob, Chats.text("line " + i));
        }
        Chats.loginAs(bobMobile);
        // On the app's next start the chat client loads the latest messages of each chat.
        EMClient.getInstance().logout(true, null);
        Chats.loginAs(bobMobile);
        // A touch screen: the list opens at its last message.
        new Instrumentation().setInTouchMode(true);
        PersonalHomePageActivity home = AppTestSupport.launch(PersonalHomePageActivity.class,
                new Intent().putExtra("userId", alice));
        home.findViewById(R.id.personal_btn_chat).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = AppTestSupport.launch(ChatActivity.class, intent);
        waitFor(() -> "Alice".equals(String.valueOf(chat.getTitle())));
        ListView list = messages(chat);
        assertEquals(20, list.getCount());
        assertTrue(AppTestSupport.visibleTexts(chat).toString(), AppTestSupport.visibleTexts(chat).contains("line 25"));

        list.smoothScrollToPosition(0);
        waitFor(() -> list.getCount() == 25);
        assertEquals("line 1", ((EMTextMessageBody) ((EMMessage) list.getItemAtPosition(0)).getBody()).getMessage());
        assertEquals(5, list.getFirstVisiblePosition());
    }

    @Test
    public void textAndEmojiAreSentShownAndListedLast() throws Exception {
        long alice = server.addUser(mobile(), "secret1", "Alice", "F");
        AppTestSupport.login(mobile(), "Bob", "M");
        ChatActivity chat = openChat(alice);
        EditText input = (EditText) chat.findViewById(R.id.chat_input);
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals(0, messages(chat).getCount());

        input.setText("hi alice");
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> chat.findViewById(R.id.chat_send).isEnabled());
        assertEquals("", input.getText().toString());
        assertTrue(AppTestSupport.visibleTexts(chat).contains("hi alice"));

        chat.findViewById(R.id.chat_emoji).performClick();
        ViewPager pager = (ViewPager) chat.findViewById(R.id.chat_emoji_pager);
        assertTrue(pager.isShown());
        AppTestSupport.idle();
        GridView page = (GridView) pager.getChildAt(0);
        page.performItemClick(null, 0, 0);
        String emoji = EmojiUtils.toEmojiString(EmojiUtils.emojiCodePoints[0]);
        assertEquals(emoji, input.getText().toString());
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> messages(chat).getCount() == 2);
        assertFalse(pager.isShown());

        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        ListView conversations = (ListView) main.findViewById(R.id.conversation_list);
        assertEquals(emoji, ((Conversation) conversations.getItemAtPosition(0)).message.toString());
    }

    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        AppTestSupport.idle();
    }

    @Test
    public void heldRecordButtonSendsAVoiceMessageWhichPlays() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long alice = server.addUser(mobile(), "secret1", "Alice", "F");
        AppTestSupport.login(mobile(), "Bob", "M");
        ChatActivity chat = openChat(alice);
        chat.findViewById(R.id.chat_voice_mode).performClick();
        assertFalse(chat.findViewById(R.id.chat_text_input_layout).isShown());
        View record = chat.findViewById(R.id.chat_record);
        TextView tip = (TextView) chat.findViewById(R.id.chat_recording_text);

        touch(record, MotionEvent.ACTION_DOWN, 10);
        touch(record, MotionEvent.ACTION_UP, 10);
        assertEquals(chat.getString(R.string.chat_tip_voice_too_short), Chats.lastToast());

        touch(record, MotionEvent.ACTION_DOWN, 10);
        assertTrue(chat.findViewById(R.id.chat_recording_layout).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(record, MotionEvent.ACTION_MOVE, -50);
        assertEquals(chat.getString(R.string.chat_tip_release_to_cancel), tip.getText().toString());
        touch(record, MotionEvent.ACTION_UP, -50);
        assertEquals(0, messages(chat).getCount());

        touch(record, MotionEvent.ACTION_DOWN, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(record, MotionEvent.ACTION_UP, 10);
        assertFalse(chat.findViewById(R.id.chat_recording_layout).isShown());
        waitFor(() -> messages(chat).getCount() == 1);
        assertEquals("3\"", ((TextView) row(chat, 0).findViewById(R.id.voice_time)).getText().toString());

        // The recorder stand-in writes no sound; the file it named gets some for the player.
        EMMessage voice = (EMMessage) messages(chat).getItemAtPosition(0);
        String path = ((com.hyphenate.chat.EMVoiceMessageBody) voice.getBody()).getLocalUrl();
        Files.write(new File(path).toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row(chat, 0).findViewById(R.id.layout_message).performClick();
        AppTestSupport.idle();
        assertEquals(voice.getMsgId(), MessageUtils.getPlayingMessageId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(MessageUtils.getPlayingMessageId());
    }
}
