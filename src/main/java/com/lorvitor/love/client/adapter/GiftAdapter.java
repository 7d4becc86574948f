/*
 * Shows one page of at most eight gifts in a grid. The constructor copies that page's slice out of
 * the full gift list, getView binds each gift's name, value and icon through a recycled view
 * holder, and setSelectedIndex repaints the grid so the chosen position gets the highlight
 * background. Gift entries are maps whose numbers arrive as Double, and the value shown is "gold"
 * when that key exists, otherwise "amount".
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftAdapter extends BaseAdapter {

    public static final int PAGE_SIZE = 8;
    /**
     * Starts at 1000, beyond any position on a page of at most PAGE_SIZE items, so no cell is
     * highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = 1000;
    private Context context;
    private List<Map> items;

    public GiftAdapter(Context context, List<Map> items, int page) {
        this.context = context;

        this.items = new ArrayList<>();

        // Copies indices from page*8 up to the earlier of page*8+8 and the list end; page 2 of a
        // 19-item list takes items 16, 17 and 18, and a page past the end yields an empty adapter.
        for (int i = page * PAGE_SIZE, end = i + PAGE_SIZE; i < items.size() && i < end; ++i) {
            this.items.add(items.get(i));
        }
    }

    /**
     * Takes a position within this page, not within the full gift list; notifyDataSetChanged makes
     * getView run again and repaint every background.
     */
    public void setSelectedIndex(int i) {
        selectedIndex = i;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.reward_givegift_item, null);
            holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.reward_dialog_givegift_icon);
            holder.valueView = (TextView) convertView.findViewById(R.id.reward_dialog_givegift_value);
            holder.nameView = (TextView) convertView.findViewById(R.id.reward_dialog_givegift_name);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).get("name").toString());
        // "gold" wins when present; both values are cast from Double, so 12.0 displays as "12",
        // and a map holding another type there throws ClassCastException.
        if (items.get(position).containsKey("gold")) {
            int gold = ((Double) items.get(position).get("gold")).intValue();
            holder.valueView.setText(gold + "");
        } else {
            int amout = ((Double) items.get(position).get("amount")).intValue();
            holder.valueView.setText(amout + "");
        }
        holder.iconView.setImageURI(Uri.parse(items.get(position).get("iconUrl").toString()));

        // Both branches set a background, so a recycled view never keeps the highlight of the row
        // it showed before.
        if (position == selectedIndex) {
            convertView.setBackgroundResource(R.drawable.reward_choose_gift_bg);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    class GiftViewHolder {
        TextView nameView;
        TextView valueView;
        SimpleDraweeView iconView;
    }
}
