/*
 * Lists users for RewardRecentContactsActivity as avatar and nickname rows. Every row gets the
 * same tap action: if a selectedUser is set, the activity's deselectUser is called with it,
 * whichever row was tapped.
 */
package com.lorvitor.love.client.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.RewardRecentContactsActivity;
import com.lorvitor.love.entity.User;

import java.util.ArrayList;
import java.util.List;

public class RewardSearchAtAdapter extends BaseAdapter {

    /**
     * Set by reference through setUsers; row n shows entry n.
     */
    private List<User> users = new ArrayList<User>();
    private User selectedUser;
    private LayoutInflater inflater;
    private RewardRecentContactsActivity activity;

    public RewardSearchAtAdapter(RewardRecentContactsActivity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Neither setter calls notifyDataSetChanged, so the caller must call it for the list to
     * redraw.
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Passing null makes row taps do nothing.
     */
    public void setSelectedUser(User user) {
        selectedUser = user;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AtViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.reward_search_at_list_item, parent, false);
            holder = new AtViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.reward_search_at_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.reward_search_at_nickname);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.reward_search_at_list_item);
            convertView.setTag(holder);
        } else {
            holder = (AtViewHolder) convertView.getTag();
        }

        // While selectedUser is set, tapping a row calls activity.deselectUser with it.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedUser is read when the tap happens, not when the row is bound, so a later
                // setSelectedUser also changes rows already shown.
                if (selectedUser != null) {
                    activity.deselectUser(selectedUser);
                }
            }
        });

        // The row is always filled from users at this position.
        User user = users.get(position);
        // avatarUrl is passed straight to Uri.parse, so each user needs one.
        holder.avatar.setImageURI(Uri.parse(user.avatarUrl));
        holder.nickname.setText(user.nickname);

        return convertView;
    }

    private class AtViewHolder {
        SimpleDraweeView avatar;
        TextView nickname;
        LinearLayout itemLayout;
    }
}
