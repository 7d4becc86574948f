/*
 * Exercises the reward-creation screen. create() logs in, opens the reward list from the find tab,
 * triggers its create menu item and keeps the start intent. That lets posted() later hand a
 * RESULT_OK back to the same list and find the new row. Each test composes a post through the UI
 * and submits it through the confirm dialog. It then checks the gold the server took and what the
 * list shows. The list and createIntent fields are shared by create() and posted(), so create()
 * must run first in each test.
 */
package com.lorvitor.love.rewards;

import static com.lorvitor.love.AppTestSupport.lastToastText;
import static com.lorvitor.love.AppTestSupport.openNextScreen;
import static com.lorvitor.love.AppTestSupport.waitFor;
import static com.lorvitor.love.rewards.Screens.account;
import static com.lorvitor.love.rewards.Screens.dialog;
import static com.lorvitor.love.AppTestSupport.logIn;
import static com.lorvitor.love.rewards.Screens.number;
import static com.lorvitor.love.AppTestSupport.open;
import static com.lorvitor.love.rewards.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.RewardActivity;
import com.lorvitor.love.client.activity.RewardCreateActivity;
import com.lorvitor.love.client.activity.RewardRecentContactsActivity;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * Posting a reward: text with a theme, a gift and mentions, or a voice clip; what it costs.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardCreateTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /**
     * Set by create() and read by posted(); each holds only the values of the test that called
     * create().
     */
    private RewardActivity list;
    private Intent createIntent;

    private RewardCreateActivity create(long userId) throws Exception {
        MainActivity main = logIn(userId);
        main.findViewById(R.id.main_tab_find).performClick();
        AppTestSupport.idle();
        list = open(main, R.id.task_reward, RewardActivity.class);
        shadowOf(list).clickMenuItem(R.id.reward_create);
        // Peeked, not consumed, so openNextScreen can still start the create screen; posted()
        // reuses it as the request intent.
        createIntent = shadowOf(list).peekNextStartedActivity();
        RewardCreateActivity create = openNextScreen(RewardCreateActivity.class);
        // Waits for the themes and the gifts, which the gift dialog needs.
        waitFor(() -> ((ExpandableListView) create.findViewById(R.id.reward_create_theme_list))
                .getExpandableListAdapter().getChildrenCount(0) > 0 && loaded(create, "giftList"));
        return create;
    }

    /**
     * Reads a private field by reflection and reports whether it is set; a missing field fails the
     * test with an AssertionError rather than returning false.
     */
    private static boolean loaded(Object owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(owner) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Both steps are needed: the submit menu item only opens a confirm dialog, and pressing its
     * sure button is what sends the post.
     */
    private static void submit(RewardCreateActivity create) {
        shadowOf(create).clickMenuItem(R.id.reward_create_submit);
        dialog().findViewById(R.id.reward_create_confirm_sure).performClick();
    }

    /** The row of the reward list that shows the text, once the list has reloaded. */
    private View posted(String text) throws Exception {
        // Robolectric does not deliver activity results by itself, so the list is handed the
        // result by hand to make it reload.
        shadowOf(list).receiveResult(createIntent, Activity.RESULT_OK, null);
        return row(((PullToRefreshListView) list.findViewById(R.id.reward_list)).getRefreshableView(), R.id.reward_text, text);
    }

    @Test
    public void postsATextWithAThemeAGiftAndAMentionAndPaysForTheGift() throws Exception {
        long poster = account("Poster", 1000);
        long friendId = account("Friend", 0);
        RewardCreateActivity create = create(poster);
        // The poster chatted with Friend before, so Friend is a recent contact.
        User friend = new User();
        friend.userId = friendId;
        friend.nickname = "Friend";
        friend.avatarUrl = "";
        UserDao.getInstance().saveUser(friend);
        EMMessage hello = EMMessage.createSendMessage(EMMessage.Type.TXT);
        hello.addBody(new EMTextMessageBody("hi"));
        hello.setTo(String.valueOf(friendId));
        // Sending a message to Friend's id gives the chat client a conversation with Friend, and
        // the saved User gives that contact a nickname to show.
        EMClient.getInstance().chatManager().sendMessage(hello);

        EditText text = (EditText) create.findViewById(R.id.reward_create_edittext);
        text.append("Who sings best? ");
        // Typing @ opens the recent-contacts screen; the next assertion shows that the @ itself is
        // not kept in the text.
        text.append("@");
        RewardRecentContactsActivity contacts = openNextScreen(RewardRecentContactsActivity.class);
        assertEquals("Who sings best? ", text.getText().toString());
        ListView contactList = (ListView) contacts.findViewById(R.id.reward_recent_contacts_list);
        AppTestSupport.idle();
        contactList.getChildAt(0).findViewById(R.id.reward_recent_list_item).performClick();
        shadowOf(contacts).clickMenuItem(R.id.updatenickname_save);
        assertTrue(contacts.isFinishing());
        // The contacts screen's result is delivered by hand; the create screen then inserts the
        // mention, giving "Who sings best? @Friend ".
        shadowOf(create).receiveResult(new Intent(create, RewardRecentContactsActivity.class),
                Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        assertEquals("Who sings best? @Friend ", text.getText().toString());

        ExpandableListView themes = (ExpandableListView) create.findViewById(R.id.reward_create_theme_list);
        // Flat position 0 is group 0's header, and flat position 2 is that group's second child
        // once the group is expanded; clicking it picks the theme.
        themes.performItemClick(null, 0, 0);
        themes.performItemClick(null, 2, 1);

        create.findViewById(R.id.reward_create_gift_layout).performClick();
        AppTestSupport.idle();
        // The gift grid is the pager's first page; item 1 is the gift charged at 50 gold apiece.
        GridView gifts = (GridView) ((ViewPager) dialog().findViewById(R.id.reward_gift_viewpager)).getChildAt(0);
        gifts.performItemClick(null, 1, 1);
        dialog().findViewById(R.id.rewardgift_count).performClick();
        // Chooses a count of 11, so the gift costs 11 × 50 = 550 gold and the poster keeps 450.
        dialog().findViewById(R.id.rewardgift_count_11).performClick();
        dialog().findViewById(R.id.reward_givegift_send).performClick();

        submit(create);
        waitFor(create::isFinishing);
        assertEquals(1000 - 11 * 50, number(poster, "gold"));
        // The posted text carries the chosen theme between # marks, then a tab, then the typed
        // text with the mention.
        View row = posted("#说说你的心愿#\tWho sings best? @Friend ");
        assertEquals("11", AppTestSupport.textOf(row, R.id.reward_host_gift_count));
    }

    /**
     * Builds a one-off event at (10, 10) inside the view and recycles it after dispatch, as
     * MotionEvent.obtain expects.
     */
    private static void touch(View view, int action) {
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void postsAVoiceClip() throws Exception {
        // Reports external storage as mounted before the recording starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long poster = account("Singer", 100);
        RewardCreateActivity create = create(poster);
        create.findViewById(R.id.reward_create_voice_button).performClick();
        View record = create.findViewById(R.id.reward_create_record_button);
        assertEquals(View.VISIBLE, create.findViewById(R.id.reward_create_voice_panel).getVisibility());
        touch(record, MotionEvent.ACTION_DOWN);
        // Advancing the main looper's clock by 3 seconds between press and release makes the clip
        // last 3 seconds, shown as 3".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(record, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, create.findViewById(R.id.reward_create_voice_layout).getVisibility());
        assertEquals("3\"", ((TextView) create.findViewById(R.id.reward_create_voice_time)).getText().toString());

        ((EditText) create.findViewById(R.id.reward_create_edittext)).setText("Listen");
        submit(create);
        waitFor(create::isFinishing);
        // A voice post with no gift is expected to cost 10 gold, leaving 90.
        assertEquals(100 - 10, number(poster, "gold"));
        View row = posted("Listen");
        assertEquals("3\"", AppTestSupport.textOf(row, R.id.reward_host_voice_time));
    }

    @Test
    public void refusesAnEmptyTextAndTooLittleGold() throws Exception {
        long poster = account("Poor", 9);
        RewardCreateActivity create = create(poster);
        // The first submit has empty text and is refused on the device with the empty-content
        // toast.
        submit(create);
        AppTestSupport.idle();
        assertEquals("悬赏内容不能为空", lastToastText());

        ((EditText) create.findViewById(R.id.reward_create_edittext)).setText("Too dear");
        submit(create);
        // With text present, the 9-gold account is refused for lack of gold; the screen stays open
        // and the balance is unchanged.
        waitFor(() -> "金币不足".equals(lastToastText()));
        assertFalse(create.isFinishing());
        assertEquals(9, number(poster, "gold"));
    }
}
