package com.lorvitor.love.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.CharmRankActivity;
import com.lorvitor.love.client.activity.FriendshipRankActivity;
import com.lorvitor.love.client.activity.RankActivity;
import com.lorvitor.love.client.activity.WealthRankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.FindRoutes;
import standin.StandInServer;

/** 排行榜: the week's charm and wealth boards, the hall of fame and the gallery boards. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // A new week: what earlier tests' users gained no longer counts on the week's boards.
        FindRoutes.endWeek(server);
    }

    /**
     * Creates a user with a birthdate, then sets one numeric field such as charm or wealth;
     * because it is set after setUp's endWeek, the value counts as this week's gain.
     */
    private long user(String mobile, String nickname, String sex, String key, int value) {
        long userId = Find.user(server, mobile, nickname, sex);
        FindRoutes.setUserField(server, userId, key, value);
        return userId;
    }

    @Test
    public void weekBoardsRankWomenByCharmAndMenByWealthAndOpenTheirHomePages() throws Exception {
        long me = Find.login(server, "13900000301", "Rose", "F");
        // My own charm of 300 is below Lily's 500, which puts me second.
        FindRoutes.setUserField(server, me, "charm", 300);
        long lily = user("13900000302", "Lily", "F", "charm", 500);
        user("13900000303", "Tom", "M", "wealth", 400);
        RankActivity rank = AppTestSupport.launch(RankActivity.class, new Intent());
        AppTestSupport.waitForText(rank, "Tom");
        View root = rank.getWindow().getDecorView();
        List<String> texts = AppTestSupport.visibleTexts(rank);
        assertTrue(texts.indexOf("Lily") < texts.lastIndexOf("Rose"));
        assertTrue(texts.contains("魅力值  500"));
        // In the own-rank row, 2 is my place behind Lily's 500, and my value is shown with the
        // label and two spaces.
        assertEquals("2", ((TextView) Find.view(root, R.id.newrank_charm_ranking_yourself)).getText().toString());
        assertEquals("魅力值  300", ((TextView) Find.view(root, R.id.newrank_charm_friendship_yourself)).getText().toString());
        assertTrue(texts.contains("魅力值  400"));

        // Find.parent climbs from Lily's nickname to the enclosing rank_item row, and that row is
        // what gets the click.
        Find.parent(Find.view(root, "Lily"), R.id.rank_item).performClick();
        Find.assertHomePage(lily);
    }

    @Test
    public void anEndedWeekKeepsItsFirstThreeInTheHallOfFame() throws Exception {
        // Ann logs in with no charm; among the others, Bella's 20 beats Ann2's 10, and Carl is the
        // only man with wealth.
        Find.login(server, "13900000311", "Ann", "F");
        long bella = user("13900000312", "Bella", "F", "charm", 20);
        user("13900000313", "Ann2", "F", "charm", 10);
        user("13900000314", "Carl", "M", "wealth", 30);
        // Ending the week is what puts these users on the hall of fame.
        FindRoutes.endWeek(server);
        RankActivity rank = AppTestSupport.launch(RankActivity.class, new Intent());
        rank.findViewById(R.id.rank_top_hof).performClick();
        AppTestSupport.waitForText(rank, "Carl");
        // The list's first row holds the week just ended, with both its charm places and its
        // wealth places.
        View week = ((ListView) rank.findViewById(R.id.hof_rank_listview)).getChildAt(0);
        assertEquals("Bella", AppTestSupport.textOf(week, R.id.hof_rank_list_item_first_nickname));
        assertEquals("Ann2", AppTestSupport.textOf(week, R.id.hof_rank_list_item_second_nickname));
        assertEquals("Carl", AppTestSupport.textOf(week, R.id.hof_rank_list_item_wealth_first_nickname));
        // Only one man has wealth, so the second wealth place stays hidden.
        assertFalse(week.findViewById(R.id.hof_rank_list_item_wealth_second_icon).isShown());
        week.findViewById(R.id.hof_rank_list_item_first).performClick();
        Find.assertHomePage(bella);
    }

    /** The page's gallery, or null while the pager has not made that page. */
    private static Gallery page(Activity activity, int pager, int page) {
        // getChildAt takes the page index; the pager may not have made that page yet, so this can
        // be null.
        View child = ((ViewPager) activity.findViewById(pager)).getChildAt(page);
        return child == null ? null : (Gallery) child.findViewById(R.id.newrank_gallery);
    }

    /** The page's gallery once its own reply has filled it with at least count items (each page asks the server apart). */
    private static Gallery loaded(Activity activity, int pager, int page, int count) throws InterruptedException {
        AppTestSupport.waitFor(() -> {
            Gallery gallery = page(activity, pager, page);
            // A missing page, a missing adapter or too few items all mean the page is not ready
            // yet.
            return gallery != null && gallery.getAdapter() != null && gallery.getAdapter().getCount() >= count;
        });
        return page(activity, pager, page);
    }

    private static String item(Gallery gallery, int position) {
        // Asks the adapter for a fresh view with none to reuse, so any position can be read
        // whether or not the gallery has laid it out.
        View item = gallery.getAdapter().getView(position, null, gallery);
        // For example, name Nina, label 魅力值 and value 100 join as Nina 魅力值 100.
        return AppTestSupport.textOf(item, R.id.newrank_username) + " " + AppTestSupport.textOf(item, R.id.meili) + " " + AppTestSupport.textOf(item, R.id.newrank_meili);
    }

    @Test
    public void galleriesShowTheWeeksGainsAndTheWholeTotals() throws Exception {
        Find.login(server, "13900000321", "Gina", "M");
        long olga = user("13900000322", "Olga", "F", "charm", 90000);
        // Olga's 90000 falls into the ended week; raising her to 90001 afterward leaves a week
        // gain of 1, while all of Nina's 100 is new.
        FindRoutes.endWeek(server);
        user("13900000323", "Nina", "F", "charm", 100);
        FindRoutes.setUserField(server, olga, "charm", 90001);
        user("13900000324", "Walt", "M", "wealth", 70);
        CharmRankActivity charm = AppTestSupport.launch(CharmRankActivity.class, new Intent());
        // On the week page, Nina's 100 ranks above Olga's 1.
        Gallery week = loaded(charm, R.id.charm_viewpager, 0, 2);
        assertEquals("Nina 魅力值 100", item(week, 0));
        assertEquals("Olga 魅力值 1", item(week, 1));
        Gallery total = loaded(charm, R.id.charm_viewpager, 1, 1);
        assertEquals("Olga 魅力值 90001", item(total, 0));
        // Clicks position 0 with a fresh item view, as the gallery would on a tap.
        total.performItemClick(total.getAdapter().getView(0, null, total), 0, 0);
        Find.assertHomePage(olga);

        WealthRankActivity wealth = AppTestSupport.launch(WealthRankActivity.class, new Intent());
        // The wealth gallery uses the 豪气值 label for Walt's 70.
        assertEquals("Walt 豪气值 70", item(loaded(wealth, R.id.wealth_viewpager, 0, 1), 0));
    }

    @Test
    public void friendshipRankListsPairsByTheirFriendship() throws Exception {
        Find.login(server, "13900000331", "Fay", "F");
        long adam = Find.user(server, "13900000332", "Adam", "M");
        long beth = Find.user(server, "13900000333", "Beth", "F");
        FindRoutes.setUserField(server, adam, "wealth", 2000);
        // Adam and Beth get 30 one way and 25 the other; the board shows them as one pair with 55,
        // above Cody and Dora's 50.
        FindRoutes.addFriendship(server, adam, beth, 30);
        FindRoutes.addFriendship(server, Find.user(server, "13900000334", "Cody", "M"),
                Find.user(server, "13900000335", "Dora", "F"), 50);
        FindRoutes.addFriendship(server, beth, adam, 25);
        FriendshipRankActivity activity = AppTestSupport.launch(FriendshipRankActivity.class, new Intent());
        AppTestSupport.waitForText(activity, "Adam");
        ListView list = (ListView) activity.findViewById(R.id.friendship_rank_listview);
        // Each row joins its rank, both nicknames and the friendship number.
        String[] rows = {"1 Adam Beth 55", "2 Cody Dora 50"};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i], AppTestSupport.textOf(row, R.id.newrank_friendship_num) + " " + AppTestSupport.textOf(row, R.id.newrank_friendship_nickname)
                    + " " + AppTestSupport.textOf(row, R.id.newrank_friendship_nickname2) + " " + AppTestSupport.textOf(row, R.id.friendship_number));
        }
        // A man's level follows his wealth.
        assertEquals("LV.2", AppTestSupport.textOf(list.getChildAt(0), R.id.newrank_friendship_level));
    }
}
