/*
 * Lists a friendship ranking where each row shows a pair of users and the friendship value between
 * them. setData replaces three parallel lists that share one index: users1 and users2 hold the two
 * users of each pair, and friendshipValues holds their score. The row count comes from users1
 * alone, so the other two lists must be at least as long. getView computes both users' levels,
 * reuses or inflates a row through the ViewHolder, then fills in rank, avatars, names, levels,
 * sexes, ages and an alternating row color.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendshipRankAdapter extends BaseAdapter {

    /**
     * These start empty, so getCount returns 0 before setData is called.
     */
    private List<User> users1 = new ArrayList<>();
    private List<User> users2 = new ArrayList<>();
    private List<Integer> friendshipValues = new ArrayList<>();


    private Context context;
    // 布局导入器
    private final LayoutInflater inflater;

    public FriendshipRankAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The lists are kept by reference; changing them later needs another setData or
     * notifyDataSetChanged before the change shows.
     */
    public void setData(List<User> users1, List<User> users2, List<Integer> friendshipValues) {
        this.users1 = users1;
        this.users2 = users2;
        this.friendshipValues = friendshipValues;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users1.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not a user pair.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // The level is derived from sex, wealth and charm by UserUtils.getLevel, with wealth and
        // charm converted through intValue.
        int level1 = UserUtils.getLevel(users1.get(position).sex, users1.get(position).wealth.intValue(), users1.get(position).charm.intValue());
        int level2 = UserUtils.getLevel(users2.get(position).sex, users2.get(position).wealth.intValue(), users2.get(position).charm.intValue());

        if (convertView == null) {
            // Inflated with a null parent, so the root's layout_ attributes in the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.newrank_friendship_model1, null);
            viewHolder = new ViewHolder();
            viewHolder.rankNumber = (TextView) convertView.findViewById(R.id.newrank_friendship_num);
            viewHolder.avatar1 = (SimpleDraweeView) convertView.findViewById(R.id.newrank_friendship_avator);
            viewHolder.nickname1 = (TextView) convertView.findViewById(R.id.newrank_friendship_nickname);
            viewHolder.age1 = (TextView) convertView.findViewById(R.id.newrank_friendship_age);
            viewHolder.level1 = (TextView) convertView.findViewById(R.id.newrank_friendship_level);
            viewHolder.sex1 = (TextView) convertView.findViewById(R.id.newrank_friendship_sex);
            viewHolder.friendshipNumber = (TextView) convertView.findViewById(R.id.friendship_number);
            viewHolder.avatar2 = (SimpleDraweeView) convertView.findViewById(R.id.newrank_friendship_avator2);
            viewHolder.nickname2 = (TextView) convertView.findViewById(R.id.newrank_friendship_nickname2);
            viewHolder.age2 = (TextView) convertView.findViewById(R.id.newrank_friendship_age2);
            viewHolder.level2 = (TextView) convertView.findViewById(R.id.newrank_friendship_level2);
            viewHolder.sex2 = (TextView) convertView.findViewById(R.id.newrank_friendship_sex2);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.friendshipmain);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.level1.setBackgroundResource(UserUtils.getEncounterMaleIcon(level1, users1.get(position).sex.toString()));
        // Shows as, for example, LV.3 for level 3.
        viewHolder.level1.setText("LV." + String.valueOf(level1));
        viewHolder.level2.setBackgroundResource(UserUtils.getEncounterMaleIcon(level2, users2.get(position).sex.toString()));
        viewHolder.level2.setText("LV." + String.valueOf(level2));


        viewHolder.avatar1.setImageURI(Uri.parse(users1.get(position).avatarUrl));
        // Avatar URLs are parsed as given, and Fresco's SimpleDraweeView loads the image.
        viewHolder.avatar2.setImageURI(Uri.parse(users2.get(position).avatarUrl));

        viewHolder.nickname1.setText(users1.get(position).nickname);
        viewHolder.nickname2.setText(users2.get(position).nickname);
        viewHolder.friendshipNumber.setText(String.valueOf(friendshipValues.get(position)));
        // The rank is 1-based: position 0 shows 1.
        viewHolder.rankNumber.setText(String.valueOf(position + 1));

        // Positions 0 to 2, which are ranks 1 to 3, get the front background; rank 4 onward gets
        // the normal one.
        if (position>2) {
            viewHolder.rankNumber.setBackgroundResource(R.drawable.newrankcharm_level_bg_normal);
        }else{
            viewHolder.rankNumber.setBackgroundResource(R.drawable.newrankcharm_level_bg_front);
        }

        // Only M and F set the label; any other value leaves whatever text the view already had.
        if (users1.get(position).sex.equals("M")) {
            viewHolder.sex1.setText("男");
        }else{
            if (users1.get(position).sex.equals("F")) {
                viewHolder.sex1.setText("女");
            }
        }
        viewHolder.age1.setText(String.valueOf(users1.get(position).age));

        if (users2.get(position).sex.equals("M")) {
            viewHolder.sex2.setText("男");
        }else{
            if (users2.get(position).sex.equals("F")) {
                viewHolder.sex2.setText("女");
            }
        }
        // Even positions get the darker shade and odd positions the lighter one, e.g. rank 1 is
        // #cc9999 and rank 2 is #e0b3b3.
        if (position % 2 == 0) {
            viewHolder.container.setBackgroundColor(Color.parseColor("#cc9999"));
        } else {
            viewHolder.container.setBackgroundColor(Color.parseColor("#e0b3b3"));
        }

        viewHolder.age2.setText(String.valueOf(users2.get(position).age));



        return convertView;
    }

    /**
     * Caches the row's child views on the row tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView rankNumber;
        SimpleDraweeView avatar1;
        TextView nickname1;
        TextView age1;
        TextView level1;
        TextView sex1;
        TextView friendshipNumber;
        SimpleDraweeView avatar2;
        TextView nickname2;
        TextView age2;
        TextView level2;
        TextView sex2;

        LinearLayout container;
    }
}
