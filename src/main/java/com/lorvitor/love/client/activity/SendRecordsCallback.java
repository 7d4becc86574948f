package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Fills the sent page: page 0 replaces the records, later pages append. The header shows the
 * user's name, the gold sent and the number of packets.
 */
class SendRecordsCallback extends ApiCallback<Map> {

    final RedPacketRecordActivity activity;
    final int curPageNo;

    SendRecordsCallback(RedPacketRecordActivity activity, Context context, int curPageNo) {
        super(context);
        this.activity = activity;
        this.curPageNo = curPageNo;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        List list = (List) map.get("redEnvelopeList");
        if (curPageNo == 0) {
            activity.firstAdapter.setRecords(list, true);
        } else {
            activity.firstAdapter.addRecords(list);
        }
        activity.firstNameText.setText(UserDao.getInstance().getUser(AppPreferences.getUserId()).nickname + "共发出");
        activity.firstGoldText.setText(((Double) map.get("totalGold")).intValue() + "钻石");
        activity.firstGatherText.setText("发出红包" + ((Double) map.get("count")).intValue() + "个");
    }
}
