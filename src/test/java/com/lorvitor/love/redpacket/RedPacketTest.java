package com.lorvitor.love.redpacket;

import static com.lorvitor.love.redpacket.Screens.account;
import static com.lorvitor.love.redpacket.Screens.dialog;
import static com.lorvitor.love.redpacket.Screens.gold;
import static com.lorvitor.love.redpacket.Screens.logIn;
import static com.lorvitor.love.redpacket.Screens.open;
import static com.lorvitor.love.redpacket.Screens.waitFor;
import static com.lorvitor.love.redpacket.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.RedPacketActivity;
import com.lorvitor.love.client.activity.RedPacketDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    private RedPacketActivity redPackets(long userId) throws Exception {
        MainActivity main = logIn(userId);
        main.findViewById(R.id.main_tab_find).performClick();
        AppTestSupport.idle();
        return open(main, R.id.dynamic_red_packet, RedPacketActivity.class);
    }

    private static ListView list(RedPacketActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.red_packet_list)).getRefreshableView();
    }

    /** Taps the packet at the adapter index and, when the open dialog shows, opens it; returns the result dialog. */
    private static Dialog openPacket(RedPacketActivity activity, int index) throws Exception {
        list(activity).performItemClick(null, index + 1, index + 1);
        Dialog opening = dialog();
        opening.findViewById(R.id.red_packet_open).performClick();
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
        RedPacketRoutes.sendPacket(server, sender, 100, 3, 7, 20, 25, 15, 10, 20);

        RedPacketActivity activity = redPackets(me);
        waitForText(activity, "尾数：3和7");
        assertTrue(AppTestSupport.visibleTexts(activity).contains("100钻石"));

        Dialog result = openPacket(activity, 0);
        assertEquals("20", text(result, R.id.red_packet_details_gold));
        assertEquals("已存入余额", text(result, R.id.red_packet_details_explain));
        assertEquals(520, gold(me));

        result.findViewById(R.id.red_packet_details_bg).performClick();
        list(activity).performItemClick(null, 1, 1);
        Screens.next(RedPacketDetailsActivity.class);
        assertEquals(520, gold(me));
    }
}
