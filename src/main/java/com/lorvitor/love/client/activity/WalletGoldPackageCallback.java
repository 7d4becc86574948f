/*
 * Turns the server's gold package list into GoldPackage objects on WalletActivity. It shows them
 * in the gift grid through a GoldPackageAdapter and then scrolls the wallet to the top.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.entity.GoldPackage;
import com.lorvitor.love.rest.ApiCallback;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class WalletGoldPackageCallback extends ApiCallback<Map> {
  final WalletActivity activity;

  WalletGoldPackageCallback(WalletActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  protected void onResponse(Map data, Response response) {
    // Numbers are cast to Double and truncated, so a price of 6.0 becomes 6. Packages are appended
    // to the activity's list, and the adapter wraps that same list.
    for (Map map : (List<Map>) data.get("goldPackageList")) {
      GoldPackage goldPackage = new GoldPackage();
      goldPackage.packageId = ((Double) map.get("id")).longValue();
      goldPackage.name = (String) map.get("name");
      goldPackage.iconUrl = (String) map.get("iconUrl");
      goldPackage.gold = ((Double) map.get("gold")).intValue();
      goldPackage.price = ((Double) map.get("price")).intValue();

      activity.goldPackages.add(goldPackage);
    }

    // Resource 0 is passed but never inflated, because GoldPackageAdapter builds its own rows.
    activity.giftGridView.setAdapter(new GoldPackageAdapter(this, activity, 0, activity.goldPackages));

    // Posted so the scroll runs after setAdapter has returned on the UI thread.
    activity.scrollView.post(new ScrollToTopRunnable(this));
  }

}
