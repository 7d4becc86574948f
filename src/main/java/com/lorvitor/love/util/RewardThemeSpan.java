/*
 * Clickable text span for a reward theme name. It is drawn in a fixed purple without underline,
 * and when built with clickable true, a tap opens RewardThemeDetailsActivity with the theme id and
 * name as extras.
 */
package com.lorvitor.love.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorvitor.love.client.activity.RewardThemeDetailsActivity;

final class RewardThemeSpan extends ClickableSpan {
    final boolean clickable;
    final Context context;
    final long themeId;
    final String themeName;

    RewardThemeSpan(boolean clickable, Context context, long themeId, String themeName) {
        this.clickable = clickable;
        this.context = context;
        this.themeId = themeId;
        this.themeName = themeName;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link color and underline first; the two lines after
        // it override both.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#9777FE"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // With clickable false the span still looks like a link, but a tap does nothing.
        if (clickable) {
            Intent intent = new Intent(context, RewardThemeDetailsActivity.class);
            intent.putExtra("themeId", themeId);
            intent.putExtra("rewardTheme", themeName);
            context.startActivity(intent);
        }
    }
}
