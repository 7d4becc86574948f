/*
 * Shows daily task progress as finished/total, counting the entries whose finishTime is present.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import java.util.List;
import java.util.Map;

import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

/**
 * 每日任务计数器计数回调函数
 *
 */
class TaskCountCallback extends ApiCallback<Map> {
    final FindFragment fragment;

    TaskCountCallback(FindFragment findFragment, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        fragment = findFragment;
    }

    @Override
    protected void onResponse(Map t, Response response) {
        List list = (List) t.get("taskStatusList");
        int count = 0;
        // For example, five entries with finishTime set on two of them show "2/5"; an empty list
        // shows "0/0".
        for (int i = 0; i < list.size(); i++) {
            if (((Map) list.get(i)).get("finishTime") != null)
                count++;
        }
        fragment.taskCountView.setText(count + "/" + list.size());
    }

}
