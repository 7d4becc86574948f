/*
 * Feeds a Gallery of charm ranking entries, each built from a map of user fields plus a charm
 * value at the same index. addItems appends to both lists together and redraws.
 * setSelectedPosition marks one entry, which getView draws with a translucent white background and
 * wrap-content height, while every other entry gets a fixed 142 dp height. Age is derived from the
 * map's birthdate through UserUtils.getAge.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CharmRankAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Each map needs nickname, avatarUrl, sex and birthdate entries; getView calls toString,
     * equals or a cast on them with no null check.
     */
    private List<Map> items = new ArrayList<>();
    /**
     * Parallel to items: entry i here is the number shown for items.get(i).
     */
    private List<Integer> charmValues = new ArrayList<>();
    /**
     * Defaults to 0, so the first entry is drawn as selected until another position is set.
     */
    private int selectedPosition;
    private Context context;

    public CharmRankAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int pos) {
        // Skips the redraw when the position is unchanged.
        if(selectedPosition != pos){
            selectedPosition =pos;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CharmRankHolder holder;
        if (view == null) {
            holder = new CharmRankHolder();
            view = inflater.inflate(R.layout.newrank_charm_grally_item, viewGroup, false);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.newrank_userimg);
            holder.ageView = (TextView) view.findViewById(R.id.encounter_age);
            holder.charmView = (TextView) view.findViewById(R.id.newrank_meili);
            holder.nameView = (TextView) view.findViewById(R.id.newrank_username);
            holder.charmLabelView = (TextView) view.findViewById(R.id.meili);

            view.setTag(holder);
        } else {
            holder = (CharmRankHolder) view.getTag();
        }

        holder.nameView.setText(items.get(i).get("nickname").toString());
        holder.avatarView.setImageURI(Uri.parse(items.get(i).get("avatarUrl").toString()));
        holder.charmView.setText(String.valueOf(charmValues.get(i)));
        // Only "M" and "F" pick a background; any other value leaves the view's current one.
        if (items.get(i).get("sex").equals("M")) {
            holder.ageView.setBackgroundResource(R.drawable.common_bg_sex_male);
        } else if (items.get(i).get("sex").equals("F")) {
            holder.ageView.setBackgroundResource(R.drawable.common_bg_sex_female);
        }
        holder.charmLabelView.setText("魅力值");
        // The birthdate value is cast to Double and truncated to a long, which Date takes as
        // milliseconds since the epoch.
        holder.ageView.setText(String.valueOf(UserUtils.getAge(new Date(((Double) items.get(i).get("birthdate")).longValue()))));

        if(selectedPosition == i){
            // Alpha 204 of 255 is about 80 percent opacity.
            view.setBackgroundColor(Color.argb(204, 255, 255, 255));
            Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }else {
            view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, dpToPx(context,142)));
        }
        return view;
    }


    private class CharmRankHolder {
        SimpleDraweeView avatarView;
        TextView ageView, nameView, charmView, charmLabelView;
    }

    static public int dpToPx(android.content.Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 142 dp at density 2.625 is
        // 372.75, which becomes 373.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void addItems(List<Map> items, List<Integer> values) {
        // Both lists grow together, so callers must pass lists of equal length to keep the indexes
        // aligned.
        this.items.addAll(items);
        this.charmValues.addAll(values);
        this.notifyDataSetChanged();
    }
}
