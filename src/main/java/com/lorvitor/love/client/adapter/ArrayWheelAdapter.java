/*
 * Feeds a wheel picker from a plain string array. The count and each item's text come straight
 * from the array, and each row is a fresh centered TextView. Calling setItems swaps the array and
 * tells the wheel to redraw.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter extends kankan.wheel.widget.adapters.AbstractWheelTextAdapter {

    private String[] items;
    private Context context;

    public ArrayWheelAdapter(Context context, String[] items) {
        super(context);
        this.items = items;
        this.context = context;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index];
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent){
        TextView text;
            // A new TextView is built on every call; convertView is not reused.
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
        text.setText(items[index]);
        configureTextView(text);
        // The height of 90 is in pixels, the unit LayoutParams uses.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 90
        );
        text.setLayoutParams(params);
        return text;
    }

    public void setItems(String[] items) {
        this.items = items;
        notifyDataChangedEvent();
    }
}
