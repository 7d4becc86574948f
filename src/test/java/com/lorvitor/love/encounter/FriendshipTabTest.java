/*
 * Checks the friendship ranking tab against the test server, including its error and retry path
 * and its paging. The test builds pairs with FindRoutes.addFriendship and stops the server so that
 * the first load fails. It then restarts the server on the same port and taps retry. The rows are
 * read from the list's wrapped adapter and checked for order and rank. indexOfPair finds a pair
 * only where its rank number equals its position.
 */
package com.lorvitor.love.encounter;

import static com.lorvitor.love.AppTestSupport.launch;
import static com.lorvitor.love.AppTestSupport.login;
import static com.lorvitor.love.AppTestSupport.textOf;
import static com.lorvitor.love.AppTestSupport.visibleTexts;
import static com.lorvitor.love.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.FindRoutes;
import standin.StandInServer;

/**
 * The friendship tab of the main screen: pairs of users by their friendship.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendshipTabTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void rankingShowsPairsHighestFirstAndRetriesAfterAnError() throws Exception {
        StandInServer server = AppTestSupport.server();
        long me = login("13800070301", "大海", "M");
        long lily = server.addUser("13800070302", "secret1", "莉莉", "F");
        long tom = server.addUser("13800070303", "secret1", "汤姆", "M");
        // A pair's friendship adds up both directions: 5 from him and 7 back give the 12 expected
        // below, while tom and lily stand at 30.
        FindRoutes.addFriendship(server, me, lily, 5);
        FindRoutes.addFriendship(server, tom, lily, 30);
        FindRoutes.addFriendship(server, lily, me, 7);
        // Twenty more pairs with lily make the ranking longer than one page of 20 rows.
        for (int i = 0; i < 20; i++) {
            long passerby = server.addUser("138000704" + (10 + i), "secret1", "路人" + i, "M");
            FindRoutes.addFriendship(server, passerby, lily, 1);
        }

        MainActivity main = launch(MainActivity.class, new Intent());
        // The port is kept so the server comes back at the same address the app already uses.
        int port = server.port();
        server.stop();
        View retry;
        try {
            main.findViewById(R.id.main_tab_friendship).performClick();
            waitFor(() -> main.findViewById(R.id.common_button_exception) != null
                    && main.findViewById(R.id.common_button_exception).isShown());
            retry = main.findViewById(R.id.common_button_exception);
        } finally {
            server.start(port);
        }
        retry.performClick();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.friendship_listview)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter with headers; the wrapped adapter counts only
        // data rows.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() > 0);
        assertFalse(retry.isShown());
        // Other tests' pairs may rank too: the rows are read in order, each as "rank nickname nickname friendship".
        List<String> ranking = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            ranking.add(textOf(row, R.id.friendship_item_rank) + " "
                    + textOf(row.findViewById(R.id.friendship_user1_nicknamelayout), R.id.nickname) + " "
                    + textOf(row.findViewById(R.id.friendship_user2_nicknamelayout), R.id.nickname) + " "
                    + textOf(row, R.id.friendship_value_friendship));
        }
        // The 30 pair must be followed directly by the 12 pair, while their absolute ranks may
        // shift with other tests' pairs.
        int tomAndLily = indexOfPair(ranking, "莉莉 汤姆 30");
        int meAndLily = indexOfPair(ranking, "大海 莉莉 12");
        assertTrue(ranking.toString(), tomAndLily >= 0 && meAndLily == tomAndLily + 1);

        // Pages of 20: pulling up at the end of the list brings the rest.
        assertEquals(20, rows.getCount());
        assertTrue(visibleTexts(main).contains("莉莉"));
        // Pulling up at the end of the list loads the next page, so the count grows past 20.
        Steps.pullUp((PullToRefreshListView) main.findViewById(R.id.friendship_listview));
        waitFor(() -> rows.getCount() > 20);
    }

    /** Where the pair is in the ranking, checking that its rank number is its place. */
    private static int indexOfPair(List<String> ranking, String pair) {
        // Row i must read rank i + 1, so index 0 must start with "1 "; the method returns -1 when
        // the pair is missing or misranked.
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).equals((i + 1) + " " + pair)) {
                return i;
            }
        }
        return -1;
    }
}
