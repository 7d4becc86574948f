/*
 * After a successful gold exchange, opens the recharge details screen with the gold amount and its
 * price, then closes the exchange screen.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class GoldExchangeCallback extends ApiCallback<Map> {
    final ScoreToGoldActivity activity;

    GoldExchangeCallback(ScoreToGoldActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map data, Response response) {
        Intent intent = new Intent(activity, RechangeDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("goldnum", activity.amount);
        // Price is amount divided by 100. For example, 250 gives 2.5, and the double divisor
        // keeps the fraction.
        bundle.putDouble("price", (activity.amount / 100.00));
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Finishing removes the exchange screen from the back stack, so going back from the
        // details screen does not return to it.
        activity.finish();
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }
}
