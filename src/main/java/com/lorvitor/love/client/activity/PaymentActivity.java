package com.lorvitor.love.client.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.GoldOrder;
import com.lorvitor.love.entity.GoldPackage;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.OrderService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.UserUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pays for the gold package given as extra "goldPackage": through Alipay, or with the score (零钱).
 * The result goes back to the caller; a failed payment carries its message as extra "alert".
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    final OrderService paymentApi = ServiceFactory.createService(OrderService.class);
    GoldPackage currentOrder;
    ProgressDialog loadingDialog;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);
        setTitle(R.string.payment_title);

        currentOrder = (GoldPackage) getIntent().getSerializableExtra("goldPackage");
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("请稍候");
        loadingDialog.setCancelable(false);

        ((TextView) findViewById(R.id.payment_package_name)).setText(currentOrder.name);
        ((TextView) findViewById(R.id.payment_package_info)).setText(currentOrder.gold + "钻石(" + currentOrder.price + "\uffe5)");
        resultText = (TextView) findViewById(R.id.payment_result);
        findViewById(R.id.payment_alipay_btn).setOnClickListener(this);
        findViewById(R.id.payment_score_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_alipay_btn:
                GoldOrder order = new GoldOrder();
                order.packageId = currentOrder.packageId;
                order.payType = GoldOrder.PAY_TYPE_ALIPAY;
                order.payLocalIp = CommonUtils.getLocalIpAddress(true);
                loadingDialog.show();
                paymentApi.createGoldOrder(order, new PaymentOrderCallback(this, this, order));
                break;
            case R.id.payment_score_btn:
                User user = UserDao.getInstance().getUser(AppPreferences.getUserId());
                double rate = UserUtils.getDiscountRate(UserUtils.getLevel(user.sex, user.wealth.intValue(), user.charm.intValue()));
                AlertDialogPro dialog = new AlertDialogPro.Builder(this).setView(R.layout.payment_score_dialog).show();
                ((TextView) dialog.findViewById(R.id.payment_dialog_text)).setText(
                        getString(R.string.payment_score_confirm, currentOrder.gold));
                ((Button) dialog.findViewById(R.id.payment_dialog_ok)).setOnClickListener(
                        new PaymentOrderClickListener(this, rate, currentOrder.gold, dialog));
                ((Button) dialog.findViewById(R.id.payment_dialog_cancel)).setOnClickListener(
                        new PaymentDismissClickListener(this, dialog));
                break;
        }
    }

    /**
     * The order is made: hands its pay request to Alipay on another thread.
     */
    static void handleOrderResult(PaymentActivity activity, GoldOrder order, Map result) {
        order.orderNo = (String) result.get("orderNo");
        activity.loadingDialog.dismiss();
        new AlipayPayThread(activity, result).start();
    }

    /**
     * Called from the pay thread; the screen is updated on the main thread.
     */
    static void handlePaymentFinished(final PaymentActivity activity, final boolean success, final String message,
                                      String payType) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    CommonUtils.showToastRes(R.string.payment_success, false);
                    activity.setResult(RESULT_OK);
                    activity.finish();
                } else {
                    String text = message != null ? message : activity.getString(R.string.payment_unpaid);
                    activity.resultText.setText(text);
                    activity.setResult(RESULT_CANCELED, new Intent().putExtra("alert", text));
                }
            }
        });
    }

    /**
     * Alipay's result string, e.g. "resultStatus={9000};memo={};result={...}".
     */
    class PaymentResult {
        int resultStatus;

        PaymentResult(String result) {
            Matcher m = Pattern.compile("resultStatus=\\{(\\d+)\\}").matcher(result == null ? "" : result);
            if (m.find()) {
                resultStatus = Integer.parseInt(m.group(1));
            }
        }
    }
}
