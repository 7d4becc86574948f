package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.util.UserUtils;

import java.util.List;

/**
 * Lists related users with their unread chat counts from the Hyphenate chat client.
 */
public class RelationAdapter extends BaseAdapter {

    /**
     * Kept by reference; changes made through addUser or by the caller need notifyDataSetChanged.
     */
    private final List<User> users;
    private final LayoutInflater inflater;

    private Context context;

    /**
     * Fetched once when the adapter is built and reused for every row.
     */
    private final EMChatManager chatManager = EMClient.getInstance().chatManager();

    public RelationAdapter(Context context, List<User> users) {
        this.inflater = LayoutInflater.from(context);
        this.users = users;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int i) {
        return getUser(i);
    }

    public User getUser(int position) {
        return this.users.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final User user = getUser(position);

        RelationViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.relationlist_item, parent, false);
            holder = new RelationViewHolder();

            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.signature = (TextView) convertView.findViewById(R.id.relationship_sign);
            holder.age = (TextView) convertView.findViewById(R.id.relationship_age);
            holder.level = (TextView) convertView.findViewById(R.id.relationship_level);
            holder.unreadCount = (TextView) convertView.findViewById(R.id.relationship_unread_count);
            holder.constellation = (ImageView) convertView.findViewById(R.id.relationship_constellation);

            convertView.setTag(holder);
        } else {
            holder = (RelationViewHolder) convertView.getTag();
        }

        // userId 10000 gets a trailing badge, 10px padding and its own color. Other rows clear the
        // drawable and reset the color, because recycled views keep what the last row set.
        if (user.userId == 10000) {
            holder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.duiying_icon_official, 0);
            holder.nickname.setText(user.nickname);
            holder.nickname.setCompoundDrawablePadding(10);
            holder.nickname.setTextColor(Color.parseColor("#C622DD"));
        } else {
            holder.nickname.setText(user.nickname);
            holder.nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.nickname.setTextColor(Color.parseColor("#000000"));
        }

        holder.avatar.setImageURI(Uri.parse(user.avatarUrl));

        holder.signature.setText(user.signature);
        // The age badge background is chosen by sex.
        if (UserUtils.isMale(user.sex)) {
            holder.age.setBackgroundResource(R.drawable.common_bg_sex_male);
        } else {
            holder.age.setBackgroundResource(R.drawable.common_bg_sex_female);
        }
        holder.age.setText(String.valueOf(UserUtils.getAge(user.birthdate)));

        // wealth and charm are unboxed here, so both must be non-null.
        holder.level.setBackgroundResource(UserUtils.getEncounterMaleIcon(UserUtils.getLevel(user.sex, user.wealth.intValue(), user.charm.intValue()), user.sex));
        holder.level.setText("LV." + UserUtils.getLevel(user.sex, user.wealth.intValue(), user.charm.intValue()));

        // Conversations are keyed by the userId as a string.
        EMConversation conversation = this.chatManager.getConversation(String.valueOf(user.userId));
        if (conversation != null) {
            // The badge appears only when the unread count is above zero.
            if (conversation.getUnreadMsgCount() > 0) {
                holder.unreadCount.setText(String.valueOf(conversation.getUnreadMsgCount()));
                holder.unreadCount.setVisibility(View.VISIBLE);
            } else {
                holder.unreadCount.setVisibility(View.GONE);
            }
        }

        holder.constellation.setImageResource(UserUtils.getConstellationIcon(user.birthdate));

        return convertView;
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged.
     */
    public void addUser(final User user) {
        this.users.add(user);
    }

    private class RelationViewHolder {

        private SimpleDraweeView avatar;
        private TextView nickname;
        private TextView signature;
        private TextView age;
        private TextView level;
        private TextView unreadCount;
        private ImageView constellation;
    }
}
