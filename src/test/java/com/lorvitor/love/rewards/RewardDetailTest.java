/*
 * Covers the reward detail screen, which detail() reaches by logging in and tapping the reward's
 * row in the find tab's list. One test seeds a reply through the API. It then replies through the
 * screen with text plus the first emoji, and again to the seeded reply, checking both the screen
 * and the server's reply list. Another test praises the reward and checks the failure toast while
 * the server is stopped. It then sends 99 of the first gift and checks gold and charm. The last
 * test backdates a post and checks the minutes its poster sees in both the list and the detail.
 */
package com.lorvitor.love.rewards;

import static com.lorvitor.love.AppTestSupport.openNextScreen;
import static com.lorvitor.love.AppTestSupport.waitFor;
import static com.lorvitor.love.AppTestSupport.waitForText;
import static com.lorvitor.love.rewards.Screens.account;
import static com.lorvitor.love.AppTestSupport.call;
import static com.lorvitor.love.rewards.Screens.dialog;
import static com.lorvitor.love.AppTestSupport.logIn;
import static com.lorvitor.love.rewards.Screens.number;
import static com.lorvitor.love.AppTestSupport.open;
import static com.lorvitor.love.rewards.Screens.post;
import static com.lorvitor.love.rewards.Screens.row;
import static com.lorvitor.love.rewards.Screens.tap;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.RewardActivity;
import com.lorvitor.love.client.activity.RewardDetailActivity;
import com.lorvitor.love.util.EmojiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.RewardRoutes;

/**
 * A reward's detail: its replies, replying with text and emoji or to a reply, praise and gifts,
 * the time its poster has left.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardDetailTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /** Logs in and opens the reward from the reward list. */
    private static RewardDetailActivity detail(long userId, String text) throws Exception {
        MainActivity main = logIn(userId);
        main.findViewById(R.id.main_tab_find).performClick();
        AppTestSupport.idle();
        RewardActivity rewards = open(main, R.id.task_reward, RewardActivity.class);
        ListView list = ((PullToRefreshListView) rewards.findViewById(R.id.reward_list)).getRefreshableView();
        tap(list, row(list, R.id.reward_text, text));
        return openNextScreen(RewardDetailActivity.class);
    }

    /**
     * Fetches the first 20 replies of the reward from the server; the tests index into this list
     * and expect the oldest reply first.
     */
    private static List<?> replies(long userId, long rewardId) throws Exception {
        return (List<?>) call(userId, "GET", "/user/rewardReplyList?offset=0&limit=20&rewardId=" + rewardId, null)
                .get("rewardReplyList");
    }

    @Test
    public void showsRepliesAndRepliesWithTextAndEmojiOrToAReply() throws Exception {
        long poster = account("Poster", 100);
        long rewardId = post(poster, "Best song?", 0);
        long other = account("Other", 0);
        // Seeds one reply from another account, so the reader's screen opens with one reply and
        // later shows 2.
        call(other, "POST", "/user/rewardReply", Map.of("", poster, "rewardId", rewardId, "msgType", "TEXT",
                "replyText", "first answer", "fromReplyId", 0));
        long reader = account("Reader", 0);
        RewardDetailActivity detail = detail(reader, "Best song?");
        waitForText(detail, "first answer");

        // Tapping the comment count shows the input bar at the bottom.
        detail.findViewById(R.id.reward_details_comment_count).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reward_details_list_bottom).getVisibility());
        EditText input = (EditText) detail.findViewById(R.id.reward_details_list_editext);
        input.append("Mine ");
        detail.findViewById(R.id.reward_details_list_emoji_button).performClick();
        ViewPager emojis = (ViewPager) detail.findViewById(R.id.reward_details_list_emoji_viewpager);
        assertEquals(View.VISIBLE, emojis.getVisibility());
        // Lets the pager lay out its first page before that page's grid is clicked.
        AppTestSupport.idle();
        ((GridView) emojis.getChildAt(0)).performItemClick(null, 0, 0);
        // The expected text is the typed prefix plus the string built from the first entry of
        // EmojiUtils.emojiCodePoints.
        String mine = "Mine " + EmojiUtils.toEmojiString(EmojiUtils.emojiCodePoints[0]);
        assertEquals(mine, input.getText().toString());
        detail.findViewById(R.id.reward_details_list_send).performClick();
        ListView replies = ((PullToRefreshListView) detail.findViewById(R.id.reward_details_list)).getRefreshableView();
        row(replies, R.id.reward_details_join_text, mine);
        // Two replies now exist: the seeded one and the reader's.
        assertEquals("2", ((TextView) detail.findViewById(R.id.reward_details_comment_count_text)).getText().toString().trim());

        // The reply button on the first answer's row targets that reply, so the next send becomes
        // a reply to it.
        row(replies, R.id.reward_details_join_text, "first answer").findViewById(R.id.reward_details_rdreply).performClick();
        input.setText("agreed");
        detail.findViewById(R.id.reward_details_list_send).performClick();
        row(replies, R.id.reward_details_join_text, "agreed");
        // Index 2 is the third and latest reply; it links back to the first answer, names Other as
        // the one answered and Reader as the sender.
        Map<?, ?> last = (Map<?, ?>) replies(poster, rewardId).get(2);
        assertEquals("first answer", last.get("fromReplyText"));
        assertEquals("Other", ((Map<?, ?>) last.get("toUser")).get("nickname"));
        assertEquals("Reader", ((Map<?, ?>) last.get("fromUser")).get("nickname"));
    }

    @Test
    public void praisesAndGivesAGift() throws Exception {
        long poster = account("Poster", 100);
        long rewardId = post(poster, "Gift me", 0);
        long reader = account("Reader", 1000);
        RewardDetailActivity detail = detail(reader, "Gift me");
        waitForText(detail, "Gift me");

        detail.findViewById(R.id.reward_details_praise).performClick();
        TextView praises = (TextView) detail.findViewById(R.id.reward_details_praise_num);
        waitFor(() -> praises.getText().toString().equals("1"));
        // One praise gives the poster 1 charm.
        assertEquals(1, number(poster, "charm"));

        // With the server out of reach the gifts cannot load, and the user is told so.
        int port = AppTestSupport.server().port();
        // The port is kept so the restart in finally reuses it; restarting there keeps the server
        // up for the rest of this test and later tests even if the wait fails.
        AppTestSupport.server().stop();
        try {
            detail.findViewById(R.id.reward_details_give_gift).performClick();
            waitFor(() -> "加载失败，请稍后重试".equals(AppTestSupport.lastToastText()));
        } finally {
            AppTestSupport.server().start(port);
        }
        detail.findViewById(R.id.reward_details_give_gift).performClick();
        // Waits for the gift dialog, which appears only once the gifts have loaded again.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.reward_gift_viewpager) != null);
        AppTestSupport.idle();
        GridView gifts = (GridView) ((ViewPager) dialog().findViewById(R.id.reward_gift_viewpager)).getChildAt(0);
        gifts.performItemClick(null, 0, 0);
        dialog().findViewById(R.id.rewardgift_count).performClick();
        // 99 of gift 0 at 10 gold each costs 990: the reader goes from 1000 to 10 gold, and the
        // poster from 1 charm to 991.
        dialog().findViewById(R.id.rewardgift_count_99).performClick();
        dialog().findViewById(R.id.reward_givegift_send).performClick();
        waitForText(detail, "玫瑰");
        assertEquals(1000 - 99 * 10, number(reader, "gold"));
        assertEquals(1 + 99 * 10, number(poster, "charm"));
        // The gift shows up as the first reply; its count comes back as a JSON number decoded to
        // Double, hence 99.0.
        assertEquals(99.0, ((Map<?, ?>) replies(poster, rewardId).get(0)).get("count"));
    }

    @Test
    public void thePosterSeesTheMinutesLeftInTheLastHour() throws Exception {
        long poster = account("Poster", 100);
        long rewardId = post(poster, "Almost over", 0);
        // Backdates the post by 23 h 29 min 30 s (84,570 s), which puts it in its last hour; both
        // screens are expected to read 30.
        RewardRoutes.postedSecondsAgo(AppTestSupport.server(), rewardId, 23 * 3600 + 29 * 60 + 30);
        MainActivity main = logIn(poster);
        main.findViewById(R.id.main_tab_find).performClick();
        AppTestSupport.idle();
        RewardActivity rewards = open(main, R.id.task_reward, RewardActivity.class);
        ListView list = ((PullToRefreshListView) rewards.findViewById(R.id.reward_list)).getRefreshableView();
        View item = row(list, R.id.reward_text, "Almost over");
        assertEquals("30", ((TextView) item.findViewById(R.id.reward_time_left)).getText().toString());
        tap(list, item);
        RewardDetailActivity detail = openNextScreen(RewardDetailActivity.class);
        // Waits for the time view to exist before reading it, since the detail fills in after
        // opening.
        waitFor(() -> detail.findViewById(R.id.reward_details_time) != null,
                () -> AppTestSupport.visibleTexts(detail));
        assertEquals("30", ((TextView) detail.findViewById(R.id.reward_details_time)).getText().toString());
    }
}
