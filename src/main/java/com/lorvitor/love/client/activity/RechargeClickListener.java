/*
 * Click action for a pay button: it opens PaymentActivity with the row's GoldPackage as the
 * "goldPackage" extra.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.entity.GoldPackage;

class RechargeClickListener implements View.OnClickListener {
  final GoldPackage goldPackage;
  final GoldPackageAdapter adapter;

  RechargeClickListener(GoldPackageAdapter adapter, GoldPackage goldPackage) {
    this.adapter = adapter;
    this.goldPackage = goldPackage;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(adapter.getContext(), PaymentActivity.class);
    intent.putExtra("goldPackage", this.goldPackage);
    // Context has no startActivityForResult, so the launch goes through the wallet activity
    // reached via the adapter's owner. The result returns with request code 0.
    adapter.owner.activity.startActivityForResult(intent, 0);
  }
}
