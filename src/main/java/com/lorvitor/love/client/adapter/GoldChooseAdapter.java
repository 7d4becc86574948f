/*
 * Lists a fixed array of option labels and draws one chosen index with a filled background and
 * white text, while the others use an outline background and colored text. The caller sets the
 * chosen index and then refreshes the view.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvitor.love.R;

public class GoldChooseAdapter extends BaseAdapter {
    private String[] goldOptions = null;
    private Context context;
    /**
     * -1 means no option is highlighted, because no position ever matches it.
     */
    private int selectedIndex = -1;

    public GoldChooseAdapter(Context context, String[] goldOptions) {
        this.context = context;
        this.goldOptions = goldOptions;
    }

    /**
     * Does not refresh the list itself; call notifyDataSetChanged after it for the new highlight
     * to show.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return goldOptions.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label; callers read labels from the array they
        // passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoldViewHolder holder;

        if (convertView == null) {
            holder = new GoldViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.rechange_choose_gold_item, null);
            holder.goldText = (TextView) convertView.findViewById(R.id.gold_num);
            convertView.setTag(holder);
        } else {
            holder = (GoldViewHolder) convertView.getTag();
        }

        holder.goldText.setText(goldOptions[position]);

        // Both branches set the text color and the background, so a recycled view never keeps the
        // previous row's highlight.
        if (this.selectedIndex == position) {
            holder.goldText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.goldText.setBackgroundResource(R.drawable.common_btn_purple_normal);
        } else {
            holder.goldText.setBackgroundResource(R.drawable.payment_btn_normal);
            holder.goldText.setTextColor(Color.parseColor("#9777FE"));
        }

        return convertView;
    }

    private class GoldViewHolder {
        private TextView goldText;
    }
}
