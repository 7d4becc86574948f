/*
 * Shows a list of RewardMessage objects, one row each, with avatar, comment text, type, gift icon,
 * nickname, reward text and relative time. The list given to the constructor is kept by reference
 * and read on every getCount and getView. Changes to it therefore show only after the caller
 * notifies the adapter.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.entity.RewardMessage;
import com.lorvitor.love.util.CommonUtils;

import java.util.List;

public class RewardCommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RewardMessage> messages;

    public RewardCommentAdapter(Context context, List<RewardMessage> messages) {
        inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the layout params from the
            // XML without adding the row to parent; the ListView adds it itself.
            convertView = inflater.inflate(R.layout.reward_comment_list_item, parent, false);
            holder = new CommentViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.reward_content_list_item_avatar);
            holder.text = (EmojiTextView) convertView.findViewById(R.id.reward_content_list_item_text);
            holder.type = (TextView) convertView.findViewById(R.id.reward_content_list_item_type);
            holder.giftIcon = (SimpleDraweeView) convertView.findViewById(R.id.reward_content_list_item_gift_icon);
            holder.nickname = (EmojiTextView) convertView.findViewById(R.id.reward_content_list_item_nickname);
            holder.reward = (EmojiTextView) convertView.findViewById(R.id.reward_content_list_item_reward);
            holder.time = (TextView) convertView.findViewById(R.id.reward_content_list_item_time);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // commentText and commentUserName are trimmed below, so both must be non-null.
        RewardMessage message = messages.get(position);
        holder.avatar.setImageURI(Uri.parse(message.commentUserAvatar));
        // A comment of only whitespace hides the text view. Otherwise the view is set VISIBLE
        // again, because a reused row may still be GONE.
        if (message.commentText.trim().length() > 0) {
            holder.text.setVisibility(TextView.VISIBLE);
            holder.text.setText(Html.fromHtml(message.commentText));
        } else {
            holder.text.setVisibility(TextView.GONE);
        }

        holder.type.setText(message.commentType);
        // The length test uses the trimmed name, but the untrimmed name is cut. More than six
        // characters shows the first five plus "...", so "abcdefg" becomes "abcde...".
        if (message.commentUserName.trim().length() > 6) {
            holder.nickname.setText(message.commentUserName.substring(0, 5) + "...");
        } else {
            holder.nickname.setText(message.commentUserName);
        }

        holder.giftIcon.setImageURI(Uri.parse(message.rewardGiftIcon));
        holder.reward.setText(message.rewardText);
        // The value from message.time.getTime() goes to CommonUtils.formatTimeAgo to build the
        // relative label.
        holder.time.setText(CommonUtils.formatTimeAgo(message.time.getTime()).toString());
        return convertView;
    }

    private class CommentViewHolder {
        SimpleDraweeView avatar;
        EmojiTextView text;
        TextView type;
        SimpleDraweeView giftIcon;
        EmojiTextView nickname;
        EmojiTextView reward;
        TextView time;
    }
}
