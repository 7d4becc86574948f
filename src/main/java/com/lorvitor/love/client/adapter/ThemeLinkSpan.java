/*
 * Draws a clickable span as purple text with no underline. When the owning RewardListAdapter has
 * showComments set, a click opens RewardThemeDetailsActivity. The theme id and list position are
 * fixed at construction.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorvitor.love.client.activity.RewardThemeDetailsActivity;

import java.util.Map;

/**
 * 点击进入悬赏主题详情页
 */
class ThemeLinkSpan extends ClickableSpan {

    final RewardListAdapter owner;
    final long themeId;
    final int position;

    /**
     * @param themeId  主题ID
     * @param position 列表项位置
     */
    ThemeLinkSpan(RewardListAdapter owner, long themeId, int position) {
        super();
        this.owner = owner;
        this.themeId = themeId;
        this.position = position;
    }

    /**
     * 更改样式
     */
    @Override
    public void updateDrawState(TextPaint paint) {
        // super runs first to apply the default link style, and then the color and underline are
        // overridden.
        super.updateDrawState(paint);
        paint.setColor(Color.parseColor("#9777FE")); // 设置颜色
        paint.setUnderlineText(false); // 去掉下划线
    }

    @Override
        public void onClick(View v) {
            // With showComments false a click does nothing.
            if (owner.showComments) {
                Intent intent = new Intent(owner.context,
                        RewardThemeDetailsActivity.class);
                intent.putExtra("themeId", themeId);
                // The theme text is read from owner.items at click time, from the item's
                // "rewardTheme" map.
                intent.putExtra("rewardTheme", ((Map) ((Map) owner.items.get(position))
                        .get("rewardTheme")).get("themeText").toString());
                owner.context.startActivity(intent);
            }
        }
    }
