/*
 * Builds a reward, a reply to it and the poster's comment on that reply through direct calls as
 * other users. It then logs in a third user and launches the reply screen with the extras it
 * reads. The test checks that comments load, that a plain comment and a reply to a comment are
 * sent and shown, that the server holds all three, and that the join button leads back to the
 * reward.
 */
package com.lorvitor.love.rewards;

import static com.lorvitor.love.AppTestSupport.openNextScreen;
import static com.lorvitor.love.AppTestSupport.waitForText;
import static com.lorvitor.love.rewards.Screens.account;
import static com.lorvitor.love.AppTestSupport.call;
import static com.lorvitor.love.AppTestSupport.logIn;
import static com.lorvitor.love.rewards.Screens.post;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.RewardDetailActivity;
import com.lorvitor.love.client.activity.RewardReplyDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * One reply of a reward and the comments on it. No screen of the app opens it; it is started with
 * the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardReplyDetailsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void showsTheCommentsOfAReplyAndSendsComments() throws Exception {
        long poster = account("Poster", 100);
        long rewardId = post(poster, "Say something", 0);
        long replier = account("Replier", 0);
        // The reply is posted as the replier, and its id comes back under "rewardReply" in the
        // answer map.
        long replyId = ((Number) call(replier, "POST", "/user/rewardReply", Map.of("", poster, "rewardId", rewardId,
                "msgType", "TEXT", "replyText", "something", "fromReplyId", 0)).get("rewardReply")).longValue();
        // This comment by the poster is the one the reader answers later on.
        call(poster, "POST", "/user/saveComment?userId=" + poster + "&targetId=0&attendContentId=" + replyId,
                Map.of("commentText", "nice"));
        logIn(account("Reader", 0));
        Intent intent = new Intent().putExtra("attendContent", replyId).putExtra("rewardId", rewardId)
                .putExtra("rewardText", "Say something");
        RewardReplyDetailsActivity activity = AppTestSupport.launch(RewardReplyDetailsActivity.class, intent);
        waitForText(activity, "something");
        ListView comments = (ListView) activity.findViewById(R.id.rereply_list);
        // A comment row shows nickname, colon, text, two tabs and a relative time; comments made
        // moments ago all share the same time text.
        waitForText(activity, "Poster:nice\t\t刚刚");

        EditText input = (EditText) activity.findViewById(R.id.reward_reply_editext);
        input.setText("me too");
        activity.findViewById(R.id.reward_reply_send).performClick();
        waitForText(activity, "Reader:me too\t\t刚刚");
        // Clicking the first row, the poster's comment, makes the next send a reply to it. That
        // reply's row then carries the reply marker and the poster's name.
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        input.setText("thanks");
        activity.findViewById(R.id.reward_reply_send).performClick();
        waitForText(activity, "Reader:回复Poster:thanks\t\t刚刚");
        List<?> list = (List<?>) call(replier, "GET", "/user/commentList?attendContentId=" + replyId, null).get("list");
        // The three comments are the poster's, the reader's plain one and the reader's reply.
        // Index 2 is taken to be the reply, whose toUser is the poster.
        assertEquals(3, list.size());
        assertEquals("Poster", ((Map<?, ?>) ((Map<?, ?>) list.get(2)).get("toUser")).get("nickname"));

        // The join button opens the reward's detail, which shows the reward's text.
        activity.findViewById(R.id.attend_reply_details_join_reward).performClick();
        waitForText(openNextScreen(RewardDetailActivity.class), "Say something");
    }
}
