/*
 * A clickable span for the theme prefix of a reward's text, drawn in purple with no underline.
 * When the adapter's clickable flag is set, tapping it opens the theme detail screen. It sends the
 * theme id given at construction and the theme text read from the adapter at tap time.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorvitor.love.client.activity.RewardThemeDetailsActivity;

class ThemeClickableSpan extends ClickableSpan {
    final RewardDetailAdapter adapter;
    final long themeId;

    ThemeClickableSpan(RewardDetailAdapter adapter, long themeId) {
        this.adapter = adapter;
        this.themeId = themeId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // 设置颜色
        ds.setColor(Color.parseColor("#9777FE"));
        // 取消下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
       if(adapter.clickable){
           Intent intent = new Intent(adapter.context,RewardThemeDetailsActivity.class);
           intent.putExtra("themeId",themeId);
           intent.putExtra("rewardTheme",adapter.rewardTheme.get("themeText").toString());
           adapter.context.startActivity(intent);}
    }
}
