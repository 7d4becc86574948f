/*
 * Covers feedback and score details against the test server: setUp starts the server, logs a user
 * in and keeps the user's id. The feedback test first submits text that is too short and expects a
 * warning toast. It then adds one picture and valid text, and expects the thanks toast, the screen
 * finishing and the server's newest feedback record holding the id, the text and a picture list
 * with only its first slot filled. The details test passes once the empty-list alert is shown for
 * a new user.
 */
package com.lorvitor.love.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.DetailedActivity;
import com.lorvitor.love.client.activity.FeedBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.MeRoutes;
import standin.StandInServer;

/**
 * Feedback with screenshots, and the list of score income.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private StandInServer server;
    /**
     * The logged-in user's id, compared with the userId in the feedback the server received.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        me = AppTestSupport.login(Ui.mobile(), "小明", "M");
    }

    @Test
    public void feedbackWithAScreenshotReachesTheServer() throws Exception {
        FeedBackActivity feedback = AppTestSupport.launch(FeedBackActivity.class, new Intent());
        EditText content = (EditText) feedback.findViewById(R.id.content);
        // Three characters, under the ten-character minimum that the toast names.
        content.setText("太短了");
        feedback.findViewById(R.id.submit).performClick();
        Ui.untilToast("请填写反馈意见，不可少于10个字符");

        feedback.findViewById(R.id.picture_add).performClick();
        Ui.pickPicture(feedback);
        assertNotNull(((ImageView) feedback.findViewById(R.id.picture_1)).getDrawable());
        // Thirteen characters, enough for the minimum.
        content.setText("希望能增加夜间模式，谢谢！");
        feedback.findViewById(R.id.submit).performClick();
        Ui.untilToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        List<Map<String, Object>> received = MeRoutes.feedback(server);
        // The newest record is the one this submit produced.
        Map<String, Object> last = received.get(received.size() - 1);
        assertEquals(me, last.get("userId"));
        assertEquals("希望能增加夜间模式，谢谢！", last.get("content"));
        List<?> pictures = (List<?>) last.get("pictureList");
        assertNotNull(pictures.get(0));
        // Only one picture was added, so the second slot stays null.
        assertNull(pictures.get(1));
    }

    @Test
    public void scoreDetailsOfANewUserAreEmpty() throws Exception {
        DetailedActivity details = AppTestSupport.launch(DetailedActivity.class, new Intent());
        // A new user has no score income, so the alert view must become visible.
        AppTestSupport.waitFor(() -> details.findViewById(R.id.detailed_alert).isShown());
    }
}
