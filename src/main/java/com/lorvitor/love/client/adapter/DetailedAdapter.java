/*
 * Holds a list of untyped maps and shows one map per row, reusing row views through convertView.
 * setItems replaces the list and redraws the rows. Numbers are read as Double and cut to int or
 * long.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of score records: what brought the score (its description, or who gave which gift), when,
 * and how much.
 */
public class DetailedAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Empty until setItems is called, so the list shows no rows at first. setItems keeps the given
     * list itself, not a copy.
     */
    private List<Map> items = new ArrayList<>();

    public DetailedAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Map> items) {
        this.items = items;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.detailed_item, parent, false);
        }
        // Every row needs dateCreate and score as Double values. A score of 5.0 shows as +5.
        Map item = items.get(position);
        String text;
        // A record with a description shows it as it is. Otherwise the record must carry
        // from.nickname, gift.name and amount; an amount of 3.0 ends the text with " x3".
        if (item.get("description") != null) {
            text = item.get("description").toString();
        } else {
            text = ((Map) item.get("from")).get("nickname") + " 送出 " + ((Map) item.get("gift")).get("name")
                    + " x" + ((Double) item.get("amount")).intValue();
        }
        ((TextView) convertView.findViewById(R.id.detailed_item_text)).setText(text);
        ((TextView) convertView.findViewById(R.id.detailed_item_time)).setText(
                DateUtils.formatTime(((Double) item.get("dateCreate")).longValue(), 4));
        ((TextView) convertView.findViewById(R.id.detailed_item_score)).setText(
                "+" + ((Double) item.get("score")).intValue());
        return convertView;
    }
}
