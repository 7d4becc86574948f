/*
 * Shows user records as rows with avatar, nickname, level, age and charm, reusing rows through a
 * MaleViewHolder kept in the view tag. Each record is a Map with avatarUrl, nickname, sex, wealth,
 * charm, birthdate and userId, and its numbers are cast to Double. The level comes from
 * UserUtils.getLevel, and the age from UserUtils.getAge applied to birthdate. Rows alternate
 * between two background colors. Each row gets a MaleItemClickListener, which stores
 * selectedUserId on this adapter and opens that user's profile.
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
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MaleEncounterAdapter extends BaseAdapter {
    Context context;
    List<Map> items = new ArrayList<Map>();
    private LayoutInflater inflater;
    /**
     * Written by MaleItemClickListener when a row is tapped.
     */
    long selectedUserId;

    public MaleEncounterAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record; MaleItemClickListener reads items directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MaleViewHolder maleViewHolder = null;
        if (convertView == null) {
            maleViewHolder = new MaleViewHolder();
            convertView = inflater.inflate(R.layout.encounter_adapter_layoutmale_bottom, parent, false);
            maleViewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.encounter_luck_avatar);
            maleViewHolder.levelView = (TextView) convertView.findViewById(R.id.encounter_levle_luck);
            maleViewHolder.nameView = (TextView) convertView.findViewById(R.id.encounter_text_nickname);
            maleViewHolder.ageView = (TextView) convertView.findViewById(R.id.encounter_luck_age);
            maleViewHolder.charmView = (TextView) convertView.findViewById(R.id.encounter_luck_charmnum);
            convertView.setTag(maleViewHolder);
        } else {
            maleViewHolder = (MaleViewHolder) convertView.getTag();
        }
        maleViewHolder.avatar.setImageURI(Uri.parse(items.get(position).get("avatarUrl").toString()));
        maleViewHolder.nameView.setText(items.get(position).get("nickname").toString());
        // Level is derived from sex, wealth and charm. The badge always uses the gray background
        // regardless of level.
        int level = UserUtils.getLevel(String.valueOf(items.get(position).get("sex")), ((Double) items.get(position).get("wealth")).intValue(), ((Double) items.get(position).get("charm")).intValue());
        // The spaces pad the text inside the badge, so a level of 5 shows as "  Lv5  ".
        maleViewHolder.levelView.setText("  Lv" + level + "  ");
        maleViewHolder.levelView.setBackgroundResource(R.drawable.encounter_male_level_bg_gray);
        // birthdate is read as epoch milliseconds stored as a Double and wrapped in a Date before
        // getAge computes the age.
        maleViewHolder.ageView.setText(String.valueOf(UserUtils.getAge(new Date(((Double) items.get(position).get("birthdate")).longValue()))) + "  ");
        // Only the exact string "F" selects the first age background; any other value, including a
        // missing sex shown as "null", selects the second.
        if (String.valueOf(items.get(position).get("sex")).equals("F")) {
            maleViewHolder.ageView.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
        } else {
            maleViewHolder.ageView.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
        }
        maleViewHolder.charmView.setText(String.valueOf(((Double) items.get(position).get("charm")).intValue()));
        // Even positions get the white color and odd positions the gray one. The color is set on
        // every bind, so recycled rows take the color of their new position.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_white));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_gray));
        }
        // Captures this bind's position, so a recycled row opens the user it now shows.
        convertView.setOnClickListener(new MaleItemClickListener(this, position));
        return convertView;
    }


    public void addItems(List<Map> list) {
        // Appends in place and redraws.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setItems(List<Map> list) {
        // Keeps the caller's list by reference, so later addItems calls append into it.
        items = list;
        notifyDataSetChanged();
    }

    public class MaleViewHolder {

        SimpleDraweeView avatar;
        TextView levelView;
        TextView nameView;
        TextView charmView;
        TextView ageView;

        public MaleViewHolder() {
        }
    }

}
