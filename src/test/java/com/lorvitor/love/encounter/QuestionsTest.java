/*
 * Tests the question list, one question's answer list, the society screen reached from it and the
 * comment thread of one answer, each against the test server. Cards are posted through
 * Steps.postCard. Screens are launched directly with the extras the app passes, questionId and
 * questionTitle. Each click's target is checked through the next started activity's intent.
 * Steps.row finds a list row by its text, and the two text helpers cast a found view to TextView.
 */
package com.lorvitor.love.encounter;

import static com.lorvitor.love.AppTestSupport.launch;
import static com.lorvitor.love.AppTestSupport.login;
import static com.lorvitor.love.AppTestSupport.visibleTexts;
import static com.lorvitor.love.AppTestSupport.waitFor;
import static com.lorvitor.love.encounter.Steps.postCard;
import static com.lorvitor.love.encounter.Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.NewEncounterAnswerListActivity;
import com.lorvitor.love.client.activity.QuestionListFragment;
import com.lorvitor.love.client.activity.SaveCardActivity;
import com.lorvitor.love.client.activity.SocietyActivity;
import com.lorvitor.love.client.activity.SocietyCommentListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The questions, the answers to one question, its society and the comments on an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /**
     * Both text helpers cast without checking: a missing id gives null, and the failure shows at
     * the following getText call.
     */
    private static TextView text(View parent, int id) {
        return (TextView) parent.findViewById(id);
    }

    private static TextView text(android.app.Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void questionsOpenTheirAnswersOrAFirstAnswer() throws Exception {
        login("13800070201", "小周", "M");
        // Question 5 gets an answer, so its row shows that answer and a count of 1.
        postCard(5, "你最喜欢的一本书是什么？", "《小王子》");
        // Nothing in the app holds the question list: a plain host shows it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment goes into the activity's content view, so its layout ids are found through
        // host.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new QuestionListFragment()).commit();
        waitFor(() -> visibleTexts(host).contains("你最喜欢的一本书是什么？"));
        PullToRefreshListView pull = (PullToRefreshListView) host.findViewById(R.id.newencounter_question_listview);
        ListView list = pull.getRefreshableView();
        View answered = row(list, "你最喜欢的一本书是什么？");
        assertTrue(visibleTexts(host).contains("《小王子》"));
        assertEquals("1", text(answered, R.id.newencounter_item_message_count).getText().toString());
        // An answered question opens its answer list with the question's id.
        answered.performClick();
        Intent answers = shadowOf(host).getNextStartedActivity();
        assertEquals(NewEncounterAnswerListActivity.class.getName(), answers.getComponent().getClassName());
        assertEquals(5, answers.getLongExtra("questionId", 0));

        // Pages of 5: the sixth question comes with a pull at the end.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Five rows make the first page, and question 6 is not in it yet.
        assertEquals(5, rows.getCount());
        Steps.pullUp(pull);
        // Stopping at the end while that page is on its way asks for it no second time.
        AbsListView.OnScrollListener scrolling = ReflectionHelpers.getField(list, "mOnScrollListener");
        scrolling.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Exactly six rows means one more page arrived, not two.
        waitFor(() -> rows.getCount() == 6);
        // Scrolling to the last row gets the sixth row laid out so that row can find it.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> row(list, "你养过宠物吗？") != null);
        // An unanswered question opens the card screen for a first answer, carrying its id and
        // title.
        row(list, "你养过宠物吗？").performClick();
        Intent first = shadowOf(host).getNextStartedActivity();
        assertEquals(SaveCardActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(6, first.getLongExtra("questionId", 0));
        assertEquals("你养过宠物吗？", first.getStringExtra("questionTitle"));
        // Real time passes and the looper idles so that any late reply could land; the count must
        // still be 6.
        Thread.sleep(300);
        AppTestSupport.idle();
        assertEquals(6, rows.getCount());
    }

    /**
     * Opens the answer list of question 4 with its title and waits until the given answer text
     * shows.
     */
    private static NewEncounterAnswerListActivity openAnswers(String answer) throws InterruptedException {
        Intent intent = new Intent().putExtra("questionId", 4L)
                .putExtra("questionTitle", "你最难忘的一次旅行是哪里？");
        NewEncounterAnswerListActivity answers = launch(NewEncounterAnswerListActivity.class, intent);
        waitFor(() -> visibleTexts(answers).contains(answer));
        return answers;
    }

    @Test
    public void answersCanBeLikedAndTheSocietyFollowed() throws Exception {
        login("13800070211", "小吴", "F");
        postCard(4, "你最难忘的一次旅行是哪里？", "在海边看日出");
        login("13800070212", "小郑", "M");
        NewEncounterAnswerListActivity answers = openAnswers("在海边看日出");
        ListView list = ((PullToRefreshListView) answers.findViewById(R.id.society_list)).getRefreshableView();
        View answer = row(list, "在海边看日出");
        assertEquals("小吴", text(answer, R.id.society_item_nickname).getText().toString());
        // Liking an answer raises its count to 1 and disables that row's like icon.
        answer.findViewById(R.id.society_item_icon_agree).performClick();
        waitFor(() -> "1".equals(
                text(row(list, "在海边看日出"), R.id.society_bg_agree_count).getText().toString()));
        assertFalse(row(list, "在海边看日出").findViewById(R.id.society_item_icon_agree).isEnabled());

        // The write button opens the card screen for the same question, id 4.
        answers.findViewById(R.id.newencounter_list_write).performClick();
        Intent write = shadowOf(answers).getNextStartedActivity();
        assertEquals(SaveCardActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(4, write.getLongExtra("questionId", 0));

        // The menu item starts the society details, and that intent is then launched by hand.
        shadowOf(answers).clickMenuItem(R.id.newencounter_answer_text_onfocus);
        Intent details = shadowOf(answers).getNextStartedActivity();
        SocietyActivity society = launch(SocietyActivity.class, details);
        TextView join = text(society, R.id.society_bg_button);
        // The layout already shows "关注小圈" and "0": the details' reply is seen by its description.
        waitFor(() -> "分享一次难忘的旅行".equals(
                text(society, R.id.society_bg_description_content).getText().toString()));
        assertEquals("关注小圈", join.getText().toString());
        assertEquals("0", text(society, R.id.society_person_number).getText().toString());
        // Following raises the member count to 1, and following again brings it back to 0.
        join.performClick();
        waitFor(() -> "取消关注".equals(join.getText().toString()));
        assertEquals("1", text(society, R.id.society_person_number).getText().toString());
        join.performClick();
        waitFor(() -> "关注小圈".equals(join.getText().toString()));
        assertEquals("0", text(society, R.id.society_person_number).getText().toString());
    }

    @Test
    public void answersTakeCommentsRepliesAndLikes() throws Exception {
        login("13800070221", "小王", "F");
        postCard(4, "你最难忘的一次旅行是哪里？", "在山顶看云海");
        login("13800070222", "小李", "M");
        NewEncounterAnswerListActivity answers = openAnswers("在山顶看云海");
        ListView list = ((PullToRefreshListView) answers.findViewById(R.id.society_list)).getRefreshableView();
        // Tapping the answer opens its comment thread, launched from the recorded intent.
        row(list, "在山顶看云海").performClick();
        SocietyCommentListActivity comments = launch(SocietyCommentListActivity.class,
                shadowOf(answers).getNextStartedActivity());
        waitFor(() -> visibleTexts(comments).contains("在山顶看云海"));
        assertEquals("你最难忘的一次旅行是哪里？", comments.getTitle().toString());
        View send = comments.findViewById(R.id.society_details_list_send);
        EditText input = (EditText) comments.findViewById(R.id.society_details_list_editext);
        // Setting and then clearing the text makes the input change twice, so send is checked as
        // disabled for empty input.
        input.setText("x");
        input.setText("");
        assertFalse(send.isEnabled());

        input.setText("真美");
        send.performClick();
        waitFor(() -> visibleTexts(comments).contains("真美"));
        waitFor(() -> "1".equals(text(comments, R.id.society_bg_comment_count).getText().toString()));
        ListView thread = (ListView) comments.findViewById(R.id.society_comment_details_list);
        View comment = row(thread, "真美");
        // The first comment's line starts with its first-position label.
        assertTrue(text(comment, R.id.society_details_join_time).getText().toString().startsWith("1楼"));
        comment.findViewById(R.id.society_comment_icon_agree_item).performClick();
        waitFor(() -> "1".equals(
                text(row(thread, "真美"), R.id.society_comment_bg_agree_item).getText().toString()));

        // Tapping a comment makes the next send a reply to it; the reply shows the replied
        // author's nickname and comment.
        row(thread, "真美").findViewById(R.id.society_comment_bg_item).performClick();
        input.setText("我也想去");
        send.performClick();
        waitFor(() -> visibleTexts(comments).contains("回复小李:真美"));
        // Each comment or reply adds to the answer's comment count, which is now 2.
        waitFor(() -> "2".equals(text(comments, R.id.society_bg_comment_count).getText().toString()));

        // The answer itself can be liked from the thread screen, apart from the likes on comments.
        comments.findViewById(R.id.society_item_icon_agree).performClick();
        waitFor(() -> "1".equals(text(comments, R.id.society_bg_agree_count).getText().toString()));
    }
}
