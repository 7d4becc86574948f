package com.lorvitor.love.encounter;

import static com.lorvitor.love.AppTestSupport.launch;
import static com.lorvitor.love.AppTestSupport.login;
import static com.lorvitor.love.AppTestSupport.visibleTexts;
import static com.lorvitor.love.encounter.Steps.row;
import static com.lorvitor.love.encounter.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        server.addFriendship(me, lily, 5);
        server.addFriendship(tom, lily, 30);
        server.addFriendship(lily, me, 7);
        for (int i = 0; i < 20; i++) {
            server.addFriendship(server.addUser("138000704" + (10 + i), "secret1", "路人" + i, "M"), lily, 1);
        }

        MainActivity main = launch(MainActivity.class, new Intent());
        int port = server.port();
        server.stop();
        View retry;
        try {
            main.findViewById(R.id.main_tab_friendship).performClick();
            waitUntil(() -> main.findViewById(R.id.common_button_exception) != null
                    && main.findViewById(R.id.common_button_exception).isShown());
            retry = main.findViewById(R.id.common_button_exception);
        } finally {
            server.start(port);
        }
        retry.performClick();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.friendship_listview)).getRefreshableView();
        waitUntil(() -> row(list, "汤姆") != null);
        assertFalse(retry.isShown());
        View first = row(list, "汤姆");
        assertEquals("1", ((TextView) first.findViewById(R.id.friendship_item_rank)).getText().toString());
        assertEquals("30", ((TextView) first.findViewById(R.id.friendship_value_friendship)).getText().toString());
        View second = row(list, "大海");
        assertEquals("2", ((TextView) second.findViewById(R.id.friendship_item_rank)).getText().toString());
        assertEquals("12", ((TextView) second.findViewById(R.id.friendship_value_friendship)).getText().toString());
        assertTrue(visibleTexts(main).contains("莉莉"));

        // Pages of 20: pulling up at the end of the list brings the rest.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(20, rows.getCount());
        list.setSelection(list.getAdapter().getCount() - 1);
        AppTestSupport.idle();
        View pull = main.findViewById(R.id.friendship_listview);
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 340, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 40, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 40, 0));
        waitUntil(() -> rows.getCount() == 22);
    }
}
