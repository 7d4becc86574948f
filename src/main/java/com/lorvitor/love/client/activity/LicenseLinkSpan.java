/*
 * Clickable span for QuickLoginActivity text. It draws without underline in a fixed purple and,
 * when tapped, opens LicensesActivity through startActivityForResult with request code 1.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class LicenseLinkSpan extends ClickableSpan {
    final QuickLoginActivity activity;

    LicenseLinkSpan(final QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link style first, and the two lines after it override the
        // underline and the color.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#9777FE"));
    }

    @Override
    public void onClick(View widget) {
        Intent licensesIntent = new Intent(activity, LicensesActivity.class);
        activity.startActivityForResult(licensesIntent, 1);
    }
}
