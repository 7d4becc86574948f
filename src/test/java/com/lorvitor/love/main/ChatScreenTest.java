package com.lorvitor.love.main;

import static com.lorvitor.love.AppTestSupport.waitFor;
import static com.lorvitor.love.main.Chats.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.ChatActivity;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.PersonalHomePageActivity;
import com.lorvitor.love.client.activity.ShowPictureActivity;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.Gift;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.CountDownTimerService;
import com.lorvitor.love.entity.Conversation;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.EmojiUtils;
import com.lorvitor.love.util.MessageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.MeRoutes;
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
        // A touch screen: lists scroll to a message without selecting it.
        new Instrumentation().setInTouchMode(true);
    }

    /**
     * The "13820" prefix keeps these numbers apart from the main screen tests' "13810" ones, while
     * the shared counter keeps them apart within this class.
     */
    private static String mobile() {
        return Chats.mobile("13820");
    }

    /** Opens the chat with the user and waits for the user's name. */
    private static ChatActivity openChat(long userId) throws Exception {
        ChatActivity chat = AppTestSupport.launch(ChatActivity.class, new Intent().putExtra("userId", userId));
        // A non-empty title means the partner's name has been loaded, so the screen is ready to
        // use.
        waitFor(() -> chat.getTitle() != null && chat.getTitle().length() > 0);
        return chat;
    }

    private static ListView messages(ChatActivity chat) {
        return (ListView) chat.findViewById(R.id.chat_message_list);
    }

    /** The row on screen of the message at this position of the list. */
    private static View row(ChatActivity chat, int position) {
        ListView list = messages(chat);
        // getChildAt counts only the rows on screen, so the list position is shifted by the first
        // visible one; for a position that is off screen the index falls outside the children and
        // no row is returned.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void chatOpensFromAHomePageWithNameAndHistoryAndLoadsOlderMessagesOnScroll() throws Exception {
        String bobMobile = mobile();
        long bob = server.addUser(bobMobile, "secret1", "Bob", "M");
        long alice = AppTestSupport.login(mobile(), "Alice", "F");
        // Twenty-five messages from Alice to Bob give more history than one load shows, so
        // scrolling up has older ones to fetch.
        for (int i = 1; i <= 25; i++) {
            Chats.send(bob, Chats.text("line " + i));
        }
        // The messages arrive at Bob once he is the signed-in user; only then is the client signed
        // out and Bob signed in again to start over.
        AppTestSupport.relogin(bobMobile);
        // On the app's next start the chat client loads the latest messages of each chat.
        EMClient.getInstance().logout(true, null);
        AppTestSupport.relogin(bobMobile);
        PersonalHomePageActivity home = AppTestSupport.launch(PersonalHomePageActivity.class,
                new Intent().putExtra("userId", alice));
        home.findViewById(R.id.personal_btn_chat).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = AppTestSupport.launch(ChatActivity.class, intent);
        waitFor(() -> "Alice".equals(String.valueOf(chat.getTitle())));
        ListView list = messages(chat);
        assertEquals(20, list.getCount());
        assertTrue(AppTestSupport.visibleTexts(chat).contains("line 25"));

        list.smoothScrollToPosition(0);
        waitFor(() -> list.getCount() == 25);
        assertEquals("line 1", ((EMTextMessageBody) ((EMMessage) list.getItemAtPosition(0)).getBody()).getMessage());
        // Scrolling to the top loads the 5 older messages in front (25 - 20 = 5), and the list
        // keeps the row that was at the top in view, now at position 5.
        assertEquals(5, list.getFirstVisiblePosition());
    }

    @Test
    public void textAndEmojiAreSentShownAndListedLast() throws Exception {
        long alice = server.addUser(mobile(), "secret1", "Alice", "F");
        AppTestSupport.login(mobile(), "Bob", "M");
        ChatActivity chat = openChat(alice);
        EditText input = (EditText) chat.findViewById(R.id.chat_input);
        chat.findViewById(R.id.chat_send).performClick();
        // Sending with an empty input adds no message.
        assertEquals(0, messages(chat).getCount());

        input.setText("hi alice");
        chat.findViewById(R.id.chat_send).performClick();
        // The send button is disabled while a message goes out, so its being enabled again marks
        // the end of the send.
        waitFor(() -> chat.findViewById(R.id.chat_send).isEnabled());
        assertEquals("", input.getText().toString());
        assertTrue(AppTestSupport.visibleTexts(chat).contains("hi alice"));

        chat.findViewById(R.id.chat_emoji).performClick();
        ViewPager pager = (ViewPager) chat.findViewById(R.id.chat_emoji_pager);
        assertTrue(pager.isShown());
        // The emoji pages are built only after the shown pager is laid out, so the main looper
        // must run before its first page is read.
        AppTestSupport.idle();
        GridView page = (GridView) pager.getChildAt(0);
        // Clicking the first item of the first page puts the first emoji code point into the
        // input.
        page.performItemClick(null, 0, 0);
        String emoji = EmojiUtils.toEmojiString(EmojiUtils.emojiCodePoints[0]);
        assertEquals(emoji, input.getText().toString());
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> messages(chat).getCount() == 2);
        // Sending hides the emoji panel, and the list now holds the text and the emoji: 2
        // messages.
        assertFalse(pager.isShown());

        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        ListView conversations = (ListView) main.findViewById(R.id.conversation_list);
        // The conversation list of the main screen shows the emoji, the last message sent, as the
        // latest of this chat.
        assertEquals(emoji, ((Conversation) conversations.getItemAtPosition(0)).message.toString());
    }

    private static void touch(View view, int action, float y) {
        // Builds a touch event at x 10 and the given y, with down time and event time 0; a
        // negative y lies above the button, as a finger dragged upwards would be.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        AppTestSupport.idle();
    }

    @Test
    public void heldRecordButtonSendsAVoiceMessageWhichPlays() throws Exception {
        // The whole recording flow runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long alice = server.addUser(mobile(), "secret1", "Alice", "F");
        AppTestSupport.login(mobile(), "Bob", "M");
        ChatActivity chat = openChat(alice);
        chat.findViewById(R.id.chat_voice_mode).performClick();
        // Voice mode swaps the text input for the hold-to-record button.
        assertFalse(chat.findViewById(R.id.chat_text_input_layout).isShown());
        View record = chat.findViewById(R.id.chat_record);
        TextView tip = (TextView) chat.findViewById(R.id.chat_recording_text);

        touch(record, MotionEvent.ACTION_DOWN, 10);
        touch(record, MotionEvent.ACTION_UP, 10);
        // A press released at once is rejected as too short with a toast, and nothing is sent.
        assertEquals(chat.getString(R.string.chat_tip_voice_too_short), AppTestSupport.lastToastText());

        touch(record, MotionEvent.ACTION_DOWN, 10);
        assertTrue(chat.findViewById(R.id.chat_recording_layout).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 seconds of recording the finger moves above the button, which changes the tip to
        // "release to cancel"; releasing there discards the recording.
        touch(record, MotionEvent.ACTION_MOVE, -50);
        assertEquals(chat.getString(R.string.chat_tip_release_to_cancel), tip.getText().toString());
        touch(record, MotionEvent.ACTION_UP, -50);
        assertEquals(0, messages(chat).getCount());

        touch(record, MotionEvent.ACTION_DOWN, 10);
        // Holding for 3 seconds of looper time and releasing on the button sends one voice message
        // shown with a length of 3".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(record, MotionEvent.ACTION_UP, 10);
        assertFalse(chat.findViewById(R.id.chat_recording_layout).isShown());
        waitFor(() -> messages(chat).getCount() == 1);
        assertEquals("3\"", AppTestSupport.textOf(row(chat, 0), R.id.voice_time));

        // Robolectric's recorder writes no sound; the file it was given gets some for the player.
        EMMessage voice = (EMMessage) messages(chat).getItemAtPosition(0);
        String path = ((EMVoiceMessageBody) voice.getBody()).getLocalUrl();
        Files.write(new File(path).toPath(), new byte[]{1, 2, 3});
        // The player is told that this path holds 3000 ms of sound, so playback ends on its own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row(chat, 0).findViewById(R.id.layout_message).performClick();
        AppTestSupport.idle();
        assertEquals(voice.getMsgId(), MessageUtils.getPlayingMessageId());
        // Four seconds exceed the 3000 ms of sound, so playback is over and no message is playing
        // any more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(MessageUtils.getPlayingMessageId());
    }

    /** Scrolls the message at the position into view and returns its view with the id. */
    private static TextView shown(ChatActivity chat, int position, int id) {
        // setSelection brings the position on screen, and the idle lets the list lay out the row
        // before it is looked up.
        messages(chat).setSelection(position);
        AppTestSupport.idle();
        return (TextView) row(chat, position).findViewById(id);
    }

    @Test
    public void receivedPictureGiftProtectFriendTipAndDandelionShowAndOpenWhatTheyLinkTo() throws Exception {
        String bobMobile = mobile();
        long bob = server.addUser(bobMobile, "secret1", "Bob", "M");
        long alice = AppTestSupport.login(mobile(), "Alice", "F");
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // A 40 × 30 PNG written to the app's files serves as the picture message's file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EMMessage image = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        image.addBody(new EMImageMessageBody(picture));
        Chats.send(bob, image);
        Gift rose = new Gift();
        rose.name = "玫瑰";
        rose.iconUrl = "";
        rose.charm = 10;
        rose.wealth = 5;
        rose.friendship = 2;
        rose.score = 50;
        // Two gifts of the rose: 3 of them, then 1 with the last argument true, which the chat
        // shows as the nameless gift row.
        MessageUtils.sendGiftMessage(1, bob, rose, 3, false);
        MessageUtils.sendGiftMessage(1, bob, rose, 1, true);
        User bobUser = new User();
        bobUser.userId = bob;
        // Only the userId is filled in on this User; it is all the protect message is given about
        // Bob.
        MessageUtils.sendProtectMessage(bobUser);
        MessageUtils.sendFriendTipMessage(bob);
        EMMessage reply = Chats.text("lovely words");
        reply.setAttribute("msgType", "dandelionReply");
        reply.setAttribute("dandelionType", "txt");
        reply.setAttribute("text", "my dandelion");
        // The dandelion reply carries its own text in "text" beside the body "lovely words"; the
        // chat shows them as two rows.
        Chats.send(bob, reply);

        AppTestSupport.relogin(bobMobile);
        // Alice's stored record reaching friendship 4 marks that Bob's side has taken in her
        // messages.
        waitFor(() -> UserDao.getInstance().getUser(alice) != null
                && UserDao.getInstance().getUser(alice).friendship == 4);
        // A protect animation an earlier run of the app showed stays recorded beside this one.
        AppPreferences2.prefs().edit().putString("ANIM_ID", "[\"earlier\"]").commit();
        ChatActivity chat = openChat(alice);
        // The six messages make seven rows: picture, gift x3, nameless gift, protect, friend tip,
        // then the dandelion text and the reply body.
        assertEquals(7, messages(chat).getCount());
        assertEquals("玫瑰 x 3", shown(chat, 1, R.id.gift_name).getText().toString());
        // The charm line multiplies by the count: 10 charm × 3 roses = +30.
        assertEquals("魅力值+30", shown(chat, 1, R.id.gift_desc).getText().toString());
        assertTrue(shown(chat, 2, R.id.gift_no_name).isShown());
        assertEquals("魅力值 +999 ", shown(chat, 3, R.id.chat_protect_tv).getText().toString());
        // The protect message also shows an animation dialog, picked out among all shown dialogs
        // by its protector text view.
        Dialog protect = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.chat_protect_become_protecter) != null).findFirst().get();
        assertEquals("Alice成了Bob的守护者",
                ((TextView) protect.findViewById(R.id.chat_protect_become_protecter)).getText().toString());
        // The dialog closes itself after 3 seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(protect.isShowing());
        String protectId = ((EMMessage) messages(chat).getItemAtPosition(3)).getMsgId();
        // The shown animation's message id is added to the recorded ids while the "earlier" entry
        // is kept; the failure message prints the whole stored value.
        assertTrue(AppPreferences2.getAnimId(), AppPreferences2.getAnimId().contains("earlier")
                && AppPreferences2.getAnimId().contains(protectId));
        assertEquals("我们彼此喜欢对方的卡片，现在可以开始聊天了", shown(chat, 4, R.id.message_text).getText().toString());
        assertEquals("my dandelion", shown(chat, 5, R.id.message_text).getText().toString());
        assertEquals("lovely words", shown(chat, 6, R.id.message_text).getText().toString());

        // The returned view is not needed; the call only scrolls row 2 on screen before it is
        // clicked.
        shown(chat, 2, R.id.gift_name);
        row(chat, 2).findViewById(R.id.layout_message).performClick();
        clickInDialog(R.id.nameless_bt);
        // The nameless gift opens a dialog whose button closes it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shown(chat, 0, R.id.message_time);
        row(chat, 0).findViewById(R.id.layout_message).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), opened.getComponent().getClassName());
        // The picture opens full screen with the local file's URI as the "url" extra.
        assertEquals(Uri.fromFile(picture).toString(), opened.getStringExtra("url"));
        row(chat, 0).findViewById(R.id.avatar).performClick();
        opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), opened.getComponent().getClassName());
        // The avatar of a received message opens the sender's home page, here Alice's.
        assertEquals(alice, opened.getLongExtra("userId", 0));
    }

    @Test
    public void longPressCopiesAndDeletesAMessageAndAFailedOneIsResent() throws Exception {
        long alice = server.addUser(mobile(), "secret1", "Alice", "F");
        AppTestSupport.login(mobile(), "Bob", "M");
        // A message that could not go out earlier.
        EMMessage failed = Chats.text("try again");
        // The failed message is addressed to Alice and stored in her conversation before its
        // status is set to FAIL.
        failed.setTo(String.valueOf(alice));
        EMClient.getInstance().chatManager().saveMessage(failed);
        failed.setStatus(EMMessage.Status.FAIL);
        ChatActivity chat = openChat(alice);
        EditText input = (EditText) chat.findViewById(R.id.chat_input);
        for (String text : List.of("copy me", "delete me")) {
            input.setText(text);
            chat.findViewById(R.id.chat_send).performClick();
            waitFor(() -> chat.findViewById(R.id.chat_send).isEnabled());
        }
        // The list holds the stored failed message first, then the two just sent.
        assertEquals(3, messages(chat).getCount());

        row(chat, 1).findViewById(R.id.layout_message).performLongClick();
        // The first choice of the long-press dialog copies the text of "copy me" to the clipboard.
        clickInDialog(R.id.dialog_item_choose_1);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getText().toString());
        row(chat, 2).findViewById(R.id.layout_message).performLongClick();
        // The second choice deletes "delete me", both from the list and from the stored
        // conversation, leaving 2.
        clickInDialog(R.id.dialog_item_choose_2);
        assertEquals(2, messages(chat).getCount());
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(String.valueOf(alice));
        assertEquals(2, conversation.getAllMsgCount());

        View status = row(chat, 0).findViewById(R.id.message_status);
        assertTrue(status.isShown());
        // The failed row shows a status icon; clicking it and confirming sends the message again.
        status.performClick();
        clickInDialog(R.id.dialog_item_btn_positive);
        waitFor(() -> failed.status() == EMMessage.Status.SUCCESS);
        // Once resent the message becomes the conversation's last one and sits in row 1 with its
        // status icon hidden.
        assertEquals(failed, conversation.getLastMessage());
        assertFalse(row(chat, 1).findViewById(R.id.message_status).isShown());
    }

    @Test
    public void followProtectStatusClearingAndBlockingThePartner() throws Exception {
        long alice = server.addUser(mobile(), "secret1", "Alice", "F");
        long bob = AppTestSupport.login(mobile(), "Bob", "M");
        // Protect and follow relations between Alice and Bob are set on the server before the chat
        // is opened.
        MeRoutes.protect(server, alice, bob);
        MeRoutes.follow(server, alice, bob);
        ChatActivity chat = openChat(alice);
        TextView protectTask = (TextView) chat.findViewById(R.id.chat_protect_task);
        // The protect task line is filled in from the server once the relation is known.
        waitFor(() -> protectTask.getText().toString().startsWith("守护任务"));
        View follow = chat.findViewById(R.id.chat_focus);
        assertTrue(follow.isShown());
        // Following back hides the follow button, makes Bob follow Alice on the server and, as
        // both now follow each other, toasts that they are friends and puts the friend message in
        // the chat.
        follow.performClick();
        waitFor(() -> !follow.isShown());
        assertTrue(MeRoutes.follows(server, bob, alice));
        assertEquals("你们已经成为好友，赶紧联系TA吧～", AppTestSupport.lastToastText());
        assertTrue(AppTestSupport.visibleTexts(chat).contains(chat.getString(R.string.chat_message_friend)));

        // Clearing the chat after confirmation closes the screen and removes the stored
        // conversation altogether.
        shadowOf(chat).clickMenuItem(R.id.chat_menu_clear);
        clickInDialog(R.id.dialog_item_btn_positive);
        waitFor(chat::isFinishing);
        assertNull(EMClient.getInstance().chatManager().getConversation(String.valueOf(alice)));

        ChatActivity again = openChat(alice);
        assertEquals(0, messages(again).getCount());
        // The reopened chat is empty and offers no follow button, as Bob already follows Alice.
        assertFalse(again.findViewById(R.id.chat_focus).isShown());
        shadowOf(again).clickMenuItem(R.id.chat_menu_block);
        // Blocking after confirmation closes the screen and removes the follow in both directions.
        clickInDialog(R.id.dialog_item_btn_positive);
        waitFor(again::isFinishing);
        assertFalse(MeRoutes.follows(server, bob, alice));
        assertFalse(MeRoutes.follows(server, alice, bob));
    }

    @Test
    public void messageReceivedWhileTheChatIsOpenShowsAndIsRead() throws Exception {
        String bobMobile = mobile();
        long bob = server.addUser(bobMobile, "secret1", "Bob", "M");
        long alice = AppTestSupport.login(mobile(), "Alice", "F");
        Chats.send(bob, Chats.text("first"));
        AppTestSupport.relogin(bobMobile);
        ChatActivity chat = openChat(alice);
        assertTrue(AppTestSupport.visibleTexts(chat).contains("first"));

        // Alice writes again from her side of the device.
        EMClient.getInstance().login(String.valueOf(alice), "", null);
        Chats.send(bob, Chats.text("second"));
        EMClient.getInstance().login(String.valueOf(bob), "", null);
        waitFor(() -> AppTestSupport.visibleTexts(chat).contains("second"));
        // A message arriving in the open chat is marked read at once, so no unread count is left.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(String.valueOf(alice)).getUnreadMsgCount());
    }

    /** How many messages of the chat with the user are kept. */
    private static int stored(long userId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(String.valueOf(userId));
        // A conversation that does not exist, as after it has been deleted, counts as 0 messages.
        return conversation == null ? 0 : conversation.getAllMsgCount();
    }

    @Test
    public void burnAfterReadingMessageCountsDownOnceReadAndIsDeletedOnBothSides() throws Exception {
        String aliceMobile = mobile();
        long alice = server.addUser(aliceMobile, "secret1", "Alice", "F");
        String bobMobile = mobile();
        long bob = AppTestSupport.login(bobMobile, "Bob", "M");
        // The controller is kept so the screen can be taken through pause, stop and destroy after
        // sending.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", alice)).setup();
        ChatActivity chat = controller.get();
        ((CheckBox) chat.findViewById(R.id.chat_burn)).setChecked(true);
        // Turning burn-after-reading on asks for confirmation, and the following message is sent
        // with it.
        clickInDialog(R.id.dialog_item_btn_positive);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("secret");
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> chat.findViewById(R.id.chat_send).isEnabled());
        controller.pause().stop().destroy();

        AppTestSupport.relogin(aliceMobile);
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        // In the conversation list the burn message shows as a "[阅后即焚消息]" placeholder rather than
        // its text.
        waitFor(() -> AppTestSupport.visibleTexts(main).contains("[阅后即焚消息]"));
        ChatActivity read = openChat(bob);
        View bubble = row(read, 0).findViewById(R.id.layout_message);
        TextView text = (TextView) bubble.findViewById(R.id.message_text);
        // Before it is clicked the bubble is shaded and its text is empty; clicking reveals
        // "secret" and removes the shade.
        assertEquals("", text.getText().toString());
        assertTrue(bubble.findViewById(R.id.chat_shade_message).isShown());
        bubble.performClick();
        assertEquals("secret", text.getText().toString());
        assertFalse(bubble.findViewById(R.id.chat_shade_message).isShown());

        // Reading starts the countdown service, which is created and started by hand with start id
        // 1 so its timer runs on the main looper.
        Intent countdown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(CountDownTimerService.class, countdown).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds in, the row's countdown reads 7.
        assertEquals("7", AppTestSupport.textOf(row(read, 0), R.id.message_tip_countdown));
        // Ten more seconds take the count past its end: the message is deleted from Alice's store
        // and then from her list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, stored(bob));
        waitFor(() -> messages(read).getCount() == 0);

        // Bob's copy goes when his main screen opens, as Alice has read it.
        AppTestSupport.relogin(bobMobile);
        // Bob still stores his copy until his main screen opens, which deletes it as the message
        // has been read.
        assertEquals(1, stored(alice));
        AppTestSupport.launch(MainActivity.class, new Intent());
        assertEquals(0, stored(alice));
    }
}
