/*
 * Each test logs in a fresh phone number, gives it balances on the server through WalletRoutes and
 * walks the score wallet screens. Each next screen is launched with the intent the previous click
 * started. Assertions cover both the shown texts and the balances the server stores. The shown
 * value is score times the level's rate over 100, so 1000 score at level 1's 0.5 shows 5.00元. The
 * history test stops the server to make the first load fail, then restarts it on the same port so
 * the retry succeeds.
 */
package com.lorvitor.love.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.AcceptPrizeLicensesActivity;
import com.lorvitor.love.client.activity.AlipayInfoActivity;
import com.lorvitor.love.client.activity.LevelActivity;
import com.lorvitor.love.client.activity.RechangeDetailsActivity;
import com.lorvitor.love.client.activity.RechangeMoneyDetailsActivity;
import com.lorvitor.love.client.activity.RechangeScoreActivity;
import com.lorvitor.love.client.activity.ScoreHistoryActivity;
import com.lorvitor.love.client.activity.ScoreToGoldActivity;
import com.lorvitor.love.client.activity.WalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.StandInServer;
import standin.WalletRoutes;

/**
 * The score wallet (the change): its value at the level's rate, the level, exchanging it for gold,
 * its history, and withdrawing it to an Alipay account.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    /**
     * Reads the balance from the server's record of the user rather than from a screen, so checks
     * see what the server actually booked.
     */
    private int balance(long userId, String key) {
        return ((Number) server.user(userId).get(key)).intValue();
    }

    /**
     * Returns only once the value text equals shown exactly, so later clicks act on a wallet that
     * has loaded.
     */
    private static WalletActivity scoreWallet(String shown) throws Exception {
        WalletActivity wallet = AppTestSupport.launch(WalletActivity.class, new Intent().putExtra("wallettype", "score"));
        TextView value = (TextView) wallet.findViewById(R.id.payment_gold_or_scroe_value);
        AppTestSupport.waitFor(() -> value.getText().toString().equals(shown));
        return wallet;
    }

    /** Clicks a view of the screen and returns the screen it asks for. */
    private static Intent open(android.app.Activity activity, int id) throws Exception {
        // The intent is returned, not started, so the caller can check its target class before
        // launching it.
        activity.findViewById(id).performClick();
        return AppTestSupport.nextStartedActivity(1000);
    }

    @Test
    public void scoreWalletShowsTheChangeAtTheLevelsRateAndOpensTheLevel() throws Exception {
        long userId = AppTestSupport.login("13900000921", "等级", "M");
        WalletRoutes.give(server, userId, "score", 1000);
        WalletRoutes.give(server, userId, "wealth", 60000);
        // Wealth 60000 is level 6, whose rate is 0.55: 1000 score are 5.50 yuan.
        WalletActivity wallet = AppTestSupport.launch(WalletActivity.class, Ui.fromMain(R.id.main_tab_user, R.id.user_wallet_score));
        TextView value = (TextView) wallet.findViewById(R.id.payment_gold_or_scroe_value);
        AppTestSupport.waitFor(() -> value.getText().toString().equals("5.50元"));
        // Despite its id, this view opens LevelActivity.
        Intent next = open(wallet, R.id.score_to_gold);
        assertEquals(LevelActivity.class.getName(), next.getComponent().getClassName());
        LevelActivity level = AppTestSupport.launch(LevelActivity.class, next);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(level).contains("LV.6"));
        List<String> texts = AppTestSupport.visibleTexts(level);
        // Passing the texts as the message prints everything visible if the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("一掷千金", "财富值 60000，下一级需 100000", "零钱兑换比例 0.55")));
    }

    @Test
    public void exchangingScoreForGoldMovesBothBalancesAndShowsInTheScoreHistory() throws Exception {
        long userId = AppTestSupport.login("13900000922", "兑换", "M");
        WalletRoutes.give(server, userId, "score", 1000);
        // 1000 score at level 1 shows as 5.00元.
        WalletActivity wallet = scoreWallet("5.00元");
        ScoreToGoldActivity exchange = AppTestSupport.launch(ScoreToGoldActivity.class,
                open(wallet, R.id.wallet_score_exchange_gold_btn));
        // 1000 score buy 500 gold at level 1, so each gold costs 2 score.
        assertEquals("当前可兑换 500 钻石", ((TextView) exchange.findViewById(R.id.score_to_gold_count)).getText().toString());
        EditText amount = (EditText) exchange.findViewById(R.id.score_to_gold_edittext);
        // 50 is below the minimum of 100 and is refused with a toast.
        amount.setText("50");
        exchange.findViewById(R.id.score_to_gold_btn).performClick();
        assertEquals("最少兑换100钻石", Ui.toast());
        // An amount far above the 500 available is answered with the balance message.
        amount.setText("99999999999");
        exchange.findViewById(R.id.score_to_gold_btn).performClick();
        assertEquals("零钱余额不足", Ui.toast());
        amount.setText("100");
        // 100 passes both checks, so the exchange goes through and opens the details screen.
        Intent next = open(exchange, R.id.score_to_gold_btn);
        assertEquals(RechangeDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, balance(userId, "gold"));
        // 100 gold cost 200 score, leaving 1000 - 200 = 800.
        assertEquals(800, balance(userId, "score"));

        // The history's first load fails; its retry loads the gained list that the screen shows.
        Intent historyIntent = open(scoreWallet("4.00元"), R.id.rechangehistory);
        // The port is kept so the server comes back at the address the app already uses.
        int port = server.port();
        server.stop();
        ScoreHistoryActivity history;
        try {
            history = AppTestSupport.launch(ScoreHistoryActivity.class, historyIntent);
            // The null check covers the time before the failure view has been inflated.
            AppTestSupport.waitFor(() -> history.findViewById(R.id.common_button_exception) != null
                    && history.findViewById(R.id.common_button_exception).isShown());
        } finally {
            // Restarting in finally keeps the server up for the steps that follow even if the wait
            // fails.
            server.start(port);
        }
        history.findViewById(R.id.common_button_exception).performClick();
        // The retry loads the gained list, where the 1000 given score appear as +5.00元.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(history).containsAll(List.of("系统赠送", "+5.00元")));
        // The lost list holds the exchange entry with its status.
        history.findViewById(R.id.lost_score).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(history).containsAll(List.of("购买钻石", "-2.00元", "成功")));
    }

    @Test
    public void withdrawingSendsTheMoneyToTheAlipayAccountFromTheScore() throws Exception {
        long userId = AppTestSupport.login("13900000923", "提现", "M");
        // 4000 score at level 1 show as 20.00元.
        WalletRoutes.give(server, userId, "score", 4000);
        Intent intent = open(scoreWallet("20.00元"), R.id.wallet_score_exchange_btn);
        // A controller keeps this instance so it can later be paused and resumed after the Alipay
        // account is saved.
        ActivityController<RechangeScoreActivity> controller = Robolectric.buildActivity(RechangeScoreActivity.class, intent).setup();
        RechangeScoreActivity withdraw = controller.get();
        // Waits until the screen has loaded its withdrawn total, which is 0 for a new user.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(withdraw).contains("累计已提现0元"));

        TextView agreement = (TextView) withdraw.findViewById(R.id.rechange_text_showpro);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        // The agreement's link starts the licence screen, whose page is loaded from data instead
        // of a URL.
        AcceptPrizeLicensesActivity licence = AppTestSupport.launch(AcceptPrizeLicensesActivity.class,
                AppTestSupport.nextStartedActivity(1000));
        WebView page = (WebView) licence.findViewById(R.id.acceptprize_licenses_webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("领奖协议"));

        AlipayInfoActivity alipay = AppTestSupport.launch(AlipayInfoActivity.class, open(withdraw, R.id.rechange_add_or_change_alipay));
        alipay.findViewById(R.id.alipay_save_btn).performClick();
        // Saving with both fields empty shows a toast and leaves the screen open.
        assertEquals("请填写支付宝账户和姓名", Ui.toast());
        assertFalse(alipay.isFinishing());
        ((EditText) alipay.findViewById(R.id.alipay_account_et)).setText("pay@example.com");
        ((EditText) alipay.findViewById(R.id.alipay_name_et)).setText("张三");
        alipay.findViewById(R.id.alipay_save_btn).performClick();
        assertTrue(alipay.isFinishing());
        // Pausing and resuming the same instance is the step after which the screen must show the
        // saved account.
        controller.pause().resume();
        assertEquals("pay@example.com", ((TextView) withdraw.findViewById(R.id.rechange_score_user_alipay)).getText().toString());

        ((CheckBox) withdraw.findViewById(R.id.rechange_money_agree)).setChecked(true);
        EditText money = (EditText) withdraw.findViewById(R.id.rechange_money_et);
        money.setText("5");
        // With the agreement checked the button is enabled, so the 5 is refused by the amount
        // check, not by the button.
        assertTrue(withdraw.findViewById(R.id.rechange_money_sure).isEnabled());
        withdraw.findViewById(R.id.rechange_money_sure).performClick();
        assertEquals("最少提现10元", Ui.toast());
        money.setText("10");
        Intent next = open(withdraw, R.id.rechange_money_sure);
        // Level 1 pays 0.5 yuan a 100 score: 10 yuan cost 2000.
        assertEquals(2000, balance(userId, "score"));
        // The details show the account, the name, the 10 withdrawn and the 2000 score it cost.
        List<String> details = AppTestSupport.visibleTexts(AppTestSupport.launch(RechangeMoneyDetailsActivity.class, next));
        assertTrue(details.toString(), details.containsAll(List.of("pay@example.com", "张三", "10", "2000")));
        // A fresh launch with the first intent reloads the total, which now counts the 10
        // withdrawn.
        RechangeScoreActivity again = AppTestSupport.launch(RechangeScoreActivity.class, intent);
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(again).contains("累计已提现10元"));
    }
}
