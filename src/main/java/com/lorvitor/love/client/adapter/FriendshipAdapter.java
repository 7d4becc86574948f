/*
 * Shows a ranked list of user pairs with a friendship value between the two users. The data comes
 * in through setData as three parallel lists indexed by row. getView fills the rank, both users'
 * avatars, nicknames and age badges, and gives each avatar a click listener that reads user1List
 * or user2List from this adapter to open that user's home page. Row views are recycled through a
 * holder built once per inflation.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;

import java.util.ArrayList;
import java.util.List;

public class FriendshipAdapter extends BaseAdapter{
    /**
     * Package-visible together with user2List so the click listeners can read the user at a row;
     * the row count comes from this list alone.
     */
    List<User> user1List=new ArrayList<User>();
    List<User> user2List=new ArrayList<User>();
    private List<Integer> friendshipValues=new ArrayList<Integer>();
    private final LayoutInflater inflater;
    Context context;
    public FriendshipAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context=context;
    }

    /**
     * Replaces all three lists at once; user2List and friendshipValues need at least as many
     * entries as user1List, or getView throws IndexOutOfBoundsException for the extra rows.
     */
    public void setData(List<User> user1List,List<User> user2List,List<Integer> friendshipValues){
        this.user1List=user1List;
        this.user2List=user2List;
        this.friendshipValues=friendshipValues;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return user1List.size();
    }
    @Override
    public Object getItem(int arg0) {
        return arg0;
    }
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        FriendshipHolder holder;
        if (view == null) {
            holder = new FriendshipHolder();
            view=inflater.inflate(R.layout.friendship_item, arg2, false);
            holder.rank=(TextView)view.findViewById(R.id.friendship_item_rank);
            holder.user1AvatarLayout= (RelativeLayout) view.findViewById(R.id.friendship_user1_avatarlayout);
            // Both sides use child views with the same ids avatar and nickname, so each lookup is
            // scoped to its own side's layout; a lookup from the row root could reach only one of
            // them.
            holder.user1Avatar=(SimpleDraweeView) holder.user1AvatarLayout.findViewById(R.id.avatar);
            holder.user1NicknameLayout=(LinearLayout) view.findViewById(R.id.friendship_user1_nicknamelayout);
            holder.user1Nickname=(TextView)holder.user1NicknameLayout.findViewById(R.id.nickname);
            holder.user1Age=(TextView)view.findViewById(R.id.friendship_user1_age);
            holder.friendshipValue=(TextView)view.findViewById(R.id.friendship_value_friendship);
            holder.friendshipIcon=(ImageView)view.findViewById(R.id.friendship_icon_friendship);
            holder.user2AvatarLayout=(RelativeLayout)view.findViewById(R.id.friendship_user2_avatarlayout);
            holder.user2Avatar=(SimpleDraweeView)holder.user2AvatarLayout.findViewById(R.id.avatar);
            holder.user2NicknameLayout=(LinearLayout)view.findViewById(R.id.friendship_user2_nicknamelayout);
            holder.user2Nickname=(TextView)holder.user2NicknameLayout.findViewById(R.id.nickname);
            holder.user2Age=(TextView)view.findViewById(R.id.friendship_user2_age);
            view.setTag(holder);
        } else {
            holder = (FriendshipHolder) view.getTag();
        }

        // The rank is one-based, so position 0 shows "1".
        holder.rank.setText(String.valueOf(position + 1));
        // Positions 0 to 2 (ranks 1 to 3) use the high background, and rank 4 onward uses the low
        // one.
        if(position>2){
            holder.rank.setBackgroundResource(R.drawable.personhomepage_bg_fanslevellow);
        }else{
            holder.rank.setBackgroundResource(R.drawable.personhomepage_bg_fanslevelhigh);
        }
        holder.friendshipIcon.setImageResource(R.drawable.friendship_icon_friendship);
        // The value comes from the parallel list at the same index as the pair.
        holder.friendshipValue.setText(String.valueOf(friendshipValues.get(position)));
        holder.user1Avatar.setImageURI(Uri.parse(user1List.get(position).avatarUrl));
        holder.user1Avatar.setOnClickListener(new FriendshipUser1ClickListener(this,position));
        holder.user1Nickname.setText(user1List.get(position).nickname);
        // Only "M" and "F" set a badge background; any other sex value keeps whatever background
        // the recycled view already had.
        if(user1List.get(position).sex.equals("M")){
            holder.user1Age.setBackgroundResource(R.drawable.common_bg_sex_male);
        }else if(user1List.get(position).sex.equals("F")){
            holder.user1Age.setBackgroundResource(R.drawable.common_bg_sex_female);
        }
        // The age is printed as a plain number, so 23 becomes "23".
        holder.user1Age.setText(String.valueOf(user1List.get(position).age));
        holder.user2Avatar.setImageURI(Uri.parse(user2List.get(position).avatarUrl));
        holder.user2Avatar.setOnClickListener(new FriendshipUser2ClickListener(this, position));
        holder.user2Nickname.setText(user2List.get(position).nickname);
        // The second user follows the same sex rule as the first.
        if(user2List.get(position).sex.equals("M")){
            holder.user2Age.setBackgroundResource(R.drawable.common_bg_sex_male);
        }else if(user2List.get(position).sex.equals("F")){
            holder.user2Age.setBackgroundResource(R.drawable.common_bg_sex_female);
        }
        holder.user2Age.setText(String.valueOf(user2List.get(position).age));
        return view;
    }

    /**
     * Holds the views for both sides; the layout fields exist so the inner avatar and nickname
     * lookups can be scoped to each side.
     */
    public class FriendshipHolder{
        TextView rank;
        ImageView friendshipIcon;
        TextView friendshipValue;
        RelativeLayout user1AvatarLayout;
        LinearLayout user1NicknameLayout;
        SimpleDraweeView user1Avatar;
        TextView user1Nickname;
        TextView user1Age;
        RelativeLayout user2AvatarLayout;
        LinearLayout user2NicknameLayout;
        SimpleDraweeView user2Avatar;
        TextView user2Nickname;
        TextView user2Age;
    }
}
