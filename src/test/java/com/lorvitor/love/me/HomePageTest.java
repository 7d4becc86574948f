/*
 * Opens another user's home page, and the own one, against the test server: setUp adds a second
 * user directly on the server and then logs in as the first. open launches the home page for a
 * given user id. The tests check the profile, fans and guardian built from server-side follows,
 * the fans list and the chat intent, the own page with one album picture and no chat button,
 * following and unfollowing through the star, and blocking after mutual likes. Server state is set
 * with MeRoutes before a screen opens and read back after clicks.
 */
package com.lorvitor.love.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.ChatActivity;
import com.lorvitor.love.client.activity.DisplayFansActivity;
import com.lorvitor.love.client.activity.OpenUpdateAblumActivity;
import com.lorvitor.love.client.activity.PersonalHomePageActivity;
import com.lorvitor.love.dao.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.MeRoutes;
import standin.StandInServer;

/**
 * Another user's home page: the profile, pictures and fans, the fans list, chat and block.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private StandInServer server;
    private long me;
    /**
     * Added on the server with its own password before the login, so it exists when its page is
     * requested.
     */
    private long other;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        other = server.addUser(Ui.mobile(), "secret1", "小红", "F");
        me = AppTestSupport.login(Ui.mobile(), "小明", "M");
    }

    private PersonalHomePageActivity open(long userId) {
        // The page reads the user to show from USER_ID_KEY.
        return AppTestSupport.launch(PersonalHomePageActivity.class,
                new Intent().putExtra(PersonalHomePageActivity.USER_ID_KEY, userId));
    }

    @Test
    public void showsTheProfileAndFansOfTheServer() throws Exception {
        // A third user who follows and protects the other, so the page shows one fan, that fan's
        // name and the guardian label.
        long fan = server.addUser(Ui.mobile(), "secret1", "小刚", "M");
        MeRoutes.follow(server, fan, other);
        MeRoutes.protect(server, fan, other);
        PersonalHomePageActivity page = open(other);
        // The second lambda hands over the visible texts along with the condition.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(page).containsAll(List.of("小红", "ID  " + other,
                "亲密值  0", "By 对影成双，只为遇见你", "粉丝(1)", "小刚", "守护者")), () -> AppTestSupport.visibleTexts(page));
        // The other user has no pictures, so the head view without photo is the one shown.
        assertTrue(page.findViewById(R.id.personal_homepage_head_without_photo).isShown());
        assertTrue(page.findViewById(R.id.personal_btn_chat).isShown());

        page.findViewById(R.id.personhomepage_more).performClick();
        DisplayFansActivity fans = AppTestSupport.openNextScreen(DisplayFansActivity.class);
        ListView list = (ListView) fans.findViewById(R.id.displayfans_listview);
        // The fans screen lists exactly the one follower.
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);

        page.findViewById(R.id.personal_btn_chat).performClick();
        Intent chat = Ui.nextIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent targets ChatActivity and carries the page owner's id as "userId".
        assertEquals(other, chat.getLongExtra("userId", 0));
    }

    @Test
    public void ownPageShowsTheAlbumAndNoChatButton() throws Exception {
        // Adds one picture to the own album first: two adapter items, the picture and the add
        // tile.
        OpenUpdateAblumActivity album = AppTestSupport.launch(OpenUpdateAblumActivity.class, new Intent());
        GridView grid = (GridView) album.findViewById(R.id.openupdateablum_gridview);
        shadowOf(grid).populateItems();
        grid.getChildAt(0).findViewById(R.id.openupdateablum_item_layout).performClick();
        Ui.pickFromGallery(album);
        AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);

        PersonalHomePageActivity page = open(me);
        // "1/1" shows the own page counting that single picture; the own page hides the chat
        // button.
        AppTestSupport.waitForText(page, "1/1");
        assertTrue(page.findViewById(R.id.personal_homepage_head).isShown());
        assertFalse(page.findViewById(R.id.personal_btn_chat).isShown());
    }

    @Test
    public void theStarFollowsAndAgainUnfollows() throws Exception {
        PersonalHomePageActivity page = open(other);
        AppTestSupport.waitForText(page, "小红");
        page.findViewById(R.id.personhomepage_focus).performClick();
        // Waits for the local flag in UserDao before checking the follow on the server.
        AppTestSupport.waitFor(() -> Boolean.TRUE.equals(UserDao.getInstance().getUser(other).hasFocus));
        assertTrue(MeRoutes.follows(server, me, other));
        PersonalHomePageActivity again = open(other);
        // The fans and the user come in replies of their own; the user's, if late, would store the follow again.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(again).containsAll(List.of("粉丝(1)", "小明", "ID  " + other)));

        // Clicks the star on the first page again, which now unfollows.
        page.findViewById(R.id.personhomepage_focus).performClick();
        AppTestSupport.waitFor(() -> Boolean.FALSE.equals(UserDao.getInstance().getUser(other).hasFocus));
        assertFalse(MeRoutes.follows(server, me, other));
    }

    @Test
    public void blockingAFriendClearsTheRelation() throws Exception {
        // Likes in both directions plus a follow, so the page offers the block entry in its menu.
        MeRoutes.like(server, me, other);
        MeRoutes.like(server, other, me);
        MeRoutes.follow(server, me, other);
        PersonalHomePageActivity page = open(other);
        AppTestSupport.waitForText(page, "小红");
        page.findViewById(R.id.personal_menu_more).performClick();
        View block = page.findViewById(R.id.personal_menu_black);
        assertTrue(block.isShown());
        block.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_btn_positive).performClick();
        // After confirming, the block entry hides and the follow is gone on the server.
        AppTestSupport.waitFor(() -> !block.isShown());
        assertFalse(MeRoutes.follows(server, me, other));
    }
}
