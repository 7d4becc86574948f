package com.lorvitor.love.redpacket;

import static com.lorvitor.love.AppTestSupport.waitFor;
import static com.lorvitor.love.AppTestSupport.waitForText;
import static com.lorvitor.love.redpacket.Screens.account;
import static com.lorvitor.love.redpacket.Screens.dialog;
import static com.lorvitor.love.redpacket.Screens.gold;
import static com.lorvitor.love.AppTestSupport.logIn;
import static com.lorvitor.love.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.JackPotActivity;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.RedPacketActivity;
import com.lorvitor.love.client.activity.RedPacketDetailsActivity;
import com.lorvitor.love.client.activity.RedPacketMessageLogActivity;
import com.lorvitor.love.client.activity.RedPacketRecordActivity;
import com.lorvitor.love.client.activity.SendRedPacketActivity;
import com.lorvitor.love.client.activity.WalletActivity;
import com.lorvitor.love.client.adapter.RedPacketListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.RedPacketRoutes;
import standin.StandInServer;

/**
 * The red packet screen: the packets, opening one, mines, the jackpot and sending.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    /**
     * Every packet test enters the same way: log in, switch to the find tab, let it settle, then
     * tap the red packet entry.
     */
    private RedPacketActivity redPackets(long userId) throws Exception {
        MainActivity main = logIn(userId);
        main.findViewById(R.id.main_tab_find).performClick();
        AppTestSupport.idle();
        return open(main, R.id.dynamic_red_packet, RedPacketActivity.class);
    }

    private static ListView list(RedPacketActivity activity) {
        // The pull-to-refresh view wraps the real ListView, which is where items and adapters
        // live.
        return ((PullToRefreshListView) activity.findViewById(R.id.red_packet_list)).getRefreshableView();
    }

    /** Taps the packet at the adapter index and, when the open dialog shows, opens it; returns the result dialog. */
    private static Dialog openPacket(RedPacketActivity activity, int index) throws Exception {
        // The list has a header row, so adapter index 0 sits at list position 1.
        list(activity).performItemClick(null, index + 1, index + 1);
        Dialog opening = dialog();
        opening.findViewById(R.id.red_packet_open).performClick();
        // The result dialog replaces the opening dialog, so waiting for a different latest dialog
        // means the server replied.
        waitFor(() -> dialog() != opening);
        return dialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAPacketOnceAndIsPaidItsShare() throws Exception {
        long sender = account("大方的人", 1000);
        long me = account("抢红包的", 500);
        // Total 100, mines 3 and 7, shares 20+25+15+10+20 = 90; the missing 10 goes to the
        // jackpot. The first opener gets 20, so 500 becomes 520.
        RedPacketRoutes.sendPacket(server, sender, 100, 3, 7, 20, 25, 15, 10, 20);

        RedPacketActivity activity = redPackets(me);
        waitForText(activity, "尾数：3和7");
        assertTrue(AppTestSupport.visibleTexts(activity).contains("100钻石"));

        Dialog result = openPacket(activity, 0);
        assertEquals("20", text(result, R.id.red_packet_details_gold));
        assertEquals("已存入余额", text(result, R.id.red_packet_details_explain));
        assertEquals(520, gold(me));

        result.findViewById(R.id.red_packet_details_bg).performClick();
        RedPacketListAdapter packets = (RedPacketListAdapter) ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
        // The adapter marks the packet as received only after the reply, so the next tap must wait
        // for it.
        waitFor(() -> packets.isReceivedByMe(0));
        // Tapping a packet already received opens its details instead, and takes no more gold.
        list(activity).performItemClick(null, 1, 1);
        AppTestSupport.openNextScreen(RedPacketDetailsActivity.class);
        assertEquals(520, gold(me));
    }

    @Test
    public void steppingOnAMinePaysThePacketsGoldToTheSenderWhoIsTold() throws Exception {
        long sender = account("埋雷的人", 1000);
        long me = account("踩雷的人", 500);
        // The first share is 13, which ends in the mine digit 3. The opener keeps 13 but pays the
        // full 100: 500 + 13 - 100 = 413. The sender goes 1000 - 100 + 100 = 1000.
        long packet = RedPacketRoutes.sendPacket(server, sender, 100, 3, 7, 13, 20, 20, 17, 20);

        RedPacketActivity activity = redPackets(me);
        waitForText(activity, "尾数：3和7");
        Dialog result = openPacket(activity, 0);
        assertEquals("100", text(result, R.id.red_packet_details_gold));
        assertEquals("收入13钻石，可惜踩中了雷", text(result, R.id.red_packet_details_explain));
        assertEquals(500 + 13 - 100, gold(me));
        assertEquals(900 + 100, gold(sender));

        // The sender, signed in later, finds who stepped on the mine in the red packet log.
        logIn(sender);
        RedPacketMessageLogActivity log = AppTestSupport.launch(RedPacketMessageLogActivity.class, new Intent());
        waitForText(log, "踩雷的人");
        assertTrue(AppTestSupport.visibleTexts(log).contains("真倒霉踩雷了！愿赌服输100钻石给你吧"));
        ListView rows = (ListView) log.findViewById(R.id.listview);
        rows.performItemClick(null, 0, 0);
        Intent details = AppTestSupport.nextStartedActivity(1000);
        // The log row links back to the same packet by its id.
        assertEquals(packet, details.getLongExtra("redPacketId", 0));
    }

    @Test
    public void aShareOfLikeDigitsWinsATenthOfTheJackpotShownOnTheJackpotScreen() throws Exception {
        long sender = account("送彩金的", 2000);
        long me = account("好运的人", 1000);
        // Shares 22, 200, 200, 200, 278 sum to 900 of the 1000. The first share, 22, has two like
        // digits, which adds a tenth of the jackpot.
        RedPacketRoutes.sendPacket(server, sender, 1000, 3, 7, 22, 200, 200, 200, 278);

        RedPacketActivity activity = redPackets(me);
        waitForText(activity, "尾数：3和7");
        String pool = ((TextView) activity.findViewById(R.id.red_pack_jack_pot_gold)).getText().toString();
        // Digits are stripped from the jackpot label and divided by 10 with integer division. A
        // pool of 12345 would pay 1234.
        long won = Long.parseLong(pool.replaceAll("\\D", "")) / 10;
        Dialog result = openPacket(activity, 0);
        assertEquals("获得", text(result, R.id.red_packet_details_gold_gone));
        assertEquals(String.valueOf(won), text(result, R.id.red_packet_details_gold));
        assertEquals("彩金", text(result, R.id.red_packet_details_unit));
        assertEquals("红包22钻石,额外获得奖池彩金的10%", text(result, R.id.red_packet_details_explain));
        assertEquals(1000 + 22 + won, gold(me));

        result.findViewById(R.id.red_packet_details_bg).performClick();
        JackPotActivity jackpot = open(activity, R.id.redpacket_jackpot, JackPotActivity.class);
        waitForText(jackpot, "好运的人");
        assertTrue(AppTestSupport.visibleTexts(jackpot).contains("彩金 " + won + " 钻石"));
    }

    @Test
    public void tooLittleGoldToCoverThePacketIsRefused() throws Exception {
        long sender = account("有钱人", 1000);
        // 50 gold is less than the 100 total, so opening is refused before any dialog to open the
        // packet.
        long me = account("穷光蛋", 50);
        RedPacketRoutes.sendPacket(server, sender, 100, 3, 7, 20, 20, 20, 10, 20);

        RedPacketActivity activity = redPackets(me);
        waitForText(activity, "尾数：3和7");
        list(activity).performItemClick(null, 1, 1);
        assertEquals("钻石余额大于或等于红包总额，才可以抢红包哦！", text(dialog(), R.id.dialog_item_btn_text));
        dialog().findViewById(R.id.dialog_item_btn_positive).performClick();
        assertEquals(WalletActivity.class.getName(),
                AppTestSupport.nextStartedActivity(1000).getComponent().getClassName());
        // The refusal moves no gold.
        assertEquals(50, gold(me));
    }

    @Test
    public void sendsAPacketFromTheUsersGoldThatThenShowsInTheList() throws Exception {
        long me = account("发红包的", 1000);
        RedPacketActivity activity = redPackets(me);
        // The jackpot label fills once the first load is done, so the send icon is clicked after
        // it.
        waitFor(() -> ((TextView) activity.findViewById(R.id.red_pack_jack_pot_gold)).length() > 0);

        activity.findViewById(R.id.red_packet_send_icon).performClick();
        Intent sending = AppTestSupport.nextStartedActivity(1000);
        // The send screen is launched from the captured intent, so its result can later be fed
        // back with that intent.
        SendRedPacketActivity send = AppTestSupport.launch(SendRedPacketActivity.class, sending);
        send.findViewById(R.id.red_packet_100).performClick();
        // Mine digits 4 and 6 are each clicked twice; the list later accepts them in either order.
        for (int boom : new int[] {R.id.red_packet_boom_4, R.id.red_packet_boom_6, R.id.red_packet_boom_4, R.id.red_packet_boom_6}) {
            send.findViewById(boom).performClick();
        }
        send.findViewById(R.id.send_red_packet).performClick();
        waitFor(send::isFinishing);
        // Sending the 100 packet takes 100 from 1000.
        assertEquals(900, gold(me));

        // The OK result makes the list reload, which is when the new packet shows.
        shadowOf(activity).receiveResult(sending, Activity.RESULT_OK, null);
        waitForText(activity, "发红包的");
        List<String> texts = AppTestSupport.visibleTexts(activity);
        assertTrue(texts.contains("100钻石"));
        assertTrue(texts.contains("尾数：4和6") || texts.contains("尾数：6和4"));
    }

    @Test
    public void detailsShowWhoReceivedHowMuch() throws Exception {
        long sender = account("红包主人", 1000);
        long other = account("先到的人", 500);
        long me = account("后到的人", 500);
        long packet = RedPacketRoutes.sendPacket(server, sender, 100, 3, 7, 20, 25, 15, 10, 20);
        Screens.receiveElsewhere(other, packet);

        RedPacketActivity activity = redPackets(me);
        waitForText(activity, "尾数：3和7");
        openPacket(activity, 0).findViewById(R.id.red_packet_details).performClick();
        RedPacketDetailsActivity details = AppTestSupport.openNextScreen(RedPacketDetailsActivity.class);
        waitForText(details, "红包主人");
        List<String> texts = AppTestSupport.visibleTexts(details);
        assertTrue(texts.contains("雷：3和7"));
        // Two of five shares are taken, leaving 90 - 20 - 25 = 45.
        assertTrue(texts.contains("已领取2/5个，剩余45/90钻石（已扣除10%到奖池）"));
        assertTrue(texts.containsAll(List.of("后到的人", "25钻石", "先到的人", "20钻石")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        long sender = account("发很多的", 100000);
        // The 777 packet is sent first, so it is the oldest and falls on the second page.
        RedPacketRoutes.sendPacket(server, sender, 777, 3, 7, 140, 140, 140, 140, 140);
        for (int i = 0; i < 20; i++) {
            RedPacketRoutes.sendPacket(server, sender, 100, 3, 7, 20, 20, 20, 10, 20);
        }
        RedPacketActivity activity = redPackets(account("翻页的人", 0));
        ListView list = list(activity);
        // A count of 21 is the header row plus a first page of 20 packets.
        waitFor(() -> list.getAdapter().getCount() == 21);

        list.setSelection(20);
        AppTestSupport.idle();
        // Robolectric does not scroll by itself, so the idle scroll state is sent to the listener
        // after selecting the last row.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() > 21);
        // Item 21 is the first row of the next page; its amount is compared as 777.0, so the map
        // holds it as a double.
        assertEquals(777.0, ((Map<?, ?>) list.getAdapter().getItem(21)).get("gold"));
    }

    @Test
    public void recordsShowThePacketsSentAndReceived() throws Exception {
        long other = account("别人", 1000);
        long me = account("记账的人", 1000);
        long mine = RedPacketRoutes.sendPacket(server, me, 100, 3, 7, 20, 25, 15, 10, 20);
        Screens.receiveElsewhere(other, mine);
        Screens.receiveElsewhere(me, RedPacketRoutes.sendPacket(server, other, 500, 3, 7, 90, 90, 90, 90, 90));

        RedPacketActivity packets = redPackets(me);
        shadowOf(packets).clickMenuItem(R.id.red_packet_menu);
        RedPacketRecordActivity records = AppTestSupport.openNextScreen(RedPacketRecordActivity.class);
        // Each page (sent, received) fills from its own reply.
        waitFor(() -> AppTestSupport.visibleTexts(records).containsAll(List.of("发出红包1个", "收到红包1个")),
                () -> AppTestSupport.visibleTexts(records));
        List<String> texts = AppTestSupport.visibleTexts(records);
        assertTrue(texts.containsAll(List.of("记账的人共发出", "发出红包1个", "红包扫雷", "100钻石", "已领取1/5个")));
        assertTrue(texts.containsAll(List.of("记账的人共收到", "90钻石", "别人")));

        ViewGroup pages = (ViewGroup) records.findViewById(R.id.red_packet_record_viewpager);
        ((PullToRefreshListView) pages.getChildAt(0)).getRefreshableView().performItemClick(null, 2, 2);
        assertEquals(mine, AppTestSupport.nextStartedActivity(1000).getLongExtra("redPacketId", 0));
    }

    @Test
    public void aPacketOpenedFiveTimesIsFinishedForTheLateComer() throws Exception {
        long packet = RedPacketRoutes.sendPacket(server, account("早发的人", 1000), 100, 3, 7, 20, 20, 20, 10, 20);
        for (int i = 0; i < 5; i++) {
            // Five other accounts take all five shares, so the late comer finds the packet
            // finished.
            Screens.receiveElsewhere(account("手快的人" + i, 1000), packet);
        }
        RedPacketActivity activity = redPackets(account("来晚的人", 1000));
        waitForText(activity, "早发的人");
        list(activity).performItemClick(null, 1, 1);
        // A finished packet shows the late-comer text instead of an open button, with a link to
        // the details.
        assertEquals("来晚一步，炸弹也没得踩", text(dialog(), R.id.red_packet_dialog_open_text));
        dialog().findViewById(R.id.red_packet_end_details).performClick();
        RedPacketDetailsActivity details = AppTestSupport.openNextScreen(RedPacketDetailsActivity.class);
        waitForText(details, "已领取5/5个，已领完（已扣除10%到奖池）");
    }
}
