/*
 * Shows a log of received gifts, one row per NewGift in a list that the constructor keeps by
 * reference. getView inflates or recycles a row through the ViewHolder. It then fills in the
 * sender avatar, an HTML message naming the gift and its count, the gift's money value, a
 * shortened sender name, the gift icon, the reward text and a relative time.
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
import com.lorvitor.love.entity.NewGift;
import com.lorvitor.love.util.CommonUtils;

import java.util.List;
import java.util.Locale;

public class GiftLogAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<NewGift> gifts;

    public GiftLogAdapter(Context context, List<NewGift> gifts) {
        this.inflater = LayoutInflater.from(context);
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the NewGift itself, not its position.
        return gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against parent without attaching, so the row keeps its XML layout
            // parameters.
            convertView = inflater.inflate(R.layout.newgift_message_log_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.newgift_content_list_item_avatar);
            viewHolder.message = (EmojiTextView) convertView.findViewById(R.id.newgift_content_list_item_text);
            viewHolder.giftValue = (TextView) convertView.findViewById(R.id.newgift_gift_value);
            viewHolder.giftIcon = (SimpleDraweeView) convertView.findViewById(R.id.newgift_content_list_item_gift_icon);
            viewHolder.nickname = (EmojiTextView) convertView.findViewById(R.id.newgift_content_list_item_nickname);
            viewHolder.reward = (EmojiTextView) convertView.findViewById(R.id.newgift_content_list_item_reward);
            viewHolder.time = (TextView) convertView.findViewById(R.id.newgift_content_list_item_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NewGift gift = gifts.get(i);
        viewHolder.avatar.setImageURI(Uri.parse(gift.userAvatar));
        // Html.fromHtml renders the name and count in the font color; e.g. giftName Rose and
        // giftCount 3 give the highlighted text Rosex3.
        viewHolder.message.setText(Html.fromHtml("送你<font color='#9777fe'>" + gift.giftName + "x" + gift.giftCount + "</font>"));
        // giftValue is parsed as a double and shown with two decimals, e.g. 1.5 becomes +1.50元; a
        // non-numeric value throws NumberFormatException.
        viewHolder.giftValue.setText(String.format(Locale.CHINA, "+%.2f元", Double.valueOf(gift.giftValue)));

        // 昵称如果大于6位，会被省略为xxxxx...
        if (gift.userName.trim().length() > 6) {
            viewHolder.nickname.setText(gift.userName.substring(0, 5) + "...");
        } else {
            viewHolder.nickname.setText(gift.userName);
        }

        viewHolder.giftIcon.setImageURI(Uri.parse(gift.giftIcon));
        viewHolder.reward.setText(gift.rewardText);
        // formatTimeAgo receives the gift time as epoch milliseconds.
        viewHolder.time.setText(CommonUtils.formatTimeAgo(gift.time.getTime()).toString());
        return convertView;
    }

    private class ViewHolder {
        SimpleDraweeView avatar;
        EmojiTextView message;
        EmojiTextView reward;
        TextView time;
        EmojiTextView nickname;
        SimpleDraweeView giftIcon;
        TextView giftValue;
    }
}
