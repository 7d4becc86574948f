/*
 * Tests gifts end to end: giving one from the gift grid, the gold shop behind it, and the received
 * and given lists on the Me tab. Accounts with starting gold come from Screens.account, and logIn
 * switches the app session between them. The give helper drives the grid and its send dialog.
 * Tests then check gold, charm and income through the server, the UI, or both.
 */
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

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.DetailedActivity;
import com.lorvitor.love.client.activity.DisplayGiftActivity;
import com.lorvitor.love.client.activity.GiftActivity;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.PaymentActivity;
import com.lorvitor.love.client.activity.ShopActivity;
import com.lorvitor.love.entity.GoldPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Gifts: giving one, the shop behind the gift screen, and the gifts a user received and gave.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    /** On the gift screen for the receiver, gives the gift at the position in the count chosen from the dialog's picker. */
    private static GiftActivity give(long to, int position, int countId, boolean nameless) throws Exception {
        GiftActivity gifts = AppTestSupport.launch(GiftActivity.class, new Intent().putExtra("userId", to));
        GridView grid = (GridView) gifts.findViewById(R.id.gift_gridview);
        // The adapter is set only once the gift list has loaded, so clicking earlier would hit an
        // empty grid.
        waitFor(() -> grid.getAdapter() != null);
        grid.performItemClick(null, position, position);
        Dialog dialog = dialog();
        // Opens the count picker; the next click chooses the count.
        dialog.findViewById(R.id.txtGiftnum).performClick();
        dialog.findViewById(countId).performClick();
        if (nameless) {
            dialog.findViewById(R.id.gift_send_without_name).performClick();
        }
        dialog.findViewById(R.id.gift_send_sure).performClick();
        return gifts;
    }

    @Test
    public void givesTheChosenCountOfAGiftFromTheGiversGold() throws Exception {
        long receiver = account("收礼的人", 0);
        long me = account("送礼的人", 1000);
        logIn(me);
        GiftActivity gifts = give(receiver, 1, R.id.gift_count_11, false);
        TextView gold = (TextView) gifts.findViewById(R.id.gift_userGold);
        // The gift at position 1 costs 50 each, so 11 of them leave 1000 - 550 = 450, both on
        // screen and on the server.
        waitFor(() -> gold.getText().toString().equals("450"));
        assertEquals(1000 - 11 * 50, gold(me));
        // The receiver's charm rises by the full price, 550.
        assertEquals(11L * 50, AppTestSupport.server().user(receiver).get("charm"));

        logIn(receiver);
        DetailedActivity details = AppTestSupport.launch(DetailedActivity.class, new Intent());
        // The receiver's detail line shows +275, that is 11 × 25.
        waitFor(() -> AppTestSupport.visibleTexts(details).containsAll(List.of("送礼的人 送出 巧克力 x11", "+" + 11 * 25)));
    }

    @Test
    public void theShopListsTheGoldPackagesAndOpensThePayment() throws Exception {
        logIn(account("想充值的", 0));
        // Any receiver id works here, because only the shop button is used.
        GiftActivity gifts = AppTestSupport.launch(GiftActivity.class, new Intent().putExtra("userId", 1L));
        ShopActivity shop = open(gifts, R.id.gift_btn_recharge, ShopActivity.class);
        waitForText(shop, "300钻石(30\uffe5)");
        ((android.widget.ListView) shop.findViewById(R.id.shop_list)).performItemClick(null, 1, 1);
        Intent payment = AppTestSupport.nextStartedActivity(1000);
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(300, (int) ((GoldPackage) payment.getSerializableExtra("goldPackage")).gold);
    }

    @Test
    public void theMeTabShowsTheGiftsReceivedAndGiven() throws Exception {
        long me = account("被送礼的", 1000);
        long friend = account("朋友", 1000);
        long shy = account("害羞的人", 1000);
        logIn(friend);
        // Waiting for the giver's gold to drop makes sure each gift reached the server before
        // logIn switches users.
        give(me, 1, R.id.gift_count_11, false);
        waitFor(() -> Screens.gold(friend) < 1000);
        logIn(shy);
        // The rose is sent without a name, so it is listed as 匿名.
        give(me, 0, R.id.gift_count_1, true);
        waitFor(() -> Screens.gold(shy) < 1000);
        logIn(me);
        // Ninety-nine roses given by me show later as +990 charm, ten per rose.
        give(friend, 0, R.id.gift_count_99, false);
        waitFor(() -> Screens.gold(me) < 1000);

        MainActivity main = logIn(me);
        main.findViewById(R.id.main_tab_user).performClick();
        // Lets the tab switch settle before the gift entry is clicked.
        AppTestSupport.idle();
        DisplayGiftActivity display = open(main, R.id.user_gift_layout, DisplayGiftActivity.class);
        waitForText(display, "巧克力 x 11");
        List<String> texts = AppTestSupport.visibleTexts(display);
        // Eleven chocolates from 朋友 give +550 charm, matching the 50-per-gift price above.
        assertTrue(texts.containsAll(List.of("来自", "朋友", "魅力值  +550", "玫瑰 x 1", "匿名")));

        // The given gifts are the second page's own reply.
        display.findViewById(R.id.display_gift_second_tab).performClick();
        waitFor(() -> AppTestSupport.visibleTexts(display).containsAll(List.of("送给", "玫瑰 x 99", "魅力值  +990")),
                () -> AppTestSupport.visibleTexts(display));
    }
}
