package com.lorvitor.love.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.RankActivity;
import com.lorvitor.love.client.activity.RankWeekGetAwardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.FindRoutes;
import standin.StandInServer;

/** 上周榜单领奖: last week's first three, praising them and taking one's own prize once. */
@RunWith(RobolectricTestRunner.class)
public class WeekAwardTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        FindRoutes.endWeek(server);
    }

    private static long number(StandInServer server, long userId, String key) {
        return ((Number) server.user(userId).get(key)).longValue();
    }

    @Test
    public void theFirstOfLastWeekTakesHerPrizeOnceAndPraisesTheSecond() throws Exception {
        long me = Find.login(server, "13900000401", "Queen", "F");
        FindRoutes.setUserField(server, me, "charm", 900);
        long duchess = Find.user(server, "13900000402", "Duchess", "F");
        FindRoutes.setUserField(server, duchess, "charm", 800);
        FindRoutes.setUserField(server, Find.user(server, "13900000403", "Countess", "F"), "charm", 700);
        // Closing the week again turns the charm just set into last week's ranking: Queen first,
        // Duchess second, Countess third.
        FindRoutes.endWeek(server);

        // From the find tab: its rank entry carries the last week's issue once it is known.
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_find).performClick();
        Intent[] rankIntent = new Intent[1];
        // The click is retried until the started intent carries a non-zero "issue" extra; a click
        // made before the last week's issue has loaded gives 0 and is tried again.
        AppTestSupport.waitFor(() -> {
            main.findViewById(R.id.task_rank).performClick();
            rankIntent[0] = Find.next();
            return rankIntent[0].getIntExtra("issue", 0) != 0;
        });
        assertEquals(RankActivity.class.getName(), rankIntent[0].getComponent().getClassName());
        RankActivity rank = AppTestSupport.launch(RankActivity.class, rankIntent[0]);
        // The rank screen must have its server answer before its award button does anything.
        Find.awaitAnswer();
        Find.view(rank.getWindow().getDecorView(), R.id.rank_charm_getaward).performClick();
        Intent awardIntent = Find.next();
        assertEquals("F", awardIntent.getStringExtra("sex"));

        RankWeekGetAwardActivity award = AppTestSupport.launch(RankWeekGetAwardActivity.class, awardIntent);
        AppTestSupport.waitForText(award, "Queen");
        View root = award.getWindow().getDecorView();
        assertEquals("Duchess", AppTestSupport.textOf(root, R.id.rank_week_get_secondaward_nickname));
        assertEquals("Countess", AppTestSupport.textOf(root, R.id.rank_week_get_thirdaward_nickname));
        // The three scores of the podium are joined with spaces and checked in one assertion: 500
        // for first, 300 for second and 100 for third.
        assertEquals("500 300 100", AppTestSupport.textOf(root, R.id.rank_week_get_firstscore) + " "
                + AppTestSupport.textOf(root, R.id.rank_week_get_secondscore) + " " + AppTestSupport.textOf(root, R.id.rank_week_get_thirdscore));
        // The signed-in user is first, so her own slot offers "领取奖励" (claim the prize) while the
        // others' slots offer "点赞" (praise).
        assertEquals("领取奖励", AppTestSupport.textOf(root, R.id.rank_week_get_firstaward));
        assertEquals("点赞", AppTestSupport.textOf(root, R.id.rank_week_get_secondaward));

        award.findViewById(R.id.rank_week_get_firstaward).performClick();
        View dialog = Find.dialog(R.id.present_gift_name);
        assertEquals("500", AppTestSupport.textOf(dialog, R.id.present_gift_name));
        dialog.findViewById(R.id.create_reward_bt).performClick();
        // Confirming the 500 shown in the dialog leaves the signed-in user with 500 gold.
        assertEquals(500, number(server, me, "gold"));
        award.findViewById(R.id.rank_week_get_secondaward).performClick();
        assertEquals("10", AppTestSupport.textOf(Find.dialog(R.id.present_gift_name), R.id.present_gift_name));
        // Praising the second shows 10 and raises the praiser's own charm from 900 to 910; the
        // praised Duchess keeps 800.
        assertEquals(910, number(server, me, "charm"));
        assertEquals(800, number(server, duchess, "charm"));

        // A second award screen for the same intent shows what is kept on the server: the claimed
        // prize and the praised slot are disabled, while the third, not yet praised, can still be
        // clicked.
        RankWeekGetAwardActivity again = AppTestSupport.launch(RankWeekGetAwardActivity.class, awardIntent);
        AppTestSupport.waitForText(again, "Queen");
        assertFalse(again.findViewById(R.id.rank_week_get_firstaward).isEnabled());
        assertFalse(again.findViewById(R.id.rank_week_get_secondaward).isEnabled());
        assertTrue(again.findViewById(R.id.rank_week_get_thirdaward).isEnabled());
    }
}
