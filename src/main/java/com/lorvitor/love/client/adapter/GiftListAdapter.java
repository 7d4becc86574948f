/*
 * Shows gift records as striped rows in a recycled layout, each record a map holding a nested gift
 * map plus amount, charm and a sender or recipient. The isReceived flag, fixed at construction,
 * decides whether each row names the sender or the recipient. setHighlighted switches every row to
 * one shaded background and refreshes. Numbers are read as Double, the type Gson gives JSON
 * numbers in untyped maps, and are truncated to int.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.internal.LinkedTreeMap;
import com.lorvitor.love.R;

import java.util.List;
import java.util.Map;

/*
* Gift List adapter
* */
public class GiftListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Map> gifts;
    private boolean isReceived;
    /**
     * When true, this overrides the even/odd striping for every row.
     */
    private boolean highlighted = false;
    /**
     * Scratch fields reused on each bind; they hold the last sender or recipient map bound, not a
     * per-row value.
     */
    private Map fromUser;
    private Map toUser;

    public GiftListAdapter(Context context, List<Map> gifts, boolean isReceived) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.isReceived = isReceived;
        this.notifyDataSetChanged();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the gift map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView=inflater.inflate(R.layout.personal_gift_item,parent, false);
            holder.icon=(SimpleDraweeView) convertView.findViewById(R.id.personal_gift_icom);
            holder.giftName =(TextView)convertView.findViewById(R.id.personal_gift_name);
            holder.charm =(TextView)convertView.findViewById(R.id.personal_gift_charm);
            holder.fromLabel =(TextView)convertView.findViewById(R.id.personal_gift_from);
            holder.fromName=(TextView)convertView.findViewById(R.id.personal_gift_from_personname);
            convertView.setTag(holder);
        }
        else {
            holder= (ViewHolder) convertView.getTag();
        }

        // "gift" holds a nested map, cast to Gson's LinkedTreeMap, that supplies iconUrl and name.
        LinkedTreeMap gift = (LinkedTreeMap) gifts.get(position).get("gift");
        holder.icon.setImageURI(Uri.parse(gift.get("iconUrl").toString()));
        int amount = ((Double) gifts.get(position).get("amount")).intValue();
        // Amounts 11 and 99 get their own background with white text; any other amount gets black
        // text on a transparent background, so a recycled row drops an earlier special style. For
        // example, an amount of 11.0 becomes 11 and shows "<name> x 11" on the give_gift_11
        // background.
        if(amount==11){
            holder.giftName.setTextColor(context.getResources().getColor(R.color.white));
            holder.giftName.setBackgroundResource(R.drawable.give_gift_11);
        }else if(amount==99){
            holder.giftName.setTextColor(context.getResources().getColor(R.color.white));
            holder.giftName.setBackgroundResource(R.drawable.give_gift_99);
        }else{
            holder.giftName.setTextColor(context.getResources().getColor(R.color.black));
            holder.giftName.setBackgroundResource(R.drawable.give_gift_transparent);
        }
        holder.giftName.setText(gift.get("name").toString()+" x "+String.valueOf(amount));
        // charm is truncated to int and shown after a fixed label with a plus sign, so 5.0 shows
        // "+5".
        holder.charm.setText("魅力值  +" + String.valueOf(((Double) gifts.get(position).get("charm")).intValue()));
        if (isReceived){
            holder.fromLabel.setText("来自");
            // The anonymous case stores a plain string under "from" instead of a map, so it is
            // checked before the cast to Map, which would fail on a string.
            if (gifts.get(position).get("from").equals("匿名")){
                holder.fromName.setText("匿名");
            }else{
                fromUser = (Map) gifts.get(position).get("from");
                holder.fromName.setText(fromUser.get("nickname").toString());
            }
        }else {
            // Sent gifts always name the recipient taken from the "to" map.
            holder.fromLabel.setText("送给");
            toUser = (Map)gifts.get(position).get("to");
            holder.fromName.setText(toUser.get("nickname").toString());
        }



        // Highlighting takes priority; without it, even positions are white and odd ones gray.
        if(highlighted){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_white_shadow));
        }else{
            if (position%2 == 0){
                convertView.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_white));
            }else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_gray));
            }
        }
        return convertView;
    }

    public class ViewHolder {
        SimpleDraweeView icon;
        TextView giftName;
        TextView charm;
        TextView fromLabel;
        TextView fromName;

    }
}
