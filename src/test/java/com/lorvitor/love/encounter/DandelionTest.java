/*
 * Drives the dandelion screen against the test server and checks what the app keeps in
 * AppPreferences2. Each test logs in and opens the dandelion through openDandelion, which waits
 * until the server's user record shows it opened. It then sends a text or a recorded voice clip.
 * The text test also closes the dandelion again through the menu and its confirm dialog. setUp
 * calls AppTestSupport.server() before each test.
 */
package com.lorvitor.love.encounter;

import static com.lorvitor.love.AppTestSupport.lastToastText;
import static com.lorvitor.love.AppTestSupport.launch;
import static com.lorvitor.love.AppTestSupport.login;
import static com.lorvitor.love.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.DandelionActivity;
import com.lorvitor.love.util.AppPreferences2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The dandelion: opened and closed on the user, a text or a voice sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DandelionTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /**
     * Reads the flag from the server's user record; any value other than Boolean.TRUE, including a
     * missing key, counts as closed.
     */
    private static boolean opened(long userId) throws Exception {
        return Boolean.TRUE.equals(AppTestSupport.server().user(userId).get("dandelionOpened"));
    }

    /** Nothing in the app opens the dandelion screen: it is started as it is. */
    private static DandelionActivity openDandelion(long userId) throws Exception {
        DandelionActivity dandelion = launch(DandelionActivity.class, new Intent());
        assertTrue(dandelion.findViewById(R.id.wave_open).isShown());
        dandelion.findViewById(R.id.wave_open).performClick();
        // The server lookup throws a checked exception, so it is rethrown unchecked to fit inside
        // the waitFor condition.
        waitFor(() -> {
            try {
                return opened(userId);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Once the server records the opening, the open button must no longer be shown.
        assertFalse(dandelion.findViewById(R.id.wave_open).isShown());
        return dandelion;
    }

    @Test
    public void textIsSentAndTheDandelionClosed() throws Exception {
        long me = login("13800070401", "蒲公英", "F");
        DandelionActivity dandelion = openDandelion(me);
        dandelion.findViewById(R.id.wave_type_text).performClick();
        EditText edit = (EditText) dandelion.findViewById(R.id.wave_edit);
        View send = dandelion.findViewById(R.id.wave_btn_send);
        edit.setText("你好");
        // Two characters is under the five-character minimum, so this send is refused with a
        // toast.
        send.performClick();
        AppTestSupport.idle();
        assertEquals("文本消息至少5个字符", lastToastText());

        edit.setText("今天天气真好呀");
        // The counter shows the typed length over the 50 limit: the seven characters here give
        // 7/50.
        assertEquals("7/50", ((TextView) dandelion.findViewById(R.id.wave_bg_number)).getText().toString());
        send.performClick();
        // A positive update id in preferences is the sign that the send completed.
        waitFor(() -> AppPreferences2.getDandelionUpdateId() > 0);
        assertEquals("今天天气真好呀", AppPreferences2.getDandelionText());
        // After a send, the power button takes the send button's place.
        assertTrue(dandelion.findViewById(R.id.wave_btn_power).isShown());
        assertFalse(send.isShown());

        shadowOf(dandelion).clickMenuItem(R.id.wave_menu_close);
        // The confirm dialog comes with the server's reply.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_btn_positive) != null);
        // The server already records the dandelion as closed before the confirm dialog is
        // answered.
        assertFalse(opened(me));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_item_btn_positive).performClick();
        assertTrue(dandelion.findViewById(R.id.wave_open).isShown());
    }

    @Test
    public void recordedVoiceIsSent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long me = login("13800070402", "小电波", "M");
        DandelionActivity dandelion = openDandelion(me);
        dandelion.findViewById(R.id.wave_type_voice).performClick();
        View record = dandelion.findViewById(R.id.wave_voice_input);
        assertTrue(record.isShown());
        // Both touch events share the down time t, and the up event comes 2000 ms later to match
        // the two seconds the looper is advanced.
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The microphone: the recorder's file gets the sound.
        File path = Steps.recording(dandelion);
        // A few bytes go into the recorder's file so it has content when the touch is released.
        Files.write(path.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 4, 5, 6});
        // Two seconds of main-looper time bring the recording timer to 2, which shows as 2" after
        // release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("2\"", ((TextView) dandelion.findViewById(R.id.wave_voice_time)).getText().toString());

        dandelion.findViewById(R.id.wave_btn_send).performClick();
        waitFor(() -> AppPreferences2.getDandelionUpdateId() > 0);
        // The preferences keep the exact path the recorder wrote to.
        assertEquals(path.getPath(), AppPreferences2.getDandelionVoicePath());
        assertTrue(dandelion.findViewById(R.id.wave_btn_power).isShown());
    }
}
