/*
 * Fills rows that each show one issue's top three users from two ranked lists side by side.
 * setRankData replaces both lists, and getView reads them by the same position, so row i pairs
 * rankList[i] with wealthList[i]. Each entry is a map with an issue number and a users list.
 * getView formats the issue into a heading, clears all six user slots and then fills as many slots
 * as there are users. Each filled avatar gets one of six click classes, and each class opens the
 * home page of the user at index 0, 1 or 2 of its list.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HofRankAdapter extends BaseAdapter {

    Context context;
    private final LayoutInflater inflater;

    /**
     * Row data by position. Each map carries issue, a Double, and users, a list of user maps with
     * nickname, avatarUrl and userId. getCount uses only this list, so wealthList needs at least
     * as many entries.
     */
    private List<Map> rankList = new ArrayList<>();
    /**
     * Parallel to rankList: the wealth entry at the same position is shown in the same row.
     */
    private List<Map> wealthList = new ArrayList<>();

    public HofRankAdapter (Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return rankList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class HofRankViewHolder {
        ImageView firstIcon;
        ImageView secondIcon;
        ImageView thirdIcon;
        TextView firstNickname;
        TextView secondNickname;
        TextView thirdNickname;
        SimpleDraweeView firstAvatar, secondAvatar, thirdAvatar;
        ImageView wealthFirstIcon;
        ImageView wealthSecondIcon;
        ImageView wealthThirdIcon;
        TextView wealthFirstNickname;
        TextView wealthSecondNickname;
        TextView wealthThirdNickname;
        SimpleDraweeView wealthFirstAvatar, wealthSecondAvatar, wealthThirdAvatar;
        TextView time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HofRankViewHolder holder;

        // Only a new row is inflated and has its eighteen child views looked up; a recycled row
        // reuses the holder kept in its tag.
        if(convertView == null) {
            holder = new HofRankViewHolder();

            convertView = inflater.inflate(R.layout.hof_rank_list_item, parent, false);
            holder.firstIcon = (ImageView) convertView.findViewById(R.id.hof_rank_list_item_first_icon);
            holder.secondIcon = (ImageView) convertView.findViewById(R.id.hof_rank_list_item_second_icon);
            holder.thirdIcon = (ImageView) convertView.findViewById(R.id.hof_rank_list_item_third_icon);
            holder.firstNickname = (TextView) convertView.findViewById(R.id.hof_rank_list_item_first_nickname);
            holder.secondNickname = (TextView) convertView.findViewById(R.id.hof_rank_list_item_second_nickname);
            holder.thirdNickname = (TextView) convertView.findViewById(R.id.hof_rank_list_item_third_nickname);
            holder.time = (TextView) convertView.findViewById(R.id.hof_rank_list_item_time);
            holder.firstAvatar = (SimpleDraweeView) convertView.findViewById(R.id.hof_rank_list_item_first);
            holder.secondAvatar = (SimpleDraweeView) convertView.findViewById(R.id.hof_rank_list_item_second);
            holder.thirdAvatar = (SimpleDraweeView) convertView.findViewById(R.id.hof_rank_list_item_third);
            holder.wealthFirstIcon = (ImageView) convertView.findViewById(R.id.hof_rank_list_item_wealth_first_icon);
            holder.wealthSecondIcon = (ImageView) convertView.findViewById(R.id.hof_rank_list_item_wealth_second_icon);
            holder.wealthThirdIcon = (ImageView) convertView.findViewById(R.id.hof_rank_list_item_wealth_third_icon);
            holder.wealthFirstNickname = (TextView) convertView.findViewById(R.id.hof_rank_list_item_wealth_first_nickname);
            holder.wealthSecondNickname = (TextView) convertView.findViewById(R.id.hof_rank_list_item_wealth_second_nickname);
            holder.wealthThirdNickname = (TextView) convertView.findViewById(R.id.hof_rank_list_item_wealth_third_nickname);
            holder.wealthFirstAvatar = (SimpleDraweeView) convertView.findViewById(R.id.hof_rank_list_item_wealth_first);
            holder.wealthSecondAvatar = (SimpleDraweeView) convertView.findViewById(R.id.hof_rank_list_item_wealth_second);
            holder.wealthThirdAvatar = (SimpleDraweeView) convertView.findViewById(R.id.hof_rank_list_item_wealth_third);

            convertView.setTag(holder);
        } else {
            holder = (HofRankViewHolder) convertView.getTag();
        }

        // Users for this row's rank column, in order: index 0 fills the first slot, 1 the second
        // and 2 the third.
        List rankUserList = (List) rankList.get(position).get("users");

        // The issue number arrives as Double and is truncated before it is placed into the
        // hof_rank_list_week format string: 12.0 becomes 12.
        int week = ((Double)rankList.get(position).get("issue")).intValue();
        String dateFormatStr = String.format(context.getResources().getString(R.string.hof_rank_list_week), week);
        holder.time.setText(dateFormatStr);

        // Every slot is reset first because a recycled row keeps the text, image, click listener
        // and icon of the row it last showed. Without this reset, a row with two users would still
        // show an earlier third user.
        clearSlot(holder.firstNickname, holder.firstAvatar, holder.firstIcon);
        clearSlot(holder.secondNickname, holder.secondAvatar, holder.secondIcon);
        clearSlot(holder.thirdNickname, holder.thirdAvatar, holder.thirdIcon);

        // Cases fall through so that every ranked user up to the list size is filled in
        switch (rankUserList.size()){
            // A size of 3 fills the third slot and then falls into 2 and 1. A size of 2 fills the
            // second and first slots, and a size of 1 only the first. A size of 0 or more than 3
            // matches no case and leaves all slots cleared.
            case 3:
                holder.thirdNickname.setText(((Map) rankUserList.get(2)).get("nickname").toString());
                holder.thirdAvatar.setImageURI(Uri.parse(((Map) rankUserList.get(2)).get("avatarUrl").toString()));
                // The listener keeps the whole user list and reads index 2 only when clicked.
                holder.thirdAvatar.setOnClickListener(new HofRankThirdUserClick(this, rankUserList));
                holder.thirdIcon.setVisibility(View.VISIBLE);

            case 2:
                holder.secondNickname.setText(((Map) rankUserList.get(1)).get("nickname").toString());
                holder.secondAvatar.setImageURI(Uri.parse(((Map) rankUserList.get(1)).get("avatarUrl").toString()));
                holder.secondAvatar.setOnClickListener(new HofRankSecondUserClick(this, rankUserList));
                holder.secondIcon.setVisibility(View.VISIBLE);

            case 1:
                holder.firstNickname.setText(((Map) rankUserList.get(0)).get("nickname").toString());
                holder.firstAvatar.setImageURI(Uri.parse(((Map) rankUserList.get(0)).get("avatarUrl").toString()));
                holder.firstAvatar.setOnClickListener(new HofRankFirstUserClick(this, rankUserList));
                holder.firstIcon.setVisibility(View.VISIBLE);
        }

        // The wealth column takes its users from wealthList at the same position and follows the
        // same clear-then-fill steps.
        List wealthUserList = (List) wealthList.get(position).get("users");

        clearSlot(holder.wealthFirstNickname, holder.wealthFirstAvatar, holder.wealthFirstIcon);
        clearSlot(holder.wealthSecondNickname, holder.wealthSecondAvatar, holder.wealthSecondIcon);
        clearSlot(holder.wealthThirdNickname, holder.wealthThirdAvatar, holder.wealthThirdIcon);

        // Falls through as above: for example, two wealth users fill the second and first slots
        // and leave the third cleared.
        switch (wealthUserList.size()){
            case 3:
                holder.wealthThirdNickname.setText(((Map) wealthUserList.get(2)).get("nickname").toString());
                holder.wealthThirdAvatar.setImageURI(Uri.parse(((Map) wealthUserList.get(2)).get("avatarUrl").toString()));
                holder.wealthThirdAvatar.setOnClickListener(new HofWealthThirdUserClick(this, wealthUserList));
                holder.wealthThirdIcon.setVisibility(View.VISIBLE);

            case 2:
                holder.wealthSecondNickname.setText(((Map) wealthUserList.get(1)).get("nickname").toString());
                holder.wealthSecondAvatar.setImageURI(Uri.parse(((Map) wealthUserList.get(1)).get("avatarUrl").toString()));
                holder.wealthSecondAvatar.setOnClickListener(new HofWealthSecondUserClick(this, wealthUserList));
                holder.wealthSecondIcon.setVisibility(View.VISIBLE);

            case 1:
                holder.wealthFirstNickname.setText(((Map) wealthUserList.get(0)).get("nickname").toString());
                holder.wealthFirstAvatar.setImageURI(Uri.parse(((Map) wealthUserList.get(0)).get("avatarUrl").toString()));
                holder.wealthFirstAvatar.setOnClickListener(new HofWealthFirstUserClick(this, wealthUserList));
                holder.wealthFirstIcon.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Empties one slot: blank nickname, no image, no click handler, and an icon set to GONE so it
     * takes no space.
     */
    private void clearSlot(TextView nickname, SimpleDraweeView avatar, ImageView icon) {
        nickname.setText("");
        avatar.setImageURI((Uri) null);
        avatar.setOnClickListener(null);
        icon.setVisibility(View.GONE);
    }

    /**
     * Stores the caller's lists by reference, not as copies, so later changes to them show up on
     * the next bind. notifyDataSetChanged makes the list re-bind its rows.
     */
    public void setRankData(List<Map> rankUserList, List<Map> wealthUserList) {
        this.rankList = rankUserList;
        this.wealthList = wealthUserList;
        notifyDataSetChanged();
    }
}
