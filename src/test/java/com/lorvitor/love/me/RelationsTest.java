/*
 * Covers the relation screens: friend list, contact counts, follow and blacklist lists, search by
 * id, and the visit log. Before each test, the main user logs in; other users are registered only
 * on the server through the user helper. Each test seeds relations with MeRoutes, opens a screen,
 * and checks the rows, the intents that row taps start, and the server state after any change.
 */
package com.lorvitor.love.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.ChatActivity;
import com.lorvitor.love.client.activity.ContactActivity;
import com.lorvitor.love.client.activity.FriendListActivity;
import com.lorvitor.love.client.activity.PersonalHomePageActivity;
import com.lorvitor.love.client.activity.RelationListActivity;
import com.lorvitor.love.client.activity.VisitLogActivity;
import com.lorvitor.love.dao.VisitLogDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.MeRoutes;
import standin.StandInServer;

/**
 * Friends, follows, fans, the blacklist and the visitors of the user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationsTest {
    private StandInServer server;
    /**
     * Kept so the visitor test can log back in as the main user.
     */
    private String mobile;
    private long me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        mobile = Ui.mobile();
        me = AppTestSupport.login(mobile, "小明", "M");
    }

    /**
     * Registers a female account on the server without logging in, so the app session stays with
     * the main user.
     */
    private long user(String nickname) {
        return server.addUser(Ui.mobile(), "secret1", nickname, "F");
    }

    @Test
    public void friendsWhoLikeEachOtherAreListedAndDeleted() throws Exception {
        long friend = user("小红");
        // Mutual likes make 小红 a friend. The follow from 小红 is seeded so that deleting the friend
        // can be checked on the server afterwards.
        MeRoutes.like(server, me, friend);
        MeRoutes.like(server, friend, me);
        MeRoutes.follow(server, friend, me);
        FriendListActivity friends = AppTestSupport.launch(FriendListActivity.class, new Intent());
        ListView list = (ListView) friends.findViewById(R.id.friendlist_listview);
        AppTestSupport.waitForText(friends, "小红");

        // Tapping a friend opens a chat carrying that friend's id as userId.
        shadowOf(list).performItemClick(0);
        Intent chat = Ui.nextIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend, chat.getLongExtra("userId", 0));

        shadowOf(list).populateItems();
        // The long-click listener is called directly on the populated first row; its confirm
        // dialog is then accepted.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_btn_positive).performClick();
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        // Deleting the friend also removes 小红's follow of me on the server.
        assertFalse(MeRoutes.follows(server, friend, me));
    }

    @Test
    public void contactsCountEachRelationAndListThem() throws Exception {
        long friend = user("小红");
        long followed = user("小丽");
        long fan = user("小芳");
        long blocked = user("小黑");
        MeRoutes.follow(server, me, friend);
        MeRoutes.follow(server, friend, me);
        MeRoutes.follow(server, me, followed);
        MeRoutes.follow(server, fan, me);
        MeRoutes.blacklist(server, me, blocked);
        ContactActivity contacts = AppTestSupport.launch(ContactActivity.class, new Intent());
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(contacts).containsAll(List.of("好友(1)", "关注(1)", "粉丝(1)", "黑名单(1)")),
                () -> AppTestSupport.visibleTexts(contacts));

        contacts.findViewById(R.id.contact_focus).performClick();
        RelationListActivity focus = AppTestSupport.openNextScreen(RelationListActivity.class);
        assertEquals("关注(1)", focus.getTitle().toString());
        // Opened as a relation list, the screen hides its search bar, which the search test uses.
        assertFalse(focus.findViewById(R.id.encounter_linear_search).isShown());
        ListView list = (ListView) focus.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // A row tap opens that user's home page with their id under USER_ID_KEY.
        assertEquals(followed, Ui.nextIntent().getLongExtra(PersonalHomePageActivity.USER_ID_KEY, 0));
    }

    @Test
    public void contactsDropAFriendWhoBlockedMe() throws Exception {
        long friend = user("小红");
        MeRoutes.follow(server, me, friend);
        MeRoutes.follow(server, friend, me);
        ContactActivity before = AppTestSupport.launch(ContactActivity.class, new Intent());
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(before).contains("好友(1)"));
        // Blocking ends the follows both ways, so every list the server gives is now empty.
        AppTestSupport.call(friend, "PUT", "/user/blacklist/" + me, null);
        // A new screen is launched because the one above does not reload on its own after the
        // block.
        ContactActivity after = AppTestSupport.launch(ContactActivity.class, new Intent());
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(after).contains("好友(0)"), () -> AppTestSupport.visibleTexts(after));
    }

    @Test
    public void searchFindsAUserById() throws Exception {
        long other = user("小红");
        RelationListActivity search = AppTestSupport.launch(RelationListActivity.class, new Intent());
        EditText id = (EditText) search.findViewById(R.id.edit_search);
        // A non-numeric id is refused with a toast before any search is run.
        id.setText("abc");
        search.findViewById(R.id.btn_search_encounter).performClick();
        Ui.untilToast("请输入正确的ID");
        id.setText(String.valueOf(other));
        search.findViewById(R.id.btn_search_encounter).performClick();
        AppTestSupport.waitForText(search, "小红");
    }

    @Test
    public void visitorsOfThePageAreLogged() throws Exception {
        // Logging in as 小红 makes 小红 the visitor of my page; logging back in as me should then show
        // one unread visit.
        long visitor = AppTestSupport.login(Ui.mobile(), "小红", "F");
        AppTestSupport.launch(PersonalHomePageActivity.class,
                new Intent().putExtra(PersonalHomePageActivity.USER_ID_KEY, me));
        AppTestSupport.relogin(mobile);
        AppTestSupport.waitFor(() -> VisitLogDao.getInstance().getUnreadCount() == 1);
        VisitLogActivity visits = AppTestSupport.launch(VisitLogActivity.class, new Intent());
        AppTestSupport.waitForText(visits, "小红");
        // Opening the visit log marks the visits as read, bringing the unread count back to 0.
        assertEquals(0, VisitLogDao.getInstance().getUnreadCount());
        // Tapping the visitor's row opens the visitor's home page.
        shadowOf((ListView) visits.findViewById(R.id.listview)).performItemClick(0);
        assertEquals(visitor, Ui.nextIntent().getLongExtra(PersonalHomePageActivity.USER_ID_KEY, 0));
    }
}
