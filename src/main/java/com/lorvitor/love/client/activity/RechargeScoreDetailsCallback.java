/*
 * When the request succeeds, opens RechangeMoneyDetailsActivity and passes the activity's money
 * value under the key "money"; the response body is not read.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvitor.love.rest.ApiCallback;

import java.util.Map;

import retrofit.client.Response;

class RechargeScoreDetailsCallback extends ApiCallback<Map> {

    final RechangeScoreActivity activity;

    RechargeScoreDetailsCallback(RechangeScoreActivity activity, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        Intent intent = new Intent(activity, RechangeMoneyDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The amount comes from the activity, not the response, so it must be set before the
        // request is sent.
        bundle.putInt("money", activity.money);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
