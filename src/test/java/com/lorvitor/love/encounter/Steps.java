package com.lorvitor.love.encounter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.SaveCardActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Steps that several encounter tests take as a user would.
 */
final class Steps {
    private Steps() {
    }

    /** Scrolls the list to its end and pulls it up there, as a user asks for more. */
    static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getAdapter().getCount() - 1);
        AppTestSupport.idle();
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() - 20;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** The row of the list that shows the text, or null. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Where the screen's voice recorder (its field voiceRecorder) records: the test's microphone writes there. */
    static File recording(Activity activity) throws ReflectiveOperationException {
        Field recorder = activity.getClass().getDeclaredField("voiceRecorder");
        recorder.setAccessible(true);
        return new File(((EaseVoiceRecorder) recorder.get(activity)).getVoiceFilePath());
    }

    /** Answers a question with a text on the card screen and sends it. */
    static void postCard(long questionId, String title, String text) throws Exception {
        Intent intent = new Intent().putExtra("questionId", questionId).putExtra("questionTitle", title);
        SaveCardActivity card = AppTestSupport.launch(SaveCardActivity.class, intent);
        ((EditText) card.findViewById(R.id.card_theme_answer)).setText(text);
        card.findViewById(R.id.send_card_actionbar_send_icon).performClick();
        AppTestSupport.waitFor(card::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }
}
