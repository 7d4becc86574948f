/*
 * After a gold exchange reply, closes the loading dialog, opens the details screen with the gold
 * amount and price, and finishes the payment screen.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PaymentRechargeCallback extends ApiCallback<Map> {

    final PaymentOrderClickListener parent;

    PaymentRechargeCallback(PaymentOrderClickListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void onResponse(Map result, Response response) {
        parent.activity.loadingDialog.dismiss();

        Intent intent = new Intent(parent.activity, RechangeDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("goldnum", parent.goldNum);
        // The price comes from the activity's currentOrder and is truncated by intValue, so 6.5 is
        // passed as 6.0; currentOrder must be set by this point.
        bundle.putDouble("price", parent.activity.currentOrder.price.intValue());
        intent.putExtras(bundle);
        parent.activity.startActivity(intent);
        parent.activity.finish();
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }
}
