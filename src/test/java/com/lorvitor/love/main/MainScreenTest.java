package com.lorvitor.love.main;

import static com.lorvitor.love.AppTestSupport.waitFor;
import static com.lorvitor.love.main.Chats.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.ChatActivity;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.PersonalHomePageActivity;
import com.lorvitor.love.client.activity.QuickLoginActivity;
import com.lorvitor.love.client.activity.RedPacketDetailsActivity;
import com.lorvitor.love.client.activity.RewardDetailActivity;
import com.lorvitor.love.client.activity.SplashActivity;
import com.lorvitor.love.dao.NewGiftMessageDatabase;
import com.lorvitor.love.dao.RedPacketMessageDatabase;
import com.lorvitor.love.dao.RewardMessageDatabase;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.Conversation;
import com.lorvitor.love.util.MessageUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import standin.MeRoutes;
import standin.StandInServer;

/**
 * The main screen: its tabs, the conversation list with incoming chats and the message logs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    private static String mobile() {
        // The "13810" prefix keeps these numbers apart from the chat tests' "13820" ones, while
        // the shared counter keeps them apart within this class.
        return Chats.mobile("13810");
    }

    private static ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.conversation_list);
    }

    @Test
    public void mainScreenOpensEveryTabTheMutualLikeChatAndTheLoginWhenAsked() throws Exception {
        AppTestSupport.login(mobile(), "Mia", "F");
        long leo = server.addUser(mobile(), "secret1", "Leo", "M");
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        // With no conversations the message tab shows its empty text.
        assertTrue(AppTestSupport.visibleTexts(main).contains(main.getString(R.string.conversation_empty)));
        ViewGroup content = (ViewGroup) main.findViewById(R.id.main_content);
        int[] tabs = {R.id.main_tab_encounter, R.id.main_tab_friendship, R.id.main_tab_find, R.id.main_tab_user};
        // Each tab adds its page to the content the first time it is opened; e.g. the first tab (i
        // = 0) leaves 2 children, its own at index 1 shown and the message page at index 0 hidden,
        // and the last (i = 3) leaves 5.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppTestSupport.idle();
            assertEquals(((TextView) main.findViewById(tabs[i])).getText(), main.getTitle());
            assertEquals(i + 2, content.getChildCount());
            assertTrue(content.getChildAt(i + 1).isShown());
            assertFalse(content.getChildAt(i).isShown());
        }
        main.findViewById(R.id.main_tab_message).performClick();
        AppTestSupport.idle();
        assertTrue(content.getChildAt(0).isShown());

        // The overlay is shown for Leo directly, without a like on the server.
        main.showLikeEachOther("", leo);
        assertTrue(main.findViewById(R.id.main_like_each_other).isShown());
        main.findViewById(R.id.main_like_each_other_chat).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(leo, chat.getLongExtra("userId", 0));
        // Opening the chat from the overlay also hides it.
        assertFalse(main.findViewById(R.id.main_like_each_other).isShown());

        MainActivity again = AppTestSupport.launch(MainActivity.class,
                new Intent("com.lorvitor.love.action.START_LOGIN"));
        assertEquals(QuickLoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void receivedChatIsNotifiedListedWithItsUnreadCountAndOpens() throws Exception {
        // The notification manager and count are kept from the first notification of the
        // process, while each test has a new application.
        Field manager = MessageUtils.class.getDeclaredField("notificationManager");
        manager.setAccessible(true);
        manager.set(null, null);
        MessageUtils.cancelNotification();
        String bobMobile = mobile();
        long bob = server.addUser(bobMobile, "secret1", "Bob", "M");
        long alice = AppTestSupport.login(mobile(), "Alice", "F");
        Chats.send(bob, Chats.text("hello bob"));
        Chats.send(bob, Chats.text("are you there?"));

        AppTestSupport.relogin(bobMobile);
        // Alice's record appearing in the local store marks that Bob's client has taken in her
        // messages.
        waitFor(() -> UserDao.getInstance().getUser(alice) != null);
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(1);
        // Both messages are counted in the one notification with id 1.
        assertEquals("您收到了2条新消息", shadowOf(notification).getContentText().toString());
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        // The splash passes the action and extras on to the main screen (it is left out here: it
        // animates only on the first start of the process).
        AppTestSupport.launch(MainActivity.class, new Intent(tapped).setClass(app, MainActivity.class));
        // The main screen started with the tapped notification's intent goes on to open the chat
        // with the sender.
        Intent chat = AppTestSupport.nextStartedActivity(1000);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(alice, chat.getLongExtra("userId", 0));

        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        List<String> texts = AppTestSupport.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Alice", "are you there?")));
        View row = list(main).getChildAt(0);
        // The row and the main screen's badge both show the 2 unread messages.
        assertEquals("2", AppTestSupport.textOf(row, R.id.unread_count));
        TextView badge = (TextView) main.findViewById(R.id.main_unread_count);
        assertEquals("2", badge.getText().toString());

        row.findViewById(R.id.avatar).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(alice, profile.getLongExtra("userId", 0));

        main.findViewById(R.id.conversation_mark_all_read).performClick();
        // Marking all read needs a confirmation, after which the badge and the row's count are
        // hidden and the conversation has no unread messages.
        clickInDialog(R.id.dialog_item_btn_positive);
        assertFalse(badge.isShown());
        assertFalse(list(main).getChildAt(0).findViewById(R.id.unread_count).isShown());
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(String.valueOf(alice)).getUnreadMsgCount());

        list(main).performItemClick(list(main).getChildAt(0), 0, 0);
        chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity chatScreen = AppTestSupport.launch(ChatActivity.class, chat);
        assertEquals("Alice", chatScreen.getTitle().toString());
        assertTrue(AppTestSupport.visibleTexts(chatScreen).containsAll(List.of("hello bob", "are you there?")));
        // Opening the chat cancels the new-message notification.
        assertNull(shadowOf(notifications).getNotification(1));
    }

    private static EMMessage command(String action, String... attributes) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody(action));
        // Every command carries the send time in "time"; the varargs are read as key/value pairs,
        // so an odd count would throw when the missing value is read.
        message.setAttribute("time", String.valueOf(System.currentTimeMillis()));
        for (int i = 0; i < attributes.length; i += 2) {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        return message;
    }

    private static EMMessage rewardComment() {
        return command("rewardmessage", "rewardId", "31", "commenttext", "nice one",
                "rewardGiftIcon", "", "rewardText", "Sing for me", "commentType", "评论了你",
                "commentUserName", "Alice", "commentUserAvatar", "");
    }

    private static View row(MainActivity main, String nickname) {
        ListView list = list(main);
        for (int i = 0; i < list.getCount(); i++) {
            // The adapter position is used as the child index, which holds while the list is
            // scrolled to its top; null means no row has that nickname.
            if (((Conversation) list.getItemAtPosition(i)).nickname.equals(nickname)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the row's log, which lists the text and opens the item with the extra. */
    private static void openLog(MainActivity main, String nickname, String text, Class<?> item,
                                String extra, long value) throws Exception {
        ListView list = list(main);
        View row = row(main, nickname);
        // The row's child index is passed as its position, which matches the adapter position
        // under the same condition as in row.
        list.performItemClick(row, list.indexOfChild(row), 0);
        // The class of the started log screen is read from the started intent and launched with an
        // empty intent; the log is expected to load its items without extras.
        Activity log = AppTestSupport.launch(
                (Class<? extends Activity>) Class.forName(shadowOf(main).getNextStartedActivity().getComponent().getClassName()),
                new Intent());
        assertTrue(AppTestSupport.visibleTexts(log).toString(), AppTestSupport.visibleTexts(log).contains(text));
        ListView items = (ListView) log.findViewById(R.id.listview);
        // The first item of the log opens its target with the id as a long extra, compared with
        // the expected value.
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent opened = shadowOf(log).getNextStartedActivity();
        assertEquals(item.getName(), opened.getComponent().getClassName());
        assertEquals(value, opened.getLongExtra(extra, 0));
    }

    @Test
    public void rewardRedPacketAndGiftCommandsFillTheLogsWhichOpenTheirItems() throws Exception {
        String bobMobile = mobile();
        long bob = server.addUser(bobMobile, "secret1", "Bob", "M");
        AppTestSupport.login(mobile(), "Alice", "F");
        Chats.send(bob, rewardComment());
        Chats.send(bob, command("redpacketmessage", "redPacketId", "41", "redPacketPayGold", "30",
                "stepBoomUserName", "Alice", "stepBoomUserAvatar", ""));
        Chats.send(bob, command("newgiftmessage", "rewardId", "32", "giftCount", "2", "giftValue", "1.5",
                "rewardGiftIcon", "", "giftName", "玫瑰", "userName", "Alice", "userAvatar", "",
                "rewardText", "Dance"));

        AppTestSupport.relogin(bobMobile);
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        // Each command kind gets its own row, so the three commands make three rows.
        waitFor(() -> list(main).getCount() == 3);
        List<String> texts = AppTestSupport.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("悬赏消息", "Alice评论了你", "红包消息",
                "Alice踩雷了", "新礼物", "Alice 送你 玫瑰 x2 查看收益")));
        // The gift log's row counts its one unread entry.
        assertEquals("1", AppTestSupport.textOf(row(main, "新礼物"), R.id.unread_count));

        openLog(main, "悬赏消息", "nice one", RewardDetailActivity.class, "rewardid", 31);
        openLog(main, "红包消息", "Alice", RedPacketDetailsActivity.class, "redPacketId", 41);
        // The gift's value of 1.5 is shown with two decimals as "+1.50元".
        openLog(main, "新礼物", "+1.50元", RewardDetailActivity.class, "rewardid", 32);
        // Opening each log marks its entries read, so the three unread counts add up to 0.
        assertEquals(0, RewardMessageDatabase.getInstance().getUnreadCount()
                + RedPacketMessageDatabase.getInstance().getUnreadCount()
                + NewGiftMessageDatabase.getInstance().getUnreadCount());
    }

    private static void longPress(MainActivity main, String nickname) {
        ListView list = list(main);
        View row = row(main, nickname);
        // Calls the long-click listener directly, with the row's child index as its position.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.indexOfChild(row), 0);
    }

    @Test
    public void longPressDeletesAChatBlocksAUserAndClearsALog() throws Exception {
        String bobMobile = mobile();
        long bob = server.addUser(bobMobile, "secret1", "Bob", "M");
        // Carl and Alice each send Bob a chat before he signs in, and Alice adds a reward comment,
        // giving three rows.
        long carl = AppTestSupport.login(mobile(), "Carl", "M");
        Chats.send(bob, Chats.text("from carl"));
        long alice = AppTestSupport.login(mobile(), "Alice", "F");
        Chats.send(bob, Chats.text("from alice"));
        Chats.send(bob, rewardComment());
        AppTestSupport.relogin(bobMobile);
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        waitFor(() -> list(main).getCount() == 3);

        longPress(main, "Alice");
        clickInDialog(R.id.dialog_item_choose_1);
        // Deleting a chat takes the first choice and then a confirmation; it removes the row and
        // the stored conversation.
        clickInDialog(R.id.dialog_item_btn_positive);
        waitFor(() -> list(main).getCount() == 2);
        assertNull(row(main, "Alice"));
        assertNull(EMClient.getInstance().chatManager().getConversation(String.valueOf(alice)));

        longPress(main, "Carl");
        // The second choice blocks the user without a further confirmation, dropping the row and
        // putting Carl on Bob's blacklist on the server.
        clickInDialog(R.id.dialog_item_choose_2);
        waitFor(() -> list(main).getCount() == 1);
        assertTrue(MeRoutes.blacklisted(server, bob, carl));

        longPress(main, "悬赏消息");
        // Long-pressing a log row asks only for confirmation and then clears the log, leaving no
        // latest message.
        clickInDialog(R.id.dialog_item_btn_positive);
        assertEquals(0, list(main).getCount());
        assertNull(RewardMessageDatabase.getInstance().getLatestMessage());
    }

    @Test
    public void pushSayingTheChatAccountExistsSignsTheChatClientIn() throws Exception {
        String bobMobile = mobile();
        long bob = server.addUser(bobMobile, "secret1", "Bob", "M");
        long alice = AppTestSupport.login(mobile(), "Alice", "F");
        AppTestSupport.relogin(bobMobile);
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        // Bob's chat session is lost; meanwhile Alice writes to him.
        EMClient.getInstance().logout(true, null);
        EMClient.getInstance().login(String.valueOf(alice), "", null);
        Chats.send(bob, Chats.text("welcome"));
        EMClient.getInstance().logout(true, null);
        AppTestSupport.idle();

        // The push handler the app installed is read from the push agent's private field so pushes
        // can be handed to it directly.
        Field field = PushAgent.class.getDeclaredField("messageHandler");
        field.setAccessible(true);
        UmengMessageHandler handler = (UmengMessageHandler) field.get(PushAgent.getInstance(main));
        JSONObject push = new JSONObject("{\"body\": {\"custom\": {\"msg\": \"easemobRegistered\"}}}");
        // A push naming the account as registered but addressed to Alice does not sign the client
        // in on Bob's device.
        handler.handleMessage(main, new UMessage(push.put("alias", String.valueOf(alice))));
        AppTestSupport.idle();
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // A custom push without its custom part is passed over.
        handler.handleMessage(main, new UMessage(new JSONObject("{\"body\": {}}").put("alias", String.valueOf(bob))));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // The same JSON object is reused with its alias replaced by Bob's id; this push signs the
        // client in as Bob, and the waiting "welcome" then shows up on the main screen.
        handler.handleMessage(main, new UMessage(push.put("alias", String.valueOf(bob))));
        waitFor(() -> AppTestSupport.visibleTexts(main).contains("welcome"));
        assertEquals(String.valueOf(bob), EMClient.getInstance().getCurrentUser());
    }
}
