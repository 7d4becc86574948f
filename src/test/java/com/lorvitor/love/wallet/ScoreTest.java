package com.lorvitor.love.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.GameActivity;
import com.lorvitor.love.client.activity.ScoreActivity;
import com.lorvitor.love.client.activity.ScoreRecordActivity;
import com.lorvitor.love.client.activity.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandInServer;
import standin.WalletRoutes;

/**
 * The prize draw: cards of a tier, the gold a draw costs, the prize won and its record.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    private int gold(long userId) {
        return ((Number) server.user(userId).get("gold")).intValue();
    }

    /** Opens the draw from the find tab, once the wallet has shown (and the app stored) the user's gold. */
    private static ScoreActivity openDraw(String gold) throws Exception {
        WalletActivity wallet = AppTestSupport.launch(WalletActivity.class, new Intent().putExtra("wallettype", "gold"));
        TextView value = (TextView) wallet.findViewById(R.id.payment_gold_or_scroe_value);
        AppTestSupport.waitFor(() -> value.getText().toString().equals(gold));
        ScoreActivity score = AppTestSupport.launch(ScoreActivity.class, Ui.fromMain(R.id.main_tab_find, R.id.gold_draw));
        AppTestSupport.waitFor(() -> score.findViewById(R.id.score_prize1) != null);
        // The first tap turns the cards over and spreads them; the next one draws.
        score.findViewById(R.id.score_prize1).performClick();
        Ui.pass(3000);
        return score;
    }

    @Test
    public void drawingWithACardSpendsTheGoldAndRecordsThePrize() throws Exception {
        long userId = AppTestSupport.login("13900000911", "翻牌", "M");
        WalletRoutes.give(server, userId, "gold", 1500);
        WalletRoutes.give(server, userId, "gameCard1000", 2);
        ScoreActivity score = openDraw("1500");
        TextView left = (TextView) score.findViewById(R.id.gold_text_bottom_left);
        assertEquals("还可翻 2 次", left.getText().toString());
        View card = score.findViewById(R.id.score_prize2);
        // The card turns a millisecond a frame, so the claim it sends as it starts is answered
        // before it has turned, as on a device.
        Ui.slowly(card, () -> left.getText().toString().equals("还可翻 1 次"));
        assertEquals(500, gold(userId));
        Ui.pass(5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String prize = ((TextView) dialog.findViewById(R.id.present_gift_name)).getText().toString();

        shadowOf(score).clickMenuItem(R.id.score_menu_getprize);
        Intent next = AppTestSupport.nextStartedActivity(1000);
        ScoreRecordActivity records = AppTestSupport.launch(ScoreRecordActivity.class, next);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(records).containsAll(List.of(prize, "消耗1000钻石")));
        // The game screen counts the cards left.
        GameActivity game = AppTestSupport.launch(GameActivity.class, new Intent());
        AppTestSupport.waitForText(game, "1");
    }

    @Test
    public void drawingWithoutACardIsRefused() throws Exception {
        long userId = AppTestSupport.login("13900000912", "没牌", "M");
        WalletRoutes.give(server, userId, "gold", 1000);
        ScoreActivity score = openDraw("1000");
        score.findViewById(R.id.score_prize3).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.score_title_err_dialog) != null);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.score_title_err_dialog);
        assertEquals("翻牌次数不足", title.getText().toString());
        assertEquals(1000, gold(userId));
    }
}
