/*
 * Shows a list of red packet records, each a Map whose numbers arrive as Double values. setRecords
 * replaces the list and picks one of two modes. In red packet mode each row shows a fixed caption
 * and a claim status worked out from status, receiveUser and remaindGold. In the other mode each
 * row shows its nickname and the status is hidden. addRecords appends to the current list, and
 * getRecordId reads a row's id.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedPacketRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount returns 0 before any records are set.
     */
    private List records = new ArrayList();
    private boolean redPacketMode;

    public RedPacketRecordAdapter(Context context) {
        this.context = context;
    }

    public void setRecords(List records, boolean redPacketMode) {
        this.records = records;
        this.redPacketMode = redPacketMode;
        this.notifyDataSetChanged();
    }

    public void addRecords(List list) {

        // Appends to whatever list setRecords last supplied, so that list must accept additions.
        this.records.addAll(list);
        this.notifyDataSetChanged();
    }

    public long getRecordId(int position) {

        // The id is stored as a Double and truncated. For example, 1234.0 gives 1234.
        return (long) ((Double) ((Map) this.records.get(position)).get("id")).doubleValue();
    }

    @Override
    public int getCount() {
        return this.records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record. Callers that need a record's id use
        // getRecordId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RecordViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.red_packet_record_list_item, parent, false);
            holder = new RecordViewHolder();

            holder.gold = (TextView) convertView.findViewById(R.id.red_packet_record_listitem_gold);
            holder.time = (TextView) convertView.findViewById(R.id.red_packet_record_listitem_time);
            holder.status = (TextView) convertView.findViewById(R.id.red_packet_record_listitem_status);
            holder.nickname = (EmojiTextView) convertView.findViewById(R.id.red_packet_record_listitem_username);

            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        holder.time.setText(CommonUtils.formatTimeAgo((long) ((Double) ((Map) this.records.get(position)).get("dateCreated")).doubleValue()));

        // A jackPotGold entry adds a second amount after the diamonds. For example, gold 20.0 and
        // jackPotGold 5.0 show 20 and 5. intValue drops any fraction.
        if (((Map) this.records.get(position)).get("jackPotGold") != null) {
            holder.gold.setText(((Double) ((Map) this.records.get(position)).get("gold")).intValue() + "钻石+" + ((Double) ((Map) this.records.get(position)).get("jackPotGold")).intValue() + "彩金");
        } else {
            holder.gold.setText(((Double) ((Map) this.records.get(position)).get("gold")).intValue() + "钻石");
        }

        if (redPacketMode) {
            holder.nickname.setText("红包扫雷");
            holder.status.setVisibility(View.VISIBLE);
            String status = ((Map) this.records.get(position)).get("status").toString();
            if (status.equals("FINISH")) {
                List receiveUser = (List) ((Map) this.records.get(position)).get("receiveUser");
                // A finished packet with exactly five receivers is shown as fully claimed. With
                // fewer receivers, or none, remaindGold is shown as the amount returned.
                if (receiveUser != null && receiveUser.size() == 5) {
                    holder.status.setText(Html.fromHtml("<font color='#e83928'>" + "已领完" + "</font>"));
                } else {
                    int gold = ((Double) (((Map) this.records.get(position)).get("remaindGold"))).intValue();
                    holder.status.setText(Html.fromHtml("<font color='#b5b5b6'>" + "退回" +  gold + "钻石" + "</font>"));
                }
            } else {
                List receiveUser2 = (List) ((Map) this.records.get(position)).get("receiveUser");
                // An unfinished packet shows how many of its five parts were claimed. For example,
                // two receivers give 2/5, and a missing list counts as 0.
                if (receiveUser2 == null) {
                    holder.status.setText(Html.fromHtml("<font color='#e83928'>" + "已领取0/5个" + "</font>"));
                } else {
                    holder.status.setText(Html.fromHtml("<font color='#e83928'>" + "已领取" + receiveUser2.size() + "/5个" + "</font>"));
                }
            }
        } else {
            // Outside red packet mode every record needs a non-null nickname, since toString is
            // called on it.
            holder.nickname.setText(((Map) this.records.get(position)).get("nickname").toString());
            holder.status.setVisibility(View.GONE);
        }

        return convertView;
    }

    class RecordViewHolder {

        TextView time;
        TextView gold;
        TextView status;
        EmojiTextView nickname;
    }
}
