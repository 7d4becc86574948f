/*
 * Runs an Alipay payment on its own thread. The request string from payParams goes to PayTask, and
 * the returned text is parsed into a PaymentResult. Its status is turned into a success flag and a
 * message for PaymentActivity.handlePaymentFinished, tagged "ALIPAY".
 */
package com.lorvitor.love.client.activity;

import com.alipay.sdk.app.PayTask;
import com.lorvitor.love.R;

import java.util.Map;

class AlipayPayThread extends Thread {

    final PaymentActivity activity;
    final Map payParams;

    AlipayPayThread(PaymentActivity activity, Map payParams) {
        this.activity = activity;
        this.payParams = payParams;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payParams.get("requestStr").toString());

        PaymentActivity.PaymentResult paymentResult = activity.new PaymentResult(result);

        String resultMsg = null;
        boolean resultStatus = false;
        // Only 9000 sets success. 8000, 4000 and 6002 each pick a message resource, and any other
        // status leaves the flag false and the message null.
        switch (paymentResult.resultStatus) {
            case 9000:
                resultStatus = true;
                break;
            case 8000:
                resultMsg = activity.getResources().getString(R.string.payment_processing);
                break;
            case 4000:
                resultMsg = activity.getResources().getString(R.string.payment_fail);
                break;
            case 6002:
                resultMsg = activity.getResources().getString(R.string.payment_link_error);
                break;
        }

        PaymentActivity.handlePaymentFinished(activity, resultStatus, resultMsg, "ALIPAY");
    }
}
