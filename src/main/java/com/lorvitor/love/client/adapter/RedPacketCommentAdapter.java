/*
 * Lists red packet game messages as comment rows, each built from one RedPacketMessage: avatar,
 * nickname, a label, a reward sentence and a relative time. Rows whose userId is 10000 hide the
 * label and get a fixed sentence chosen by payGold. All other rows show the label and a sentence
 * with the diamond amount highlighted in colour. Tapping an avatar opens that sender's home page
 * through CommentUserClickListener.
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
import com.lorvitor.love.entity.RedPacketMessage;
import com.lorvitor.love.util.CommonUtils;

import java.util.List;

public class RedPacketCommentAdapter extends BaseAdapter {

    /**
     * Package-visible so CommentUserClickListener can start activities from it.
     */
    Context context;
    private LayoutInflater inflater;

    private List<RedPacketMessage> messages;
    /**
     * Rebuilt in every getView call before it is read. It only carries the sentence from the
     * payGold branch to setText.
     */
    private StringBuilder textBuilder;

    public RedPacketCommentAdapter(Context context, List<RedPacketMessage> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int arg0) {
        return this.messages.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommentViewHolder holder = null;
        if (convertView == null) {

            convertView = this.inflater.inflate(R.layout.reward_comment_list_item, parent, false);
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

        RedPacketMessage message = this.messages.get(position);

        holder.avatar.setImageURI(Uri.parse(message.stepBoomUserAvatar));
        // A new listener is set on each bind, so a recycled avatar never opens the profile of the
        // row it showed before.
        holder.avatar.setOnClickListener(new CommentUserClickListener(this, message));
        // The text view is hidden in every row this adapter binds.
        holder.text.setVisibility(View.GONE);
        if (message.userId == 10000) {
            holder.type.setVisibility(View.GONE);
        } else {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText("踩雷了");
        }
        // Names longer than six characters after trimming are cut to their first five characters
        // plus "...". For example, an eight-character name shows five characters and the ellipsis.
        // The cut is taken from the untrimmed string.
        if (message.stepBoomUserName.trim().length() > 6) {
            holder.nickname.setText(message.stepBoomUserName.substring(0, 5) + "...");
        } else {
            holder.nickname.setText(message.stepBoomUserName);
        }

        holder.giftIcon.setImageResource(R.drawable.message_redpacket_icon);

        int payGold = message.payGold;

        if (message.userId == 10000) {

            // Only payGold values 1000 and 10000 have a sentence. Any other value leaves the
            // reward text empty.
            switch (payGold) {
                case 1000:
                    textBuilder = new StringBuilder().append("刚刚玩红包扫雷，获得1次青铜翻牌次数，当天有效哦。");
                    break;
                case 10000:
                    textBuilder = new StringBuilder().append("刚刚玩红包扫雷，获得1次紫金翻牌次数，当天有效哦。");
                    break;
                default:
                    textBuilder = new StringBuilder();
                    break;
            }
        } else {
            // The amount is wrapped in a font tag so Html.fromHtml renders it in that colour. For
            // example, payGold 50 shows 50 and the diamond unit in that colour.
            textBuilder = new StringBuilder()
                    .append("真倒霉踩雷了！愿赌服输")
                    .append("<font color='#9777fe'>").append(payGold).append("钻石").append("</font>")
                    .append("给你吧");
        }

        holder.reward.setText(Html.fromHtml(textBuilder.toString()));

        // message.time must be non-null. Its millisecond value is turned into a relative-time
        // string.
        holder.time.setText(CommonUtils.formatTimeAgo(message.time.getTime()).toString());

        return convertView;
    }

    private class CommentViewHolder {

        SimpleDraweeView avatar;
        EmojiTextView text;
        EmojiTextView nickname;
        TextView type;

        SimpleDraweeView giftIcon;
        EmojiTextView reward;
        TextView time;
    }
}
