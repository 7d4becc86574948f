/*
 * Callback for one page request of received red packets. It writes straight into the fields of the
 * RedPacketRecordActivity it was built with.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Fills the received page: page 0 replaces the records, later pages append. The header shows the
 * user's name, the gold received and the number of packets.
 */
class ReceiveRecordsCallback extends ApiCallback<Map> {

    final RedPacketRecordActivity activity;
    /**
     * The page the request asked for. Only 0 is treated apart, so the caller must pass the same
     * number it sent to the server.
     */
    final int curPageNo;

    ReceiveRecordsCallback(RedPacketRecordActivity activity, Context context, int curPageNo) {
        super(context);
        this.activity = activity;
        this.curPageNo = curPageNo;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        List list = (List) map.get("redEnvelopeList");
        if (curPageNo == 0) {
            // The false flag sets this page apart from the sent page, whose callback passes true.
            activity.secondAdapter.setRecords(list, false);
        } else {
            activity.secondAdapter.addRecords(list);
        }
        activity.secondNameText.setText(UserDao.getInstance().getUser(AppPreferences.getUserId()).nickname + "共收到");
        // totalGold and count come as Double and are cut to int, so 120.0 shows as "120钻石".
        activity.secondGoldText.setText(((Double) map.get("totalGold")).intValue() + "钻石");
        activity.secondGatherText.setText("收到红包" + ((Double) map.get("count")).intValue() + "个");
    }
}
