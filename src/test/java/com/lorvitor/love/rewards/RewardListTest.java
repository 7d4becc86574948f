/*
 * Checks the reward list reached from the find tab. rewards() logs in and opens it, list() unwraps
 * the pull-to-refresh view, and text() reads an item's text from the adapter data. One test posts
 * nine rewards, expects the newest eight first, then pulls up to load the rest. The other test
 * praises, comments on and gives a gift to one item, checking the poster's charm and the reader's
 * gold.
 */
package com.lorvitor.love.rewards;

import static com.lorvitor.love.AppTestSupport.openNextScreen;
import static com.lorvitor.love.AppTestSupport.waitFor;
import static com.lorvitor.love.AppTestSupport.waitForText;
import static com.lorvitor.love.rewards.Screens.account;
import static com.lorvitor.love.rewards.Screens.dialog;
import static com.lorvitor.love.AppTestSupport.logIn;
import static com.lorvitor.love.rewards.Screens.number;
import static com.lorvitor.love.AppTestSupport.open;
import static com.lorvitor.love.rewards.Screens.post;
import static com.lorvitor.love.rewards.Screens.row;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.RewardActivity;
import com.lorvitor.love.client.activity.RewardDetailActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reward list of the find tab: pages, praise, comment and gift on an item.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardListTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    private static RewardActivity rewards(long userId) throws Exception {
        MainActivity main = logIn(userId);
        main.findViewById(R.id.main_tab_find).performClick();
        AppTestSupport.idle();
        return open(main, R.id.task_reward, RewardActivity.class);
    }

    private static ListView list(RewardActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.reward_list)).getRefreshableView();
    }

    private static String text(RewardActivity activity, int index) {
        // Adds 1 to skip the pull-to-refresh header at position 0, so index 0 is the first reward;
        // each item is a map with a text key.
        Map<?, ?> item = (Map<?, ?>) list(activity).getItemAtPosition(index + 1);
        return (String) item.get("text");
    }

    @Test
    public void showsTheNewestRewardsAndPagesOnPullingUp() throws Exception {
        long poster = account("Poster", 1000);
        for (int i = 1; i <= 9; i++) {
            post(poster, "reward " + i, 0);
        }
        RewardActivity activity = rewards(account("Reader", 0));
        // The count is the header plus a first page of eight: with nine posted, reward 9 down to
        // reward 2 are shown.
        waitFor(() -> list(activity).getCount() == 1 + 8);
        assertEquals("reward 9", text(activity, 0));
        Screens.pullUp((PullToRefreshListView) activity.findViewById(R.id.reward_list));
        // Pulling up loads the next page, after which index 8 is the oldest post, reward 1.
        waitFor(() -> list(activity).getCount() > 1 + 8);
        assertEquals("reward 1", text(activity, 8));
    }

    @Test
    public void praisesCommentsOnAndGivesAGiftToAnItem() throws Exception {
        long poster = account("Poster", 1000);
        post(poster, "praise me", 0);
        long reader = account("Reader", 120);
        RewardActivity activity = rewards(reader);
        View row = row(list(activity), R.id.reward_text, "praise me");

        row.findViewById(R.id.reward_praise).performClick();
        // The row is looked up again on each check, because the list rebinds its rows after the
        // praise.
        waitFor(() -> ((TextView) row(list(activity), R.id.reward_text, "praise me").findViewById(R.id.reward_praise_num))
                .getText().toString().trim().equals("1"));
        assertEquals(1, number(poster, "charm"));

        row = row(list(activity), R.id.reward_text, "praise me");
        // The row is read again for the same reason before tapping the comment count, which opens
        // the detail with its input bar showing.
        row.findViewById(R.id.reward_comment_count).performClick();
        RewardDetailActivity detail = openNextScreen(RewardDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.reward_details_list_bottom).getVisibility() == View.VISIBLE);

        row.findViewById(R.id.reward_give_gift).performClick();
        waitFor(() -> ((ViewPager) dialog().findViewById(R.id.reward_gift_viewpager)).getChildCount() > 0);
        GridView gifts = (GridView) ((ViewPager) dialog().findViewById(R.id.reward_gift_viewpager)).getChildAt(0);
        // Gift 1 sent with no count chosen costs 50 gold: the reader drops from 120 to 70 gold and
        // the poster's charm rises from 1 to 51.
        gifts.performItemClick(null, 1, 1);
        dialog().findViewById(R.id.reward_givegift_send).performClick();
        // Sending opens the detail screen, which is expected to show the gift's name.
        waitForText(openNextScreen(RewardDetailActivity.class), "巧克力");
        assertEquals(120 - 50, number(reader, "gold"));
        assertEquals(1 + 50, number(poster, "charm"));
    }
}
