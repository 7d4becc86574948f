package com.lorvitor.love.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.GameActivity;
import com.lorvitor.love.client.activity.GreenerLeaderActivity;
import com.lorvitor.love.client.activity.GreenerLeaderDetailsActivity;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.RankActivity;
import com.lorvitor.love.client.activity.RedPacketActivity;
import com.lorvitor.love.client.activity.RewardActivity;
import com.lorvitor.love.client.activity.ScoreActivity;
import com.lorvitor.love.client.activity.TaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.FindRoutes;
import standin.StandInServer;
import standin.WalletRoutes;

/** The find tab in the main screen, its entries, the game screen and the beginners' guide. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    @Test
    public void countersShowTheServersNumbersAndEachEntryOpensItsScreen() throws Exception {
        long me = AppTestSupport.login("13900000001", "Finder", "F");
        WalletRoutes.give(server, me, "gameCard1000", 3);
        FindRoutes.finishTask(server, me, 2, 0);
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_find).performClick();
        View root = main.getWindow().getDecorView();
        // Polling rather than a plain assertion, because right after the click the counters need
        // not show the reply's values yet.
        AppTestSupport.waitFor(() -> AppTestSupport.textOf(root, R.id.task_count).equals("2/14") && AppTestSupport.textOf(root, R.id.gold_draw_arrow_count).equals("3"));

        // Shown again after another tab, the tab asks again.
        FindRoutes.finishTask(server, me, 3, 0);
        main.findViewById(R.id.main_tab_message).performClick();
        // The count moving from 2/14 to 3/14 proves a fresh request, since the extra task was
        // finished only after the first reply.
        main.findViewById(R.id.main_tab_find).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.textOf(root, R.id.task_count).equals("3/14"));

        // Entries and screens pair by index, so the two arrays must keep the same length and
        // order.
        int[] entries = {R.id.task_everyday, R.id.task_reward, R.id.task_rank, R.id.dynamic_red_packet, R.id.gold_draw, R.id.game_rank};
        Class<?>[] screens = {TaskActivity.class, RewardActivity.class, RankActivity.class, RedPacketActivity.class,
                ScoreActivity.class, GameActivity.class};
        Intent next = null;
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Taking the intent consumes it, so the next round reads only the next tap's intent.
            next = Find.next();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // After the loop, next holds the game_rank tap's intent, so the game screen starts with
        // the extras the tab sent.
        GameActivity game = AppTestSupport.launch(GameActivity.class, next);
        AppTestSupport.waitForText(game, "3");
    }

    @Test
    public void theGuideOpensTheSectionTapped() {
        GreenerLeaderActivity guide = AppTestSupport.launch(GreenerLeaderActivity.class, new Intent());
        guide.findViewById(R.id.leader_gold_work).performClick();
        Intent intent = Find.next();
        // The gold-work section sends 3 in extra s, and the default of -1 makes a missing extra
        // fail.
        assertEquals(3, intent.getIntExtra("s", -1));
        GreenerLeaderDetailsActivity details = AppTestSupport.launch(GreenerLeaderDetailsActivity.class, intent);
        // The details screen shows only the section that the extra names.
        assertTrue(details.findViewById(R.id.leader_gold_work_details).isShown());
        assertFalse(details.findViewById(R.id.leader_how_paly_details).isShown());
        assertTrue(AppTestSupport.visibleTexts(details).contains("新手引导"));
    }
}
