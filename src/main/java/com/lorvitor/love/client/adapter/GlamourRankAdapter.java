/*
 * Feeds a Gallery of glamour ranking entries, pairing each map of user fields with a number kept
 * at the same index in values. addItems appends to both lists and redraws. setSelectedPosition
 * picks one entry, which getView draws with a translucent white background at wrap-content height;
 * every other entry is fixed at 142 dp tall. Age comes from the map's birthdate through
 * UserUtils.getAge.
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

public class GlamourRankAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Each map needs avatarUrl, birthdate, nickname and sex entries, read with a cast, toString or
     * equals and no null check.
     */
    private List<Map> items = new ArrayList<>();
    /**
     * Aligned with items by index: values.get(i) is the number shown under items.get(i).
     */
    private List<Integer> values = new ArrayList<>();
    /**
     * Zero by default, so the first entry is highlighted until another position is chosen.
     */
    private int selectedPosition;
    private Context context;

    public GlamourRankAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int pos) {
        // Redraws only when the selection actually moves.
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
        // Hands back the index rather than the entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GlamourRankHolder holder;
        if (view == null) {
            holder = new GlamourRankHolder();
            view = inflater.inflate(R.layout.newrank_charm_grally_item, viewGroup, false);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.newrank_userimg);
            holder.ageView = (TextView) view.findViewById(R.id.encounter_age);
            holder.charmView = (TextView) view.findViewById(R.id.newrank_meili);
            holder.nameView = (TextView) view.findViewById(R.id.newrank_username);
            holder.glamourView = (TextView) view.findViewById(R.id.meili);

            view.setTag(holder);
        } else {
            holder = (GlamourRankHolder) view.getTag();
        }

        holder.avatarView.setImageURI(Uri.parse(items.get(i).get("avatarUrl").toString()));
        // The birthdate value must be a Double; it is truncated to a long and read by Date as
        // milliseconds since the epoch.
        holder.ageView.setText(String.valueOf(UserUtils.getAge(new Date(((Double) items.get(i).get("birthdate")).longValue()))));
        holder.nameView.setText(items.get(i).get("nickname").toString());
        // A sex other than "M" or "F" leaves the age badge's current background as it is.
        if (items.get(i).get("sex").equals("M")) {
            holder.ageView.setBackgroundResource(R.drawable.common_bg_sex_male);
        } else if (items.get(i).get("sex").equals("F")) {
            holder.ageView.setBackgroundResource(R.drawable.common_bg_sex_female);
        }
        holder.glamourView.setText("豪气值");
        // Fills the layout's charm number view with the glamour value under the label set above.
        holder.charmView.setText(String.valueOf(values.get(i)));

        if(selectedPosition == i){
            // 204 of 255 alpha is roughly 80 percent opaque white.
            view.setBackgroundColor(Color.argb(204, 255, 255, 255));
            Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
        }else {
            view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, dpToPx(context,142)));
        }
        return view;
    }

    private class GlamourRankHolder {
        SimpleDraweeView avatarView;
        TextView ageView, nameView, charmView, glamourView;
    }

    static public int dpToPx(android.content.Context context, float dp) {
        // The 0.5 makes the int cast round to nearest: 142 dp at density 2.625 is 372.75 and
        // becomes 373 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void addItems(List<Map> items, List<Integer> values) {
        // Both lists are appended in one step, so callers must pass lists of the same length to
        // keep them aligned.
        this.items.addAll(items);
        this.values.addAll(values);
        this.notifyDataSetChanged();
    }
}
