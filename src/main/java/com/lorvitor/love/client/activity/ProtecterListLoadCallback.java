/*
 * Handles a protecter-list response that carries only the friendship value for each user. It
 * checks the raw userList for emptiness before touching MyProtecterActivity's adapter, and on
 * failure it shows the error stub only when no rows are loaded.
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

class ProtecterListLoadCallback extends ApiCallback<Map> {

    final MyProtecterActivity activity;

    ProtecterListLoadCallback(MyProtecterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map result, Response response) {
        List<Map> userlist = (List) result.get("userList");

        // An empty response leaves the adapter's earlier rows in place and only swaps which views
        // are visible.
        if (userlist.size()==0) {
            this.activity.noProtectText.setVisibility(View.VISIBLE);
            this.activity.refreshScrollView.setVisibility(View.GONE);
            // The empty-state text differs from the one ProtecterListCallback uses.
            this.activity.noProtectText.setText("  还没有守护任何人哦！\n\n找到你想守护的TA，去守护吧！");
        } else {
            this.activity.refreshScrollView.setVisibility(View.VISIBLE);
            this.activity.noProtectText.setVisibility(View.GONE);

            List<Map> protedterlist = new ArrayList<>();
            for (int i = 0; i < userlist.size(); i++) {
                Map user = (Map) (((Map) userlist.get(i)).get("user"));
                // The cast needs the value to be a Double; a missing "friendship" key throws a
                // NullPointerException when it is unboxed.
                double friendship = (double) ((Map) userlist.get(i)).get("friendship");
                // Only friendship is copied onto the user map; unlike ProtecterListCallback, no
                // protectName is added.
                user.put("friendship", friendship);
                protedterlist.add(user);
            }
            this.activity.protecterAdapter.setData(protedterlist, this.activity.currentMode);
            this.activity.refreshScrollView.onRefreshComplete();
            this.activity.refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            this.activity.refreshScrollView.setVisibility(View.VISIBLE);
            this.activity.protecterViewStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // The animation is stopped before either branch, so it ends even when the error goes to
        // the base class.
        this.activity.refreshScrollView.onRefreshComplete();
        if (this.activity.protecterAdapter.getCount() == 0) {
            this.activity.refreshScrollView.setVisibility(View.GONE);
            this.activity.protecterViewStub.setVisibility(View.VISIBLE);
        } else {
            super.failure(error);
        }
    }
}
