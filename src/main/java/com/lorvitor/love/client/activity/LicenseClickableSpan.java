/*
 * Clickable text span that, when tapped, starts AcceptPrizeLicensesActivity from
 * RechangeScoreActivity for a result, using request code 6.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class LicenseClickableSpan extends ClickableSpan {

    final RechangeScoreActivity activity;

    LicenseClickableSpan(RechangeScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, AcceptPrizeLicensesActivity.class);
        activity.startActivityForResult(intent, 6);
    }
}
