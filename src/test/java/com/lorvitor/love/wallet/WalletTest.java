/*
 * Covers the gold wallet and the screens that buy gold. Each test logs in its own phone number and
 * sets balances on the server through WalletRoutes. PaymentActivity is started with a GoldPackage
 * in the "goldPackage" extra, either built by firstPackage() or taken from the intent a package
 * click started. Outcomes are checked on the screen, in the activity result that Robolectric
 * records, and in the server's orders and balances. PayTask answers unpaid unless a test sets a
 * result, and the one test that sets it clears it again in finally.
 */
package com.lorvitor.love.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.PaymentActivity;
import com.lorvitor.love.client.activity.RechangeDetailsActivity;
import com.lorvitor.love.client.activity.RechargeActivity;
import com.lorvitor.love.client.activity.RechargeHistoryActivity;
import com.lorvitor.love.client.activity.WalletActivity;
import com.lorvitor.love.entity.GoldPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.WalletRoutes;

/**
 * The gold wallet, its packages, paying for one through Alipay or with score, and the recharge
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    /**
     * Builds the same package the wallet's first button shows, 60 gold for 6, so payment tests can
     * start PaymentActivity without going through the wallet.
     */
    private static GoldPackage firstPackage() {
        GoldPackage p = new GoldPackage();
        p.packageId = 1L;
        p.name = "60金币";
        p.gold = 60;
        p.price = 6;
        return p;
    }

    /**
     * Waits for one of the two outcomes: an unpaid answer writes a result text and keeps the
     * screen, while a paid one finishes it.
     */
    private static PaymentActivity payWithAlipay(Intent intent) throws Exception {
        PaymentActivity payment = AppTestSupport.launch(PaymentActivity.class, intent);
        payment.findViewById(R.id.payment_alipay_btn).performClick();
        TextView result = (TextView) payment.findViewById(R.id.payment_result);
        AppTestSupport.waitFor(() -> result.length() > 0 || payment.isFinishing());
        return payment;
    }

    @Test
    public void goldWalletShowsTheGoldAndPackagesAndAPackageOpensThePayment() throws Exception {
        long userId = AppTestSupport.login("13900000901", "钱包", "M");
        WalletRoutes.give(server, userId, "gold", 120);
        WalletActivity wallet = AppTestSupport.launch(WalletActivity.class, Ui.fromMain(R.id.main_tab_user, R.id.user_wallet_gold));
        GridView grid = (GridView) wallet.findViewById(R.id.wallet_gridview);
        TextView value = (TextView) wallet.findViewById(R.id.payment_gold_or_scroe_value);
        // The packages and the gold load asynchronously, so the test waits for both.
        AppTestSupport.waitFor(() -> grid.getAdapter() != null && value.getText().toString().equals("120"));
        assertEquals(3, grid.getAdapter().getCount());
        // getView with a null convertView builds a fresh row from the adapter; its button's click
        // still starts the payment.
        Button first = (Button) grid.getAdapter().getView(0, null, grid).findViewById(R.id.btn_pay);
        // The label is gold, the currency word, and the price followed by the fullwidth yen sign
        // U+FFE5.
        assertEquals("60钻石(6\uffe5)", first.getText().toString());
        first.performClick();
        Intent next = AppTestSupport.nextStartedActivity(1000);
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        // The payment intent carries the clicked package as a serializable extra.
        assertEquals(60, ((GoldPackage) next.getSerializableExtra("goldPackage")).gold.intValue());
    }

    @Test
    public void alipayAnswersUnpaidSoTheOrderStaysUnpaidAndTheGoldStays() throws Exception {
        long userId = AppTestSupport.login("13900000902", "支付", "M");
        // No result has been set on PayTask here, so Alipay answers unpaid.
        PaymentActivity payment = payWithAlipay(new Intent().putExtra("goldPackage", firstPackage()));
        assertEquals("支付未完成，订单未支付", ((TextView) payment.findViewById(R.id.payment_result)).getText().toString());
        assertFalse(payment.isFinishing());
        // The screen stays open but sets RESULT_CANCELED with the message under "alert" for the
        // screen that started it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
        assertEquals("支付未完成，订单未支付", shadowOf(payment).getResultIntent().getStringExtra("alert"));
        // The server keeps exactly one order, UNPAID and of type ALIPAY, and the new user's gold
        // stays 0.
        List<Map<String, Object>> orders = WalletRoutes.goldOrders(server, userId);
        assertEquals(1, orders.size());
        assertEquals("UNPAID", orders.get(0).get("status"));
        assertEquals("ALIPAY", orders.get(0).get("payType"));
        assertEquals(0, ((Number) server.user(userId).get("gold")).intValue());
    }

    @Test
    public void aPaidAnswerFromAlipayClosesThePaymentAsDone() throws Exception {
        AppTestSupport.login("13900000903", "已付", "M");
        // This result string is the paid answer the test feeds to the payment.
        PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
        try {
            PaymentActivity payment = payWithAlipay(new Intent().putExtra("goldPackage", firstPackage()));
            assertTrue(payment.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
            assertEquals("支付成功", Ui.toast());
        } finally {
            // Clearing the result in finally returns later tests to the unpaid answer.
            PayTask.setResultForTest(null);
        }
    }

    @Test
    public void payingWithScoreBuysTheGoldAtTheLevelsRateAndShowsInTheRechargeHistory() throws Exception {
        long userId = AppTestSupport.login("13900000904", "零钱买", "M");
        WalletRoutes.give(server, userId, "score", 1000);
        PaymentActivity payment = AppTestSupport.launch(PaymentActivity.class,
                new Intent().putExtra("goldPackage", firstPackage()));
        payment.findViewById(R.id.payment_score_btn).performClick();
        // Paying with score first asks for confirmation in a dialog naming the package's gold.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定用零钱购买60钻石吗？",
                ((TextView) dialog.findViewById(R.id.payment_dialog_text)).getText().toString());
        dialog.findViewById(R.id.payment_dialog_ok).performClick();
        Intent next = AppTestSupport.nextStartedActivity(5000);
        assertEquals(RechangeDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(payment.isFinishing());
        // Level 1 exchanges at 0.5: 60 gold cost 120 score.
        assertEquals(60, ((Number) server.user(userId).get("gold")).intValue());
        // 1000 - 120 = 880 score remain.
        assertEquals(880, ((Number) server.user(userId).get("score")).intValue());
        List<String> details = AppTestSupport.visibleTexts(AppTestSupport.launch(RechangeDetailsActivity.class, next));
        // The details show the price 6.0 and the 60 gold.
        assertTrue(details.toString(), details.containsAll(List.of("6.0", "60")));

        WalletActivity wallet = AppTestSupport.launch(WalletActivity.class, new Intent().putExtra("wallettype", "gold"));
        TextView value = (TextView) wallet.findViewById(R.id.payment_gold_or_scroe_value);
        // Waits for the wallet to show the new 60 gold before opening its history.
        AppTestSupport.waitFor(() -> value.getText().toString().equals("60"));
        wallet.findViewById(R.id.rechangehistory).performClick();
        Intent open = AppTestSupport.nextStartedActivity(1000);
        assertEquals(RechargeHistoryActivity.class.getName(), open.getComponent().getClassName());
        // The history's first load fails; its retry shows the order in place of the failure.
        int port = server.port();
        // As in the score history, stopping the server makes the first load fail; finally restarts
        // it on the same port.
        server.stop();
        RechargeHistoryActivity history;
        try {
            history = AppTestSupport.launch(RechargeHistoryActivity.class, open);
            AppTestSupport.waitFor(() -> history.findViewById(R.id.common_button_exception).isShown());
        } finally {
            server.start(port);
        }
        history.findViewById(R.id.common_button_exception).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(history).containsAll(List.of("+60钻石", "零钱")));
        // After the retry the failure button is hidden again.
        assertFalse(history.findViewById(R.id.common_button_exception).isShown());
    }

    @Test
    public void rechargeScreenListsThePackagesAndPaysForTheChosenOne() throws Exception {
        long userId = AppTestSupport.login("13900000905", "充值", "M");
        WalletRoutes.give(server, userId, "gold", 30);
        RechargeActivity recharge = AppTestSupport.launch(RechargeActivity.class, new Intent());
        GridView grid = (GridView) recharge.findViewById(R.id.packages);
        TextView gold = (TextView) recharge.findViewById(R.id.gold);
        AppTestSupport.waitFor(() -> grid.getAdapter() != null && gold.getText().toString().equals("30"));
        assertEquals(3, grid.getCount());
        // Position 1 selects the second package, 300 gold, before paying.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        recharge.findViewById(R.id.pay_btn).performClick();
        Intent next = AppTestSupport.nextStartedActivity(1000);
        assertEquals(300, ((GoldPackage) next.getSerializableExtra("goldPackage")).gold.intValue());
        PaymentActivity payment = payWithAlipay(next);
        // Hands the payment's result code and intent back to the recharge screen, as
        // onActivityResult would deliver them.
        shadowOf(recharge).receiveResult(next, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The recharge screen shows the unpaid message from the result's "alert" extra in a
        // dialog.
        assertEquals("支付未完成，订单未支付", shadowOf(alert).getMessage().toString());
    }
}
