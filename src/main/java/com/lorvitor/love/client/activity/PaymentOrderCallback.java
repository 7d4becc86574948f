/*
 * Passes the reply to an order request, along with the order it belongs to, to
 * PaymentActivity.handleOrderResult.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.entity.GoldOrder;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PaymentOrderCallback extends ApiCallback<Map> {

    final PaymentActivity activity;
    final GoldOrder order;

    PaymentOrderCallback(PaymentActivity activity, Context context, GoldOrder order) {
        super(context);
        this.activity = activity;
        this.order = order;
    }

    @Override
    protected void onResponse(Map result, Response response) {
        PaymentActivity.handleOrderResult(activity, order, result);
    }

    @Override
    protected void handleError(RetrofitError error) {
        // The base error handling runs first, then the loading dialog is closed so the screen is
        // not left blocked.
        super.handleError(error);
        activity.loadingDialog.dismiss();
    }

}
