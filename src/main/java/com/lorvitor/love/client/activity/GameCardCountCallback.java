/*
 * Writes the game card amount from the reply into the find screen's gold draw counter, narrowing
 * the Double to an int, so 3.0 shows as "3".
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import java.util.Map;

import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

/**
 * 游戏卡数量计数器回调
 *
 */
class GameCardCountCallback extends ApiCallback<Map> {
    final FindFragment fragment;

    GameCardCountCallback(FindFragment findFragment, Context context) {
        super(context);
        fragment = findFragment;
    }

    @Override
    protected void onResponse(Map t, Response response) {
        int count = ((Double) t.get("gameCardAmount")).intValue();
        fragment.goldDrawCountView.setText(count + "");
    }

}
