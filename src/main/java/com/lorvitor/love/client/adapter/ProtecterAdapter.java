/*
 * Lists protector entries, each a Map of user fields with numbers stored as Double. setData swaps
 * in the list and a mode: mode 0 shows the protector name and its rename control, and mode 1 hides
 * them. getView computes the level, reuses or inflates a row through the ViewHolder, and fills in
 * avatar, level, nickname, novice badge, age, friendship and an alternating background. It then
 * attaches ProfileClickListener and ProtecterNameClickListener, which read items and context back
 * from this adapter by position.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProtecterAdapter extends BaseAdapter {
    /**
     * Package-private, so the click listeners can read rows at click time.
     */
    List<Map> items = new ArrayList<>();
    Context context;
    /**
     * 0 until setData; values other than 0 and 1 leave the protector views as they were.
     */
    private int mode;

    private static final String USER_ID_KEY = "userId";

    public ProtecterAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Map> data, int mode) {
        this.items = data;
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Drawn as the novice badge to the right of the nickname.
        Drawable drawable = context.getResources().getDrawable(R.drawable.encounter_icon_new);
        // sex is turned into a string, and wealth and charm are Double values truncated to int; a
        // missing or non-Double value throws.
        int level = UserUtils.getLevel(String.valueOf(items.get(position).get("sex")), ((Double)items.get(position).get("wealth")).intValue(), ((Double)items.get(position).get("charm")).intValue());

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mp_item_my_protecter, parent, false);
            viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.mp_displayfans_layout_left);
            viewHolder.level = (TextView) convertView.findViewById(R.id.mp_displayfans_item_level);
            viewHolder.nickname = (EmojiTextView) convertView.findViewById(R.id.mp_common_nickname);
            viewHolder.age = (TextView) convertView.findViewById(R.id.mp_displayfans_item_age);
            viewHolder.friendship = (TextView) convertView.findViewById(R.id.mp_displayfans_item_friendshipno);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.mp_displayfans_item_fanslayout);
            viewHolder.protectSign = (LinearLayout) convertView.findViewById(R.id.mp_displayfans_protect_sign);
            viewHolder.protectName = (TextView) convertView.findViewById(R.id.mp_protect_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.avatar.setImageURI(Uri.parse(items.get(position).get("avatarUrl").toString()));

        // Even positions get the white color and odd positions the gray; it is set on every bind
        // because rows are recycled.
        if(position % 2 == 0){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_white));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_gray));
        }

        // Padded with two spaces on each side, e.g. '  Lv3  '.
        viewHolder.level.setText("  Lv" + level + "  ");
        viewHolder.nickname.setText(items.get(position).get("nickname").toString());
        // Any sex other than F gets the male background.
        if (items.get(position).get("sex").toString().equals("F")){
            viewHolder.age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
        }else{
            viewHolder.age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
        }
        // novice must be present and Boolean; unboxing a missing value throws.
        boolean novice = (Boolean) items.get(position).get("novice");
        if(novice){
            viewHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable , null);
        } else {
            // Cleared explicitly, so a recycled row does not keep another user's badge.
            viewHolder.nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null , null);
        }
        // birthdate is epoch milliseconds stored as a Double and turned into a Date for
        // UserUtils.getAge; the age text gets two trailing spaces.
        viewHolder.age.setText(String.valueOf(UserUtils.getAge(new Date(((Double)items.get(position).get("birthdate")).longValue()))) + "  ");
        // Truncated to a whole number, e.g. 12.7 shows 12.
        viewHolder.friendship.setText(String.valueOf(((Double)items.get(position).get("friendship")).intValue()));

        // A fresh listener on each bind keeps a recycled row pointing at its current position.
        viewHolder.container.setOnClickListener(new ProfileClickListener(this, position));
        if(mode == 0){
            viewHolder.protectName.setVisibility(View.VISIBLE);
            viewHolder.protectSign.setVisibility(View.VISIBLE);
            String temp = items.get(position).get("protectName").toString();
            // An empty protectName falls back to the default label 守护者.
            if(temp.length() == 0){
                viewHolder.protectName.setText("守护者");
            } else {
                viewHolder.protectName.setText(items.get(position).get("protectName").toString());
            }

            viewHolder.protectSign.setOnClickListener(new ProtecterNameClickListener(this, position));
        } else if (mode == 1) {
            viewHolder.protectName.setVisibility(View.GONE);
            viewHolder.protectSign.setVisibility(View.GONE);
        }

        return convertView;

    }


    public class ViewHolder {
        SimpleDraweeView avatar;
        TextView level;
        EmojiTextView nickname;
        TextView age;
        TextView friendship;
        RelativeLayout container;
        LinearLayout protectSign;
        TextView protectName;
    }

}
