/*
 * Robolectric tests of the daily-task screen. The server is seeded with
 * FindRoutes.finishTask(server, user, task, day) and WalletRoutes, TaskActivity is launched, and
 * rows are found by task name through the list's adapter. take opens a finished task's award
 * dialog from its icon, checks the amount and confirms; balances are then read straight from the
 * server's user map. The icon's drawable id tells the row's state: ready to take, already taken,
 * or still to finish.
 */
package com.lorvitor.love.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.RewardDetailActivity;
import com.lorvitor.love.client.activity.SendRedPacketActivity;
import com.lorvitor.love.client.activity.TaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.FindRoutes;
import standin.StandInServer;
import standin.WalletRoutes;

/** 每日任务: the day's tasks, their rewards and the master (达人) award. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    // The row the list's adapter makes for this task, as the list shows it when scrolled to.
    private static View row(TaskActivity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.task_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Asks the adapter for a fresh row at each position with none to reuse, so rows that
            // are off screen are found too; the result is null when no task has the name, which
            // the tests use to see that a task is gone.
            View row = list.getAdapter().getView(i, null, list);
            if (AppTestSupport.textOf(row, R.id.task_name).equals(name)) {
                return row;
            }
        }
        return null;
    }

    private static Number balance(StandInServer server, long userId, String key) {
        // Reads a field such as gold or charm from the server's user map as a Number.
        return (Number) server.user(userId).get(key);
    }

    private static void take(TaskActivity activity, String task, String amount) throws Exception {
        // Tapping a finished task's icon opens the award dialog; Find.dialog waits for a shown
        // dialog that holds the count view and returns its whole content.
        row(activity, task).findViewById(R.id.task_icon).performClick();
        View dialog = Find.dialog(R.id.task_get_award_count);
        // Count and name run together, so 5 and 钻石 give 5钻石.
        assertEquals(amount, AppTestSupport.textOf(dialog, R.id.task_get_award_count) + AppTestSupport.textOf(dialog, R.id.task_get_award_name));
        dialog.findViewById(R.id.task_get_award_btn).performClick();
    }

    @Test
    public void finishedTasksGiveTheirGoldOrCharm() throws Exception {
        long me = AppTestSupport.login("13900000101", "Tasker", "M");
        // Task 5 is marked finished on day 0 before the screen asks.
        FindRoutes.finishTask(server, me, 5, 0);
        TaskActivity activity = AppTestSupport.launch(TaskActivity.class, new Intent());
        AppTestSupport.waitForText(activity, "每日登录");
        View login = row(activity, "每日登录");
        assertEquals("获得5钻石", AppTestSupport.textOf(login, R.id.task_award));
        // The ready-to-take icon.
        assertEquals(R.drawable.task_get_award_icon, Find.image(login, R.id.task_icon));
        assertEquals("获得5魅力值", AppTestSupport.textOf(row(activity, "参加1次红包扫雷（1/3）"), R.id.task_award));

        take(activity, "每日登录", "5钻石");
        // After the reply, the row's icon turns to the already-taken one; each poll rebuilds the
        // row from the adapter.
        AppTestSupport.waitFor(() -> Find.image(row(activity, "每日登录"), R.id.task_icon) == R.drawable.task_getaward_already);
        assertEquals(5L, balance(server, me, "gold").longValue());
        // A chain's first task once taken gives way to the next one.
        take(activity, "参加1次红包扫雷（1/3）", "5魅力值");
        // Gone means row returns null; the chain's (2/3) step then shows with the go-to-finish
        // icon, since it is not done yet.
        AppTestSupport.waitFor(() -> row(activity, "参加1次红包扫雷（1/3）") == null);
        assertEquals(R.drawable.task_go_to_finish, Find.image(row(activity, "参加红包扫雷，累计收到2000钻石（2/3）"), R.id.task_icon));
        // Charm is 5 from the chain task, and gold is still the 5 from the login task.
        assertEquals(5L, balance(server, me, "charm").longValue());
        assertEquals(5L, balance(server, me, "gold").longValue());
    }

    @Test
    public void sendingAPacketAndPraisingARewardFinishTheirTasks() throws Exception {
        // The poster needs gold to pay for the reward posted below, and the reply's reward field
        // holds that reward's id.
        long poster = server.addUser("13900000105", "secret1", "Poster", "F");
        WalletRoutes.give(server, poster, "gold", 10);
        Map<?, ?> posted = AppTestSupport.call(poster, "POST", "/user/saveReward",
                Map.of("text", "Praise me", "themeId", 0, "giftId", 1, "amount", 1));
        long me = AppTestSupport.login("13900000104", "Doer", "M");
        WalletRoutes.give(server, me, "gold", 1000);
        SendRedPacketActivity send = AppTestSupport.launch(SendRedPacketActivity.class, new Intent());
        // Picks the 100 packet with booms 4 and 6; sending it takes 100 of the 1000, leaving the
        // 900 checked below.
        for (int id : new int[] {R.id.red_packet_100, R.id.red_packet_boom_4, R.id.red_packet_boom_6}) {
            send.findViewById(id).performClick();
        }
        send.findViewById(R.id.send_red_packet).performClick();
        AppTestSupport.waitFor(send::isFinishing);
        RewardDetailActivity detail = AppTestSupport.launch(RewardDetailActivity.class,
                new Intent().putExtra("rewardid", ((Number) posted.get("reward")).longValue()));
        AppTestSupport.waitForText(detail, "Praise me");
        detail.findViewById(R.id.reward_details_praise).performClick();
        // A praise count of 1 shows the praise reached the server before the task screen asks.
        AppTestSupport.waitFor(() -> AppTestSupport.textOf(detail.getWindow().getDecorView(), R.id.reward_details_praise_num).equals("1"));

        TaskActivity activity = AppTestSupport.launch(TaskActivity.class, new Intent());
        AppTestSupport.waitForText(activity, "为喜欢的悬赏点赞（1/2）");
        take(activity, "发起1次红包扫雷（1/3）", "5魅力值");
        take(activity, "为喜欢的悬赏点赞（1/2）", "5钻石");
        // 1000, less the 100 packet, plus 5 from the praise task; the packet task gave 5 charm
        // instead.
        AppTestSupport.waitFor(() -> balance(server, me, "gold").longValue() == 900 + 5);
        assertEquals(5L, balance(server, me, "charm").longValue());
    }

    @Test
    public void unfinishedTasksAndTheMasterAwardBeforeSevenDaysAreRefused() throws Exception {
        long me = AppTestSupport.login("13900000102", "Lazy", "F");
        TaskActivity activity = AppTestSupport.launch(TaskActivity.class, new Intent());
        AppTestSupport.waitForText(activity, "悬赏被赞1次");
        View unfinished = row(activity, "悬赏被赞1次");
        // Not finished, so the row shows the go-to-finish icon.
        assertEquals(R.drawable.task_go_to_finish, Find.image(unfinished, R.id.task_icon));
        // Tapping an unfinished task's icon must bring neither a toast nor an award.
        unfinished.findViewById(R.id.task_icon).performClick();
        activity.findViewById(R.id.task_superman_getaward).performClick();
        Find.awaitToast("连续7天每天完成5个任务才能成为达人");
        // Sleeping and then idling lets any late toast appear, so a count of 1 proves the master
        // refusal was the only toast.
        Thread.sleep(300);
        AppTestSupport.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0L, balance(server, me, "gold").longValue());
    }

    @Test
    public void sevenDaysOfFiveTasksMakeAMasterWhoTakesTheMasterGoldOnce() throws Exception {
        long me = AppTestSupport.login("13900000103", "Master", "F");
        // Days 0 to 6 and tasks 2 to 6 give five tasks on each of seven days, 35 calls in all.
        for (int day = 0; day <= 6; day++) {
            for (long task = 2; task <= 6; task++) {
                FindRoutes.finishTask(server, me, task, day);
            }
        }
        TaskActivity activity = AppTestSupport.launch(TaskActivity.class, new Intent());
        AppTestSupport.waitForText(activity, "达人1天");
        assertEquals("恭喜成为达人，保持达人身份还要继续每天做任务呦。", AppTestSupport.textOf(activity.getWindow().getDecorView(), R.id.task_header_explain));
        // The seventh day's icon shows gold.
        assertEquals(R.drawable.task_icon_day_gold, Find.image(activity.getWindow().getDecorView(), R.id.task_day7));

        activity.findViewById(R.id.task_superman_getaward).performClick();
        View dialog = Find.dialog(R.id.task_get_award_count);
        // The award is 50 gold, both on the dialog and on the server, and the button is off
        // afterward.
        assertEquals("50", AppTestSupport.textOf(dialog, R.id.task_get_award_count));
        assertEquals(50L, balance(server, me, "gold").longValue());
        assertFalse(activity.findViewById(R.id.task_superman_getaward).isEnabled());

        // A new screen reads the server: the award button stays off and shows as taken, so the
        // award can be taken only once.
        TaskActivity again = AppTestSupport.launch(TaskActivity.class, new Intent());
        AppTestSupport.waitFor(() -> !again.findViewById(R.id.task_superman_getaward).isEnabled());
        assertEquals(R.drawable.task_getaward_already, Find.image(again.getWindow().getDecorView(), R.id.task_superman_getaward));
    }
}
