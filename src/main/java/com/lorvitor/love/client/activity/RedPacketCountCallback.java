/*
 * Shows the red envelope waiting count from the reply on the find screen's red packet counter as a
 * whole number, so 2.0 shows as "2".
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import java.util.Map;

import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

/**
 * 梦幻红包计数器回调函数
 *
 */
class RedPacketCountCallback extends ApiCallback<Map> {
    final FindFragment fragment;

    RedPacketCountCallback(FindFragment findFragment, Context context) {
        super(context);
        fragment = findFragment;
    }

    @Override
    protected void onResponse(Map t, Response response) {
        int count = ((Double) t.get("redEnvelopeWattingCount")).intValue();
        fragment.redPacketCountView.setText(count + "");
    }

}
