/*
 * Shows user records as rows with avatar, nickname and level badge. Each record is a Map with
 * avatarUrl, nickname, sex, wealth, charm and userId. Rows are reused through a FemaleViewHolder
 * kept in the view tag. The level comes from UserUtils.getLevel using sex, wealth and charm, and
 * the badge background from UserUtils.getEncounterMaleIcon using that level and sex. Each row gets
 * a FemaleItemClickListener, which reads the record at that position and records selectedUserId.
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
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FemaleEncounterAdapter extends BaseAdapter {

    Context context;
    List<Map> items = new ArrayList();
    /**
     * Written by FemaleItemClickListener on each tap and kept on this adapter.
     */
    long selectedUserId;
    private LayoutInflater inflater;

    public FemaleEncounterAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record, so the click listener reads items directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FemaleViewHolder femaleViewHolder = null;

        if (convertView == null) {
            femaleViewHolder = new FemaleViewHolder();
            convertView = inflater.inflate(R.layout.encounter_adapter_layoutfemale, parent, false);
            femaleViewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.encounter_luck_avatar);
            femaleViewHolder.levelView = (TextView) convertView.findViewById(R.id.encounter_luck_level1);
            femaleViewHolder.nameView = (TextView) convertView.findViewById(R.id.encounter_luck_name1);
            convertView.setTag(femaleViewHolder);
        } else {
            femaleViewHolder = (FemaleViewHolder) convertView.getTag();
        }
        femaleViewHolder.avatar.setImageURI(Uri.parse(items.get(position).get("avatarUrl").toString()));
        femaleViewHolder.nameView.setText(items.get(position).get("nickname").toString());
        // wealth and charm must be Double instances; sex is turned into text with String.valueOf,
        // so a missing sex becomes "null".
        femaleViewHolder.levelView.setText("LV." + String.valueOf(UserUtils.getLevel(String.valueOf(items.get(position).get("sex")), ((Double) items.get(position).get("wealth")).intValue(), ((Double) items.get(position).get("charm")).intValue())));
        // Computes the same level again to choose the badge background for that level and sex.
        femaleViewHolder.levelView.setBackgroundResource(UserUtils.getEncounterMaleIcon(UserUtils.getLevel(String.valueOf(items.get(position).get("sex")), ((Double) items.get(position).get("wealth")).intValue(), ((Double) items.get(position).get("charm")).intValue()), String.valueOf(items.get(position).get("sex"))));

        // The listener captures the position of this bind, so a recycled row opens the profile of
        // the user it now shows.
        convertView.setOnClickListener(new FemaleItemClickListener(this, position));
        return convertView;
    }

    public void addItems(List<Map> list) {
        // Appends in place; after setItems, that means appending into the caller's list.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setItems(List<Map> list) {
        // Keeps the caller's list by reference and redraws.
        items = list;
        notifyDataSetChanged();
    }

    public class FemaleViewHolder {

        SimpleDraweeView avatar;
        TextView levelView;
        TextView nameView;

        public FemaleViewHolder() {
        }
    }
}
