/*
 * Checks the encounter tab of MainActivity against the test server. Users post answer cards
 * through Steps.postCard, and another user's tab then shows those cards in a swipe stack. Cards
 * are liked with the heart button or a drag to the right, and passed with a drag to the left. The
 * filter menu switches between all cards and the cards of users who liked the viewer. Helpers open
 * the tab, fake a drag and dismiss the tip dialogs in the order they appear.
 */
package com.lorvitor.love.encounter;

import static com.lorvitor.love.AppTestSupport.idle;
import static com.lorvitor.love.AppTestSupport.launch;
import static com.lorvitor.love.AppTestSupport.login;
import static com.lorvitor.love.AppTestSupport.relogin;
import static com.lorvitor.love.AppTestSupport.visibleTexts;
import static com.lorvitor.love.AppTestSupport.waitFor;
import static com.lorvitor.love.encounter.Steps.postCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.ChatActivity;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.util.MessageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The encounter tab of the main screen: cards of other users' answers, liked or passed.
 */
@RunWith(RobolectricTestRunner.class)
public class EncounterTabTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /**
     * Waits until the card stack is laid out and holds at least one card, because drag places its
     * touch using the stack's width and height.
     */
    private static MainActivity openTab() throws InterruptedException {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_encounter).performClick();
        idle();
        View stack = main.findViewById(R.id.frame);
        waitFor(() -> stack.getWidth() > 0 && ((android.view.ViewGroup) stack).getChildCount() > 0);
        return main;
    }

    /** Drags the top card sideways and lets it fly off. */
    private static void drag(MainActivity main, float dx) {
        View stack = main.findViewById(R.id.frame);
        long t = SystemClock.uptimeMillis();
        // The touch starts at the stack's centre; in these tests a positive dx likes the card and
        // a negative dx passes it.
        float x = stack.getWidth() / 2f;
        float y = stack.getHeight() / 2f;
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves, first halfway and then the full dx, 50 ms apart, give the gesture a path
        // instead of a single jump.
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y, 0));
        // One second of looper time lets the card's fly-off finish before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Asserts that the latest dialog is showing, checks its text unless expectedText is null, and
     * dismisses it by tapping the dialog's background.
     */
    private static void tapTip(String expectedText) {
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        if (expectedText != null) {
            assertEquals(expectedText, ((TextView) tip.findViewById(R.id.card_dialog_text)).getText().toString());
        }
        tip.findViewById(R.id.card_dialog_bg).performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void likesBothWaysOpenTheChat() throws Exception {
        long herId = login("13800070001", "小红", "F");
        // Her cards are posted first so that they are waiting in his stack.
        postCard(1, "周末", "她的周末在海边");
        postCard(4, "旅行", "她去过西藏");
        long hisId = login("13800070002", "小明", "M");
        postCard(1, "周末", "他的周末在山里");
        postCard(4, "旅行", "他去过云南");

        MainActivity main = openTab();
        List<String> texts = visibleTexts(main);
        // The full text list is passed as the assertion message, so a failure shows what was on
        // screen.
        assertTrue(texts.toString(), texts.contains("她去过西藏"));
        assertTrue(texts.contains("小红"));
        // A novice's first cards bring the novice bag.
        TextView bag = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.present_gift_name);
        assertEquals("新人礼包", bag.getText().toString());
        // The bag's gold is already on the server: his balance reads 88.
        assertEquals(88L, ((Number) AppTestSupport.server().user(hisId).get("gold")).longValue());

        // Liking her top card brings up her next one.
        main.findViewById(R.id.encounter_like).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> visibleTexts(main).contains("她的周末在海边"));
        // The first swipe starts the tips: intro, like, chat.
        tapTip(null);
        tapTip("右滑或点击“心”表示喜欢");
        tapTip("相互喜欢既开启私聊");
        View likeEachOther = main.findViewById(R.id.main_like_each_other);
        // So far only he has liked, so the mutual-like panel stays gone.
        assertEquals(View.GONE, likeEachOther.getVisibility());

        relogin("13800070001");
        MainActivity hers = openTab();
        // Back as her, dragging his card to the right makes the like mutual.
        drag(hers, 400);
        waitFor(() -> hers.findViewById(R.id.main_like_each_other).getVisibility() == View.VISIBLE);
        // The mutual like leaves a friend-tip message, marked by its msgType attribute, as the
        // last message in her conversation with him.
        assertEquals(MessageUtils.FRIEND_TIP, EMClient.getInstance().chatManager()
                .getConversation(String.valueOf(hisId)).getLastMessage().getStringAttribute("msgType", null));
        hers.findViewById(R.id.main_like_each_other_chat).performClick();
        Intent chat = shadowOf(hers).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens on his user id.
        assertEquals(hisId, chat.getLongExtra("userId", 0));
    }

    @Test
    public void passedCardsStayAwayAndLikeMeShowsOnlyAdmirers() throws Exception {
        login("13800070011", "小兰", "F");
        postCard(1, "周末", "去看海");
        postCard(2, "照片", "拍了一只猫");
        postCard(4, "旅行", "去过敦煌");
        login("13800070012", "小刚", "M");

        MainActivity main = openTab();
        assertTrue(visibleTexts(main).contains("去过敦煌"));
        // Dragging left passes the top card: the next card shows and the passed one leaves the
        // stack.
        drag(main, -400);
        waitFor(() -> visibleTexts(main).contains("拍了一只猫"));
        assertFalse(visibleTexts(main).contains("去过敦煌"));

        // Nobody liked him: the like-me filter finds no card and shows his own profile.
        View noCard = main.findViewById(R.id.encounter_without_card);
        // The select icon opens the filter menu.
        shadowOf(main).clickMenuItem(R.id.select_icon);
        assertEquals(View.VISIBLE, main.findViewById(R.id.encounter_menu).getVisibility());
        main.findViewById(R.id.encounter_menu_likeme).performClick();
        waitFor(() -> noCard.getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(main).contains("小刚"));

        shadowOf(main).clickMenuItem(R.id.select_icon);
        main.findViewById(R.id.encounter_menu_all).performClick();
        waitFor(() -> noCard.getVisibility() == View.GONE);
        // Back on all cards, the passed card does not return.
        assertTrue(visibleTexts(main).contains("拍了一只猫"));
        assertFalse(visibleTexts(main).contains("去过敦煌"));
    }
}
