/*
 * Feeds a wheel picker 131 height entries, from 120cm to 250cm. Each entry is a centered text row
 * that is created once and relabeled when the wheel hands the view back.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class HeightWheelAdapter extends AbstractWheelTextAdapter {
    private Context context;

    public HeightWheelAdapter(Context context) {
        super(context);
        this.context = context;
    }

    // item i stands for a height of 120 + i centimeters
    @Override
    protected CharSequence getItemText(int i) {
        // Index 0 reads 120cm, and the last index, 130, reads 250cm.
        return (120 + i) + "cm";
    }

    @Override
    public int getItemsCount() {
        return 131;
    }

    @Override
    public View getItem(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        // Styling and the fixed 90 pixel row height are set only on new views. Recycled views just
        // get new text.
        if (view == null) {
            textView = new TextView(this.context);
            textView.setGravity(Gravity.CENTER);
            configureTextView(textView);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90));
        } else {
            textView = (TextView) view;
        }
        textView.setText(getItemText(i));
        return textView;
    }
}
