/*
 * Exercises the Me tab of the main screen against the test server: setUp starts the server, logs a
 * user in and launches the main activity. openMeTab clicks the tab and waits for the nickname, and
 * each test begins with it. The tests check the user id, level and counts built from server-side
 * likes and guardians, an avatar change going through a crop intent and an upload, and that each
 * entry starts its screen. The crop step is played by the test, which copies the picked photo to
 * the crop output path before returning RESULT_OK.
 */
package com.lorvitor.love.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.util.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Map;

import standin.MeRoutes;
import standin.StandInServer;

/**
 * The Me tab of the main screen: the user, the counts, the avatar and the entries.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private StandInServer server;
    private long me;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        me = AppTestSupport.login(Ui.mobile(), "小明", "M");
        main = AppTestSupport.launch(MainActivity.class, new Intent());
    }

    private void openMeTab() throws Exception {
        main.findViewById(R.id.main_tab_user).performClick();
        // The nickname appearing marks the tab as loaded.
        AppTestSupport.waitForText(main, "小明");
    }

    @Test
    public void showsTheUserAndTheCountsOfTheServer() throws Exception {
        // This user likes and protects the logged-in user, giving the "1人" and "1人喜欢了你" counts.
        long fan = server.addUser(Ui.mobile(), "secret1", "小红", "F");
        MeRoutes.like(server, fan, me);
        MeRoutes.protect(server, fan, me);
        openMeTab();
        // A new user has level 1 and zero pictures and gifts.
        List<String> expected = List.of("对影ID：" + me, "LV.1", "0张", "0件", "1人", "1人喜欢了你");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(main).containsAll(expected));
    }

    @Test
    public void changingTheAvatarUploadsIt() throws Exception {
        openMeTab();
        main.findViewById(R.id.user_avatar).performClick();
        File photo = Ui.pickFromGallery(main);
        // Picking a photo starts the crop action for a result.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Copies the picked photo to the crop output path, so the returned result has an image to
        // upload.
        java.nio.file.Files.copy(photo.toPath(), new File(ImageUtils.cropOutputUri.getPath()).toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload is done once the server's avatarUrl is no longer the empty string.
        AppTestSupport.waitFor(() -> !"".equals(server.user(me).get("avatarUrl")));
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        openMeTab();
        Map<Integer, String> entries = Map.of(
                R.id.user_layout_head, "UpdateUserInfoActivity",
                R.id.user_photo_layout, "OpenUpdateAblumActivity",
                R.id.user_protecter, "MyProtecterActivity",
                R.id.user_settinglayout, "SettingActivity",
                R.id.user_gift_layout, "DisplayGiftActivity");
        // Map.of gives no fixed order, but each click is checked against its own expected screen
        // on its own.
        for (Map.Entry<Integer, String> entry : entries.entrySet()) {
            main.findViewById(entry.getKey()).performClick();
            assertEquals("com.lorvitor.love.client.activity." + entry.getValue(), Ui.next());
        }
        Ui.menu(main, R.id.find_actionbar_screening);
        Intent home = Ui.nextIntent();
        // The screening menu item starts a screen carrying the logged-in user's id as "userId".
        assertEquals(me, home.getLongExtra("userId", 0));
    }
}
