/*
 * Shows how much money has already been used on RechangeScoreActivity by formatting the response's
 * "moneyUsed" value into the rechange_money_explain string and setting it on totalMoneyText.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RechargeScoreCallback extends ApiCallback<Map> {

    final RechangeScoreActivity activity;

    RechargeScoreCallback(RechangeScoreActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        // When the activity has no user, the response is ignored and the text stays as it was.
        if (activity.user != null) {
            // The Double is cut to int and widened back to double, so 12.7 reaches the format
            // string as 12.0.
            double totalMoney = ((Double) map.get("moneyUsed")).intValue();
            String text = String.format(activity.getResources().getString(R.string.rechange_money_explain), totalMoney);
            activity.totalMoneyText.setText(text);
        }
    }

    @Override
    protected void handleError(RetrofitError error) {
        super.handleError(error);
    }
}
