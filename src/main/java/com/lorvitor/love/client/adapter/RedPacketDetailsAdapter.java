/*
 * Shows who has received a red packet. Each item is a map with a nested receiveUser map, plus
 * gold, optional jackpot gold, a created time and a step-mine flag. setItems swaps the whole list
 * and refreshes. getView reuses row views through a tag holder and binds every field from the map
 * on each call.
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
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedPacketDetailsAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setItems is called; setItems replaces this
     * reference with the caller's list.
     */
    private List items = new ArrayList();
    private Context context;

    public RedPacketDetailsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketDetailsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.redpacket_details_listitem, parent, false);

            holder = new RedPacketDetailsViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.red_packet_details_personavatar);
            holder.nickname = (EmojiTextView) convertView.findViewById(R.id.red_packet_details_personnickname);
            holder.timeText = (TextView) convertView.findViewById(R.id.red_packet_details_time);
            holder.goldText = (TextView) convertView.findViewById(R.id.red_packet_details_gold);
            holder.mineIcon = (ImageView) convertView.findViewById(R.id.red_packet_details_stepboom_icon);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketDetailsViewHolder) convertView.getTag();
        }

        // Nested values are cast straight from the map, so a missing receiveUser or nickname
        // throws here rather than showing a blank row.
        String nickname = ((Map) ((Map) items.get(position)).get("receiveUser")).get("nickname").toString();

        // Names longer than six characters are cut to their first five plus an ellipsis; for
        // example, an eight-character name shows five characters and "...". Names of six or fewer
        // characters show in full.
        if (nickname.length() > 6) {
            holder.nickname.setText(((Map) ((Map) items.get(position)).get("receiveUser")).get("nickname").toString().substring(0, 5) + "...");
        } else {
            holder.nickname.setText(((Map) ((Map) items.get(position)).get("receiveUser")).get("nickname").toString());
        }

        // avatarUrl must be present, because toString is called on it before parsing into a Uri.
        holder.avatar.setImageURI(Uri.parse(((Map) ((Map) items.get(position)).get("receiveUser")).get("avatarUrl").toString()));

        // The flag is unboxed, so it must be present. True shows the mine icon and anything else
        // hides it, which also clears the icon on recycled rows.
        if ((boolean) ((Map) items.get(position)).get("isStepMine")) {
            holder.mineIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mineIcon.setVisibility(View.GONE);
        }

        // dateCreated arrives as a Double and is truncated to a long before it is formatted as
        // relative time.
        holder.timeText.setText(CommonUtils.formatTimeAgo(((Double) ((Map) items.get(position)).get("dateCreated")).longValue()));

        // When a jackpot amount is present, it is appended after the gold amount with its own
        // suffix. Both amounts are truncated to int, so 12.0 shows as 12.
        if (((Map) items.get(position)).get("jackPotGold") != null) {
            holder.goldText.setText(((Double) ((Map) items.get(position)).get("gold")).intValue() + "钻石+" + ((Double) ((Map) items.get(position)).get("jackPotGold")).intValue() + "彩金");
        } else {
            holder.goldText.setText(((Double) ((Map) items.get(position)).get("gold")).intValue() + "钻石");
        }

        return convertView;
    }

    class RedPacketDetailsViewHolder {
        SimpleDraweeView avatar;
        EmojiTextView nickname;
        TextView timeText;
        TextView goldText;
        ImageView mineIcon;
    }
}
