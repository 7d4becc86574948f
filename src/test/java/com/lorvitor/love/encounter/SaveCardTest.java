/*
 * Tests SaveCardActivity, where a question is answered with text, pictures or a voice clip, and
 * PersonalCardListActivity, which lists the saved cards. The card screen is launched with
 * questionId and questionTitle, or from the encounter tab's menu. send taps the action bar icon
 * and waits for the screen to finish, which marks a saved card. Gallery and crop results are fed
 * back by hand through Robolectric. The voice test writes bytes into the recorder's file and
 * advances the main looper for recording and playback time.
 */
package com.lorvitor.love.encounter;

import static com.lorvitor.love.AppTestSupport.lastToastText;
import static com.lorvitor.love.AppTestSupport.launch;
import static com.lorvitor.love.AppTestSupport.login;
import static com.lorvitor.love.AppTestSupport.visibleTexts;
import static com.lorvitor.love.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.PersonalCardListActivity;
import com.lorvitor.love.client.activity.SaveCardActivity;
import com.lorvitor.love.client.view.flingswipe.SwipeFlingAdapterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The card screen: a question answered with text, pictures or a voice clip, and the user's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveCardTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    private static SaveCardActivity openCard(long questionId, String title) {
        // questionId is put as a long, matching the getLongExtra reads elsewhere in these tests.
        Intent intent = new Intent().putExtra("questionId", questionId).putExtra("questionTitle", title);
        return launch(SaveCardActivity.class, intent);
    }

    private static void send(SaveCardActivity card) throws InterruptedException {
        card.findViewById(R.id.send_card_actionbar_send_icon).performClick();
        // The screen finishing is the only sign of a saved card waited on; a refused send leaves
        // it open and the wait goes on.
        waitFor(card::isFinishing);
    }

    @Test
    public void textAnswerIsSavedAndListedAmongMyCards() throws Exception {
        login("13800070101", "阿文", "M");
        SaveCardActivity card = openCard(4, "你最难忘的一次旅行是哪里？");
        assertTrue(visibleTexts(card).contains("你最难忘的一次旅行是哪里？"));
        EditText answer = (EditText) card.findViewById(R.id.card_theme_answer);
        // Only spaces count as empty: the send is refused with a toast and the screen stays open.
        answer.setText("   ");
        card.findViewById(R.id.send_card_actionbar_send_icon).performClick();
        AppTestSupport.idle();
        assertEquals("输入的内容不能为空", lastToastText());
        assertFalse(card.isFinishing());

        answer.setText("在大理骑车");
        // Five characters typed out of the 140 allowed.
        assertEquals("5/140", ((TextView) card.findViewById(R.id.card_theme_answer_count)).getText().toString());
        send(card);

        PersonalCardListActivity mine = launch(PersonalCardListActivity.class, new Intent());
        waitFor(() -> visibleTexts(mine).contains("在大理骑车"));
        assertTrue(visibleTexts(mine).contains("你最难忘的一次旅行是哪里？"));
    }

    @Test
    public void theEncounterTabsWriteCardMenuAsksForAQuestion() throws Exception {
        login("13800070105", "阿山", "M");
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_encounter).performClick();
        AppTestSupport.idle();
        // The encounter tab is selected first, then its write-card menu item is clicked.
        shadowOf(main).clickMenuItem(R.id.send_card_icon);
        SaveCardActivity card = AppTestSupport.openNextScreen(SaveCardActivity.class);
        TextView theme = (TextView) card.findViewById(R.id.card_theme_text);
        // No question is passed here, so the test waits for the screen to fill in the theme text
        // itself.
        waitFor(() -> theme.getText().length() > 0);
        ((EditText) card.findViewById(R.id.card_theme_answer)).setText("去海边");
        send(card);

        PersonalCardListActivity mine = launch(PersonalCardListActivity.class, new Intent());
        // The saved card is listed with whatever question the screen filled in.
        waitFor(() -> visibleTexts(mine).containsAll(java.util.List.of(theme.getText().toString(), "去海边")));
    }

    private static File png(String name) throws Exception {
        // Writes an 8x8 red PNG into the app's cache dir; reusing a name overwrites the earlier
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks a picture from the gallery for the slot and crops it, as the gallery and crop apps would. */
    private static void addPicture(SaveCardActivity card, int slotId) throws Exception {
        card.findViewById(slotId).performClick();
        // The dialog's choice starts the gallery, and its result is returned as a file Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_choose_2).performClick();
        Intent gallery = shadowOf(card).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().setData(Uri.fromFile(png("picked.png")));
        shadowOf(card).receiveResult(gallery, Activity.RESULT_OK, picked);
        // After the pick the screen starts a crop whose EXTRA_OUTPUT names the file to fill; the
        // test copies a PNG there before returning RESULT_OK with no data.
        Intent crop = shadowOf(card).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(png("cropped.png").toPath(), new File(output.getPath()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(card).receiveResult(crop, Activity.RESULT_OK, null);
    }

    @Test
    public void picturesFromTheGalleryAreSavedWithTheCard() throws Exception {
        login("13800070102", "阿青", "F");
        SaveCardActivity card = openCard(2, "晒一张你最近拍的照片");
        addPicture(card, R.id.card_choose_picture1);
        addPicture(card, R.id.card_choose_picture2);
        // With pictures chosen, the voice option is hidden and the third slot shows.
        assertEquals(View.GONE, card.findViewById(R.id.card_text_choose_voice).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_choose_picture3).getVisibility());

        // After deleting picture 2 and confirming, its delete icon is hidden and send stays
        // enabled with one picture left.
        card.findViewById(R.id.card_delete_picture_icon2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_item_btn_positive).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(View.GONE, card.findViewById(R.id.card_delete_picture_icon2).getVisibility());
        assertTrue(card.findViewById(R.id.send_card_actionbar_send_icon).isEnabled());
        send(card);

        PersonalCardListActivity mine = launch(PersonalCardListActivity.class, new Intent());
        // The card's row comes with the list's reply.
        waitFor(() -> mine.findViewById(R.id.society_picture_first) != null
                && mine.findViewById(R.id.society_picture_first).getVisibility() == View.VISIBLE);
        // Only the first picture shows on the listed card, since the second was deleted.
        assertEquals(View.GONE, mine.findViewById(R.id.society_picture_second).getVisibility());
    }

    @Test
    public void recordedVoiceIsSavedAndPlaysOnTheCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("13800070103", "阿紫", "F");
        Steps.postCard(1, "周末", "周末听歌");
        SaveCardActivity card = openCard(3, "唱一句你最喜欢的歌");
        card.findViewById(R.id.card_text_choose_voice).performClick();
        View start = card.findViewById(R.id.card_voice_start);
        // Choosing voice shows the voice area.
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_type_voice).getVisibility());
        long t = SystemClock.uptimeMillis();
        start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The microphone: the recorder's file gets the sound.
        File path = Steps.recording(card);
        Files.write(path.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // Three seconds of looper time make the length read 3" followed by a tab after release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        start.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("3\"\t", ((TextView) card.findViewById(R.id.card_answer_voice_time)).getText().toString());
        send(card);

        login("13800070104", "阿亮", "M");
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_encounter).performClick();
        // In the encounter stack the voice card shows its length followed by two spaces.
        waitFor(() -> visibleTexts(main).contains("3\"  "));
        // Robolectric's media player needs media info for any source; a 3000 ms duration matches
        // the recorded clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ImageView voice = (ImageView) ((SwipeFlingAdapterView) main.findViewById(R.id.frame))
                .getSelectedView().findViewById(R.id.card_voice_bg);
        voice.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Playing swaps in an animation drawable, which is replaced once the three-second clip has
        // ended.
        assertTrue(voice.getDrawable() instanceof android.graphics.drawable.AnimationDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(voice.getDrawable() instanceof android.graphics.drawable.AnimationDrawable);
    }
}
