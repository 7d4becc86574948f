/*
 * Lists recent contacts for RewardRecentContactsActivity, each row with avatar, nickname and
 * checkbox. Every setter replaces one piece of state and calls notifyDataSetChanged so the rows
 * are bound again. Taps go through RecentItemClickListener, which reads users, uncheckAll,
 * selectedCount and activity from this adapter and reports picks back to the activity.
 */
package com.lorvitor.love.client.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.RewardRecentContactsActivity;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.entity.User;

import java.util.ArrayList;
import java.util.List;

public class RewardRecentAdapter extends BaseAdapter {

    /**
     * Package-visible because RecentItemClickListener looks up the tapped user here.
     */
    List<User> users = new ArrayList<User>();
    private long excludedUserId;
    /**
     * Read by RecentItemClickListener: when true, a tap on an unchecked row calls selectUserById
     * instead of checking the box.
     */
    boolean uncheckAll = false;
    private long checkedUserId;
    RewardRecentContactsActivity activity;
    /**
     * Ids of the users whose rows are shown checked.
     */
    private List<Long> selectedIds = new ArrayList<Long>();
    /**
     * RecentItemClickListener compares this against 5; nothing in this class changes it.
     */
    public int selectedCount = 0;
    private LayoutInflater inflater;

    public RewardRecentAdapter(RewardRecentContactsActivity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    public void setUsers(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void setExcludedUserId(long excludedUserId) {
        this.excludedUserId = excludedUserId;
        notifyDataSetChanged();
    }

    public void setUncheckAll(boolean uncheckAll) {
        this.uncheckAll = uncheckAll;
        notifyDataSetChanged();
    }

    public void setCheckedUserId(long checkedUserId) {
        this.checkedUserId = checkedUserId;
        notifyDataSetChanged();
    }

    /**
     * This takes a raw list kept by reference. contains is called with the user's Long id, so
     * entries must be Long to match.
     */
    public void setSelectedIds(List selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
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
        RecentViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.reward_recent_contents_list_item, parent, false);
            holder = new RecentViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.reward_recent_avatar);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.reward_recent_checkbox);
            holder.nickname = (EmojiTextView) convertView.findViewById(R.id.reward_nickname);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.reward_recent_list_item);
            convertView.setTag(holder);
        } else {
            holder = (RecentViewHolder) convertView.getTag();
        }

        if (excludedUserId == users.get(position).userId) {
            holder.checkBox.setChecked(false);
        }

        if (checkedUserId == users.get(position).userId) {
            holder.checkBox.setChecked(true);
        }

        if (uncheckAll) {
            holder.checkBox.setChecked(false);
        }

        // This last test sets the box either way, so after binding the box is checked exactly when
        // selectedIds contains the user's id.
        if (selectedIds.contains(users.get(position).userId)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        User user = users.get(position);
        holder.avatar.setImageURI(Uri.parse(user.avatarUrl));
        holder.nickname.setText(user.nickname);
        // A new listener is attached on every bind because a reused holder moves to a different
        // position.
        holder.itemLayout.setOnClickListener(new RecentItemClickListener(this, holder, position));

        return convertView;
    }

    class RecentViewHolder {
        CheckBox checkBox;
        SimpleDraweeView avatar;
        EmojiTextView nickname;
        LinearLayout itemLayout;

        private RecentViewHolder() {}
    }
}
