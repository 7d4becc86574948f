/*
 * Lists jackpot records, each a Map with a nested "user" Map, and shows the avatar, nickname, time
 * and jackpot amount for each. addRecords appends pages and refreshes the list. getView recycles
 * rows through a holder and reads each record through getRecord, which getItem also uses.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JackPotRecordAdapter extends BaseAdapter{
    private Context context;
    private List<Map> records=new ArrayList<Map>();
    /**
     * Overwritten with the user of whichever row was bound last; it keeps no per-row state.
     */
    private Map user;

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters here, this returns the record Map itself.
        return getRecord(position);
    }
    public JackPotRecordAdapter(Context context){
        this.context=context;
    }
    public void addRecords(List<Map> records){
        // Appends, so passing the same page twice repeats its rows.
        this.records.addAll(records);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return records.size();
    }
    public Map getRecord(int position){
        return records.get(position);
    }
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        JackPotRecordHolder holder;
        if(view==null){
            holder=new JackPotRecordHolder();
            view= LayoutInflater.from(context).inflate(R.layout.layout_jack_pot_record_item,null);
            holder.avatar=(SimpleDraweeView)view.findViewById(R.id.jack_pot_item_avatar);
            holder.nickname=(EmojiTextView)view.findViewById(R.id.jack_pot_item_nickname);
            holder.time=(TextView)view.findViewById(R.id.jack_pot_item_time);
            holder.gold=(TextView)view.findViewById(R.id.jack_pot_item_gold);
            view.setTag(holder);
        }else{
            holder=(JackPotRecordHolder) view.getTag();
        }
        // The nested user Map must hold avatarUrl and nickname; toString is called on both.
        user=(Map)getRecord(position).get("user");
        holder.avatar.setImageURI(user.get("avatarUrl").toString());
        holder.nickname.setText(user.get("nickname").toString());
        // dateCreated must be a Double; it is truncated to a long before DateUtils.formatTime
        // formats it.
        long time=((Double)records.get(position).get("dateCreated")).longValue();
        holder.time.setText(DateUtils.formatTime(time, 4));
        // Html.fromHtml renders the amount in color and enlarged by two nested big tags; the
        // amount is truncated, so 88.0 shows as 88.
        holder.gold.setText(Html.fromHtml("彩金" + " <font color = '#F39800'><big><big>" + ((Double) records.get(position).get("jackPotGold")).intValue() + "</font></big></big> 钻石"));
        return view;
    }
    /**
     * Private holder, so only this adapter reads these cached views.
     */
    private class JackPotRecordHolder{
        private SimpleDraweeView avatar;
        private EmojiTextView nickname;
        private TextView time;
        private TextView gold;
    }
}
