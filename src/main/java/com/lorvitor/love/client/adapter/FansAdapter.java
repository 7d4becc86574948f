/*
 * Fills the rows of a ranked fans list from a list of maps, one per fan, using a recycled row
 * layout that shows rank, avatar, level, nickname, age, intimacy and guardian marks. setItems
 * swaps in a new list and refreshes the view, and getView then reads each field by key, truncating
 * numeric fields from Double. Each row's clickable area gets a FansClickListener that reads the
 * fan's userId back from items when clicked.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FansAdapter extends BaseAdapter {
    /**
     * Used here for resources and inflation, and read by FansClickListener to start activities.
     */
    Context context;
    private static final String USER_ID_KEY = "userId";
    /**
     * Starts empty so getCount is 0 before setItems is called; setItems stores the caller's list
     * itself.
     */
    List<Map> items = new ArrayList<>();

    public FansAdapter(Context context) {
        this.context =context;
    }

    public void setItems(List<Map> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the fan map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int level;
        ViewHolder holder;
        Drawable noviceDra = this.context.getResources().getDrawable(R.drawable.encounter_icon_new);
        // Level comes from sex plus wealth and charm, both stored as Double and truncated by
        // intValue, so a wealth of 150.9 is passed as 150.
        level = UserUtils.getLevel(String.valueOf(items.get(position).get("sex")),((Double)items.get(position).get("wealth")).intValue(),((Double)items.get(position).get("charm")).intValue());
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.displayfans_item, parent, false);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.displayfans_layout_left);
            holder.rank = (TextView)convertView.findViewById(R.id.displayfans_item_rank);
            holder.level = (TextView)convertView.findViewById(R.id.displayfans_item_level);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.age = (TextView)convertView.findViewById(R.id.displayfans_item_age);
            holder.friendship = (TextView)convertView.findViewById(R.id.displayfans_item_friendshipno);
            holder.fansLayout = (RelativeLayout)convertView.findViewById(R.id.displayfans_item_fanslayout);
            holder.protectSign = (ImageView)convertView.findViewById(R.id.displayfans_protect_sign);
            holder.protectName = (TextView)convertView.findViewById(R.id.displayfans_protect_updata_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rank is 1-based, and ranks 1 to 3 get the high background: position 2 shows "3" on the
        // high one, position 3 shows "4" on the low one.
        holder.rank.setText(String.valueOf(position + 1));
        if (position > 2){
            holder.rank.setBackgroundResource(R.drawable.personhomepage_bg_fanslevellow);
        }else{
            holder.rank.setBackgroundResource(R.drawable.personhomepage_bg_fanslevelhigh);
        }

        if (position%2 == 0){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_white));
        }else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_gray));
        }
        holder.avatar.setImageURI(Uri.parse(items.get(position).get("avatarUrl").toString()));
        // Only the exact value "F" picks the female age background; any other value gets the male
        // one.
        if(items.get(position).get("sex").toString().equals("F")){
            holder.age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
        }else{
            holder.age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
        }
        holder.level.setText("  Lv"+level+"  ");
        holder.nickname.setText(items.get(position).get("nickname").toString());
        // Both branches set the drawable because a recycled row may still carry the novice icon
        // from an earlier fan.
        if ((Boolean)items.get(position).get("novice")){
            holder.nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, noviceDra, null);
        }else{
            holder.nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // birthdate is milliseconds since the epoch stored as Double; it is truncated to long,
        // turned into a Date and passed to UserUtils.getAge, with trailing spaces for padding.
        holder.age.setText(String.valueOf(UserUtils.getAge(new Date(((Double)items.get(position).get("birthdate")).longValue())))+"  ");
        if ((Boolean)items.get(position).get("protectMe")){
            holder.protectSign.setVisibility(View.VISIBLE);
            holder.protectName.setVisibility(View.VISIBLE);
            // An empty protectName falls back to a fixed label, so the visible name view is never
            // blank.
            if (items.get(position).get("protectName").toString().length() != 0){
                holder.protectName.setText(items.get(position).get("protectName").toString());
            }else{
                holder.protectName.setText("守护者");
            }
        }else{
            // GONE frees the space, and setting visibility on every bind clears marks left behind
            // by a recycled row.
            holder.protectSign.setVisibility(View.GONE);
            holder.protectName.setVisibility(View.GONE);
        }
        holder.friendship.setText("亲密值  "+String.valueOf(((Double)items.get(position).get("friendship")).intValue()));

        // A fresh listener on each bind ties the click to the position now shown, even when the
        // row is recycled for another fan.
        holder.fansLayout.setOnClickListener(new FansClickListener(this,position));
        return convertView;
    }

    public class ViewHolder {
        SimpleDraweeView avatar;
        TextView rank;
        TextView level;
        TextView nickname;
        TextView age;
        TextView friendship;
        RelativeLayout fansLayout;
        ImageView protectSign;
        TextView protectName;
    }

}
