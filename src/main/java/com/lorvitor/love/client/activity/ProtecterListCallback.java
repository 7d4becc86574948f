/*
 * Turns the response's userList into flat user maps, hands them to MyProtecterActivity's adapter,
 * and then chooses between the list and the empty-state text. On failure the error stub is shown
 * only when the adapter is empty; otherwise ApiCallback's normal failure handling runs. The
 * refresh animation is stopped on both paths.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvitor.love.rest.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ProtecterListCallback extends ApiCallback<Map> {

    final MyProtecterActivity activity;

    ProtecterListCallback(MyProtecterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map result, Response response) {
        // Each entry is a map holding a nested "user" map plus "friendship" and "protectName"
        // values.
        List<Map> userlist = (List) result.get("userList");
        List<Map> protedterlist = new ArrayList<>();
        for (int i = 0; i < userlist.size(); i++) {
            Map user = (Map) (((Map) userlist.get(i)).get("user"));
            // The cast needs the value to be a Double; a missing key throws a NullPointerException
            // when it is unboxed.
            double friendship = (double) ((Map) userlist.get(i)).get("friendship");
            String protectName = (String) ((Map) userlist.get(i)).get("protectName");
            // The nested user map is changed in place. For example, {user:{id:5}, friendship:12.0,
            // protectName:"a"} becomes the row {id:5, friendship:12.0, protectName:"a"}.
            user.put("friendship", friendship);
            user.put("protectName", protectName);
            protedterlist.add(user);
        }

        // currentMode is passed along so the adapter can render rows differently for each mode.
        this.activity.protecterAdapter.setData(protedterlist, this.activity.currentMode);

        this.activity.refreshScrollView.onRefreshComplete();
        this.activity.refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The list is made visible here first; the count check below then decides the final
        // visibility.
        this.activity.refreshScrollView.setVisibility(View.VISIBLE);
        this.activity.protecterViewStub.setVisibility(View.GONE);

        // The adapter count is checked after setData, so an empty userList ends with the list
        // hidden and the empty text shown.
        if (this.activity.protecterAdapter.getCount() == 0) {
            this.activity.refreshScrollView.setVisibility(View.GONE);
            this.activity.noProtectText.setVisibility(View.VISIBLE);
            this.activity.noProtectText.setText("没人守护？去试试守护别人吧~");
        } else {
            this.activity.refreshScrollView.setVisibility(View.VISIBLE);
            this.activity.noProtectText.setVisibility(View.GONE);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (this.activity.protecterAdapter.getCount() == 0) {
            this.activity.protecterViewStub.setVisibility(View.VISIBLE);
            this.activity.refreshScrollView.setVisibility(View.GONE);
        } else {
            super.failure(error);
        }
        this.activity.refreshScrollView.onRefreshComplete();
    }
}
