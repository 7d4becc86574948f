/*
 * Each test creates accounts and rewards on the server through the Screens helpers, then logs a
 * reader in and opens the rewards list. From there it either taps an author's avatar to reach that
 * author's reward list, or taps a theme link in a reward's text to reach that theme's list. In
 * both cases the test checks that the list holds only the matching rewards and that tapping a row
 * opens that reward's detail.
 */
package com.lorvitor.love.rewards;

import static com.lorvitor.love.AppTestSupport.openNextScreen;
import static com.lorvitor.love.AppTestSupport.waitForText;
import static com.lorvitor.love.rewards.Screens.account;
import static com.lorvitor.love.rewards.Screens.draw;
import static com.lorvitor.love.AppTestSupport.logIn;
import static com.lorvitor.love.AppTestSupport.open;
import static com.lorvitor.love.rewards.Screens.post;
import static com.lorvitor.love.rewards.Screens.row;
import static com.lorvitor.love.rewards.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.PersonalHomePageActivity;
import com.lorvitor.love.client.activity.PersonalRewardListActivity;
import com.lorvitor.love.client.activity.RewardActivity;
import com.lorvitor.love.client.activity.RewardDetailActivity;
import com.lorvitor.love.client.activity.RewardThemeDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rewards of one user, from the home page, and of one theme, from a theme link.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardOtherListsTest {

    @Before
    public void setUp() throws Exception {
        // Fetches the server before each test, ahead of the account() and post() calls made
        // against it.
        AppTestSupport.server();
    }

    /**
     * The screens hold a PullToRefreshListView, and its getRefreshableView is the inner ListView
     * whose rows and count the tests read. An id that names another view type fails the cast.
     */
    private static ListView list(android.app.Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /**
     * Logs in, switches to the find tab and then clicks the reward entry. The idle() call runs the
     * tab click's queued work on the main looper so the entry exists before it is looked up.
     */
    private static RewardActivity rewards(long userId) throws Exception {
        MainActivity main = logIn(userId);
        main.findViewById(R.id.main_tab_find).performClick();
        AppTestSupport.idle();
        return open(main, R.id.task_reward, RewardActivity.class);
    }

    @Test
    public void showsTheRewardsOfOneUserFromTheHomePage() throws Exception {
        long author = account("Author", 100);
        post(author, "mine one", 0);
        // The other user's reward is posted between the author's two, so the filtered list must
        // drop a reward from the middle.
        post(account("Someone", 100), "not mine", 0);
        post(author, "mine two", 0);
        RewardActivity rewards = rewards(account("Reader", 0));
        // row() waits until the row showing "mine two" is on screen; its avatar leads to the
        // author's home page.
        row(list(rewards, R.id.reward_list), R.id.reward_text, "mine two").findViewById(R.id.reward_host_avatar).performClick();
        PersonalHomePageActivity home = openNextScreen(PersonalHomePageActivity.class);
        PersonalRewardListActivity mine = open(home, R.id.personhomepage_reward_item, PersonalRewardListActivity.class);
        ListView list = list(mine, R.id.personal_reward_listview);
        // The list loads asynchronously, so its count is read only after a reward has appeared.
        waitForText(mine, "mine one");
        // The count holds one item besides the author's two rewards, which is why it is written as
        // 1 + 2.
        assertEquals(1 + 2, list.getCount());
        assertFalse(AppTestSupport.visibleTexts(mine).contains("not mine"));
        tap(list, row(list, R.id.reward_text, "mine one"));
        RewardDetailActivity detail = openNextScreen(RewardDetailActivity.class);
        waitForText(detail, "mine one");
    }

    @Test
    public void showsTheRewardsOfOneThemeFromItsLink() throws Exception {
        long author = account("Author", 100);
        post(author, "about wishes", 2);
        post(author, "no theme", 0);
        post(author, "a song", 3);
        RewardActivity rewards = rewards(account("Reader", 0));
        // The post made with themeId 3 shows the theme's title, a tab and then its text. The row
        // is found by that whole string.
        TextView text = (TextView) row(list(rewards, R.id.reward_list), R.id.reward_text, "#唱一首歌#\ta song")
                .findViewById(R.id.reward_text);
        Spanned spanned = (Spanned) text.getText();
        // The link is a ClickableSpan inside the text, not a view, so the test calls the first
        // span's onClick with the TextView itself.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        RewardThemeDetailsActivity theme = openNextScreen(RewardThemeDetailsActivity.class);
        assertEquals("#唱一首歌#", theme.getTitle().toString());
        ListView list = list(theme, R.id.theme_reward_list);
        waitForText(theme, "#唱一首歌#\ta song");
        // Only one of the three rewards has this theme; the extra item is counted as in the other
        // test.
        assertEquals(1 + 1, list.getCount());
        tap(list, row(list, R.id.reward_text, "#唱一首歌#\ta song"));
        RewardDetailActivity detail = openNextScreen(RewardDetailActivity.class);
        waitForText(detail, "#唱一首歌#\ta song");
        // Drawing paints the detail's theme link in its colour.
        draw(detail);
    }
}
