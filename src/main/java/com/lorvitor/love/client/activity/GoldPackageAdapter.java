/*
 * Builds one pay button per gold package for the wallet grid. Each button shows the package's gold
 * and price, and each click goes through a RechargeClickListener bound to that row's package.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.lorvitor.love.R;
import com.lorvitor.love.entity.GoldPackage;

import java.util.List;

class GoldPackageAdapter extends ArrayAdapter<GoldPackage> {
  final WalletGoldPackageCallback owner;
  private LayoutInflater inflater;

  GoldPackageAdapter(WalletGoldPackageCallback owner, Context context, int resource, List<GoldPackage> objects) {
    // The resource passed here is never inflated by ArrayAdapter, because getView is overridden.
    super(context, resource, objects);
    this.owner = owner;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;

    if (view == null) {
      if (inflater == null) {
        // The inflater is created only when the first row has no view to recycle.
        inflater = LayoutInflater.from(getContext());
      }
      view = inflater.inflate(R.layout.layout_recharge_adapter, parent, false);
    }

    GoldPackage item = getItem(position);

    Button button = (Button) view.findViewById(R.id.btn_pay);
    // For example, gold 60 and price 6 give a label of "60钻石(6" followed by the escaped currency
    // sign and ")".
    button.setText(item.gold + "钻石(" + item.price + "\uffe5)");

    // A new listener is set on every call, so a recycled row's button pays for the package at its
    // current position.
    button.setOnClickListener(new RechargeClickListener(this, item));

    return view;
  }
}
