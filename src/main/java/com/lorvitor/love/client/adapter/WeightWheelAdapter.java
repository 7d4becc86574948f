/*
 * Supplies a wheel picker with 156 weight labels, where item index i shows i + 25 followed by kg,
 * from 25kg up to 180kg.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class WeightWheelAdapter extends kankan.wheel.widget.adapters.AbstractWheelTextAdapter {
    // 上下文
    private Context context;

    /**
    * Constructor
    */
    public WeightWheelAdapter(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Index 0 gives 25kg and the last index, 155, gives 180kg.
        return (index + 25) + "kg";
    }

    @Override
    public int getItemsCount() {
        return 156;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        TextView textView = null;
        // A new TextView is centred, styled by configureTextView and given full width with a fixed
        // height of 90 pixels. A cached view is cast to TextView and only has its text replaced.
        if (view == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            configureTextView(textView);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 90);
            textView.setLayoutParams(lp);
        } else {
            textView = (TextView) view;
        }

        textView.setText(getItemText(index));

        return textView;
    }
}
