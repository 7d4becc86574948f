package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.lorvitor.love.R;

/**
 * Opens the payment screen for the chosen package; the result comes back with request code 1.
 */
class PayClickListener implements View.OnClickListener {

    final RechargeActivity activity;

    PayClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = ((GridView) activity.findViewById(R.id.packages)).getCheckedItemPosition();
        if (position < 0 || position >= activity.goldPackages.size()) {
            return;
        }
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("goldPackage", activity.goldPackages.get(position));
        activity.startActivityForResult(intent, 1);
    }
}
