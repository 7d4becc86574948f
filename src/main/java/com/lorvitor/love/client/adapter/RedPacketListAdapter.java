/*
 * Backs a list of red packets. Each item is a map with a nested user map for the sender, gold, two
 * boom digits, a created time, a status and an optional list of receiver ids. The accessor methods
 * let callers read a row's id, gold, sender, status, and whether the current user has received it,
 * without unpacking the maps. getView binds the same fields and picks one of three backgrounds.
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
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.DateUtils;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedPacketListAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this default with the caller's list. addItems appends into that
     * same list, so the list must be mutable.
     */
    private List items = new ArrayList();

    public RedPacketListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }
    public void setItems(List items){
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items to the current list and refreshes; setItems instead replaces the
     * list.
     */
    public void addItems(List items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Numeric fields are held as Double, so each accessor casts and then narrows; for example, an
     * id of 42.0 returns 42.
     */
    public long getId(int postion) {
        return ((Double) (((Map) (items.get(postion))).get("id"))).longValue();
    }

    public int getGold(int position) {
        return ((Double) (((Map) (items.get(position))).get("gold"))).intValue();
    }

    public String getAvatarUrl(int position) {
        return ((Map) ((Map) items.get(position)).get("user")).get("avatarUrl").toString();
    }

    public long getUserId(int position) {
        return ((Double) (((Map) ((Map) items.get(position)).get("user")).get("userId"))).longValue();
    }

    public String getStatus(int postion){
        return ((Map)items.get(postion)).get("status").toString();
    }

    /**
     * Receiver ids in the list are Doubles, so the user id is widened to double and boxed before
     * contains can match it. A missing list counts as not received.
     */
    public boolean isReceivedByMe(int position) {
        return ((Map) items.get(position)).get("receiveRedEnvelopeUsers") == null ? false : ((List) ((Map) items.get(position)).get("receiveRedEnvelopeUsers")).contains((double) AppPreferences.getUserId());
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
        RedPacketListViewHolder holder;
        if (convertView == null) {
            holder = new RedPacketListViewHolder();
            convertView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.red_packet_list_item, parent, false);

            holder.avatar = (SimpleDraweeView)convertView.findViewById(R.id.red_packet_avatar);
            holder.nickname = (EmojiTextView)convertView.findViewById(R.id.red_packet_host_nickname);
            holder.levelText = (TextView)convertView.findViewById(R.id.red_packet_host_level);
            holder.boomNumText = (TextView)convertView.findViewById(R.id.red_packet_boom_num);
            holder.timeText = (TextView)convertView.findViewById(R.id.red_packet_time);
            holder.goldText = (TextView)convertView.findViewById(R.id.red_packet_gold_num);
            holder.background = (ImageView)convertView.findViewById(R.id.red_packet_item_bg);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketListViewHolder) convertView.getTag();
        }

        // The sender map is read once per bind and used for the avatar, the click target, the name
        // and the level.
        Map hostInfo = (Map)((Map) items.get(position)).get("user");

        holder.avatar.setImageURI(Uri.parse(hostInfo.get("avatarUrl").toString()));
        // A new listener is attached on every bind, so a recycled row points at the sender it
        // currently shows.
        holder.avatar.setOnClickListener(new MapUserClickListener(this, hostInfo));

        holder.nickname.setText(hostInfo.get("nickname").toString());
        // The level is computed from the sender's sex, wealth and charm, and padded with a space
        // on each side.
        holder.levelText.setText(" Lv" + String.valueOf(UserUtils.getLevel(String.valueOf(hostInfo.get("sex")), ((Double) hostInfo.get("wealth")).intValue(), ((Double) hostInfo.get("charm")).intValue())) + " ");

        holder.goldText.setText(((Double) ((Map)items.get(position)).get("gold")).intValue() + "钻石");
        // Shows the two boom tail digits, each truncated from Double to int.
        holder.boomNumText.setText(String.format("尾数：%s和%s", ((Double)((Map)items.get(position)).get("boomFirstNumber")).intValue(), ((Double)((Map)items.get(position)).get("boomSecondNumber")).intValue()));

        // dateCreated is a Double timestamp, narrowed to a long before formatting.
        long time = ((Double) ((Map)items.get(position)).get("dateCreated")).longValue();

        holder.timeText.setText(DateUtils.formatTime(time, 4));

        List receiveRedEnvelopeUsers = (List)((Map)items.get(position)).get("receiveRedEnvelopeUsers");
        // A FINISH status takes precedence over everything else. Otherwise a packet this user has
        // already received gets its own background, and every other case, including no receiver
        // list, uses the default. Each branch sets an image, so recycled rows are always reset.
        if (((Map)items.get(position)).get("status").toString().equals("FINISH")){
            holder.background.setImageResource(R.drawable.red_packet_end);
        } else if (receiveRedEnvelopeUsers != null) {
            if (receiveRedEnvelopeUsers.contains((double)(AppPreferences.getUserId()))) {
                holder.background.setImageResource(R.drawable.red_packet_end_byme);
            } else {
                holder.background.setImageResource(R.drawable.red_packet_item_bg);
            }
        } else {
            holder.background.setImageResource(R.drawable.red_packet_item_bg);
        }

        return convertView;
    }

    class RedPacketListViewHolder {
        SimpleDraweeView avatar;
        EmojiTextView nickname;
        TextView levelText;
        TextView timeText;
        TextView goldText;
        TextView boomNumText;
        ImageView background;
    }
}
