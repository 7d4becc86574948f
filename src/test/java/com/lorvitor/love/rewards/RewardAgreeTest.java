/*
 * Drives the reward-agree flow end to end. API calls set up a poster and two accounts that agree
 * to the reward. The poster then logs in, goes from the find tab to the reward list and into the
 * agree screen, picks First and saves. The assertions check the screen, where the winner moves to
 * the top row with a crown, and also the server's account numbers and agree detail.
 */
package com.lorvitor.love.rewards;

import static com.lorvitor.love.AppTestSupport.openNextScreen;
import static com.lorvitor.love.AppTestSupport.waitFor;
import static com.lorvitor.love.AppTestSupport.waitForText;
import static com.lorvitor.love.rewards.Screens.account;
import static com.lorvitor.love.AppTestSupport.call;
import static com.lorvitor.love.AppTestSupport.logIn;
import static com.lorvitor.love.rewards.Screens.number;
import static com.lorvitor.love.AppTestSupport.open;
import static com.lorvitor.love.rewards.Screens.post;
import static com.lorvitor.love.rewards.Screens.row;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.RewardActivity;
import com.lorvitor.love.client.activity.RewardAgreePersonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The poster picks the winner among those who agreed, and the winner is paid the reward's gift.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAgreeTest {

    @Before
    public void setUp() throws Exception {
        // Called only to get the server ready before any account is made; its return value is
        // dropped.
        AppTestSupport.server();
    }

    @Test
    public void thePosterPicksAWinnerWhoIsPaidTheGift() throws Exception {
        long poster = account("Poster", 100);
        long rewardId = post(poster, "Pick me", 0);
        long first = account("First", 0);
        long second = account("Second", 0);
        // Second agrees after First, so on the agree screen Second is listed above First.
        call(first, "POST", "/user/clickAgreeReward?rewardId=" + rewardId, null);
        call(second, "POST", "/user/clickAgreeReward?rewardId=" + rewardId, null);

        MainActivity main = logIn(poster);
        main.findViewById(R.id.main_tab_find).performClick();
        // Lets the main looper finish the tab switch before the reward entry is opened.
        AppTestSupport.idle();
        RewardActivity rewards = open(main, R.id.task_reward, RewardActivity.class);
        ListView list = ((PullToRefreshListView) rewards.findViewById(R.id.reward_list)).getRefreshableView();
        row(list, R.id.reward_text, "Pick me").findViewById(R.id.reward_agree).performClick();
        RewardAgreePersonActivity agree = openNextScreen(RewardAgreePersonActivity.class);
        // Waits until both agreements have loaded; the expected text carries a count of 2.
        waitForText(agree, "2人觉得很赞");

        agree.findViewById(R.id.reward_agree_prise).performClick();
        AppTestSupport.idle();
        ListView people = (ListView) agree.findViewById(R.id.reward_agree_person_list);
        // Row 0 picks at random; the others are those who agreed, the latest first.
        assertEquals("First", AppTestSupport.textOf(people.getChildAt(2), R.id.reward_agree_person_nickname));
        // Row 2 is First, as checked above: row 0 is the random pick and row 1 is Second, the
        // later agreer.
        people.getChildAt(2).findViewById(R.id.reward_agree_erson_list_item).performClick();
        agree.findViewById(R.id.reward_agree_save).performClick();
        // The save button is hidden once the choice is saved, which marks the end of the save
        // round trip.
        waitFor(() -> agree.findViewById(R.id.reward_agree_save).getVisibility() == View.GONE);
        AppTestSupport.idle();
        View winner = people.getChildAt(0);
        assertEquals("First", AppTestSupport.textOf(winner, R.id.reward_agree_person_nickname));
        assertEquals(View.VISIBLE, winner.findViewById(R.id.reward_agree_person_avatar_crown).getVisibility());
        // First, as winner, gains 10 charm and 5 score, while Second's score stays 0.
        assertEquals(10, number(first, "charm"));
        assertEquals(5, number(first, "score"));
        assertEquals(0, number(second, "score"));
        Map<?, ?> detail = call(second, "GET", "/user/agreeDetail?rewardId=" + rewardId, null);
        // The response key is spelled winerUser, and the check runs from Second's account, so an
        // account that is not the poster sees the same winner.
        assertEquals("First", ((Map<?, ?>) detail.get("winerUser")).get("nickname"));
    }
}
