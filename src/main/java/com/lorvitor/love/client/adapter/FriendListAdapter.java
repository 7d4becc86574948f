/*
 * Binds friend records to list rows, where each record is a Map whose "user" entry is itself a Map
 * of profile fields. setItems swaps in a new list and refreshes the view. getView reuses row views
 * through a holder, fills the avatar, nickname, level, age and signature, and attaches a
 * FriendListAvatarClickListener that reads this adapter's context and items to open the friend's
 * home page. Rows alternate between two background colors by position.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

/**
 * 好友列表Adapter
 **/
public class FriendListAdapter extends BaseAdapter {

    Context context;
    /**
     * Package-visible so FriendListAvatarClickListener can look up the clicked row's user.
     */
    List<Map> items = new ArrayList<Map>();

    public FriendListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Map> items) {

        // Stores the caller's list as is, replacing any earlier one.
        this.items = items;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {

        return this.items.size();
    }
    @Override
    public Object getItem(int arg0) {

        // Returns the position, not the record.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {

        return arg0;
    }
    @Override
    public View getView(int position, View view, ViewGroup arg2) {

        FriendListHolder holder;
        if (view == null) {
            holder = new FriendListHolder();
            view = LayoutInflater.from(context).inflate(R.layout.friend_list_item, arg2, false);
            holder.avatar = (SimpleDraweeView) view.findViewById(R.id.friend_user_avatar);
            holder.level = (TextView) view.findViewById(R.id.friend_user_level);
            holder.age = (TextView) view.findViewById(R.id.friend_user_age);
            holder.nickname = (EmojiTextView) view.findViewById(R.id.friend_user_name);
            holder.signature = (EmojiTextView) view.findViewById(R.id.friend_user_sign);
            holder.chatButton = (RelativeLayout) view.findViewById(R.id.friend_to_chat);
            view.setTag(holder);
        } else {
            holder = (FriendListHolder) view.getTag();
        }
        //设置头像
        holder.avatar.setImageURI(Uri.parse(((Map)items.get(position).get("user")).get("avatarUrl").toString()));
        //头像添加触摸事件
        holder.avatar.setOnClickListener(new FriendListAvatarClickListener(this, position));
        // Every numeric profile field read in this method must be a Double in the nested user Map,
        // or the casts throw ClassCastException.
        holder.nickname.setText(((Map)items.get(position).get("user")).get("nickname").toString());
        // Wealth and charm are truncated to ints before UserUtils.getLevel combines them with the
        // sex string.
        int level = UserUtils.getLevel(((Map)items.get(position).get("user")).get("sex").toString(), ((Double)((Map) items.get(position).get("user")).get("wealth")).intValue(), ((Double) ((Map) items.get(position).get("user")).get("charm")).intValue());
        // Padded with two spaces on each side, so level 5 shows as "  Lv5  ".
        holder.level.setText("  Lv" + level + "  ");
        // Sex "F" picks one badge background; any other value, including "M", picks the other.
        if(((Map)items.get(position).get("user")).get("sex").toString().equals("F")){
            holder.age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
        }else{
            holder.age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
        }
        //设置用户年龄和空格
        holder.age.setText(UserUtils.getAge(new Date(((Double) ((Map) items.get(position).get("user")).get("birthdate")).longValue())) + "" + "  ");
        // A missing or empty signature becomes an empty string, which clears text left over from a
        // recycled row.
        if(((Map)items.get(position).get("user")).get("signature")!=null&&((Map)items.get(position).get("user")).get("signature").toString().length()>0){
            holder.signature.setText(((Map)items.get(position).get("user")).get("signature").toString());
        }else{
            holder.signature.setText("");
        }
        // 设置列表条目背景色
        if (position % 2 == 0) {
            // Positions 0, 2, 4 and so on get white and odd positions get gray; both branches set
            // a color, so a recycled row never keeps its old one.
            view.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_white));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_gray));
        }
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class FriendListHolder {
        SimpleDraweeView avatar;
        TextView level;
        TextView age;
        EmojiTextView nickname;
        EmojiTextView signature;
        RelativeLayout chatButton;
    }
}
