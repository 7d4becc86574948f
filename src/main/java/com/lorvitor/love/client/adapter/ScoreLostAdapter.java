/*
 * Lists outgoing score transactions as rows. Each transaction is a parsed map with type, amount,
 * status and lastUpdated. A row shows a label, a negative amount in yuan, a timestamp and a
 * colored status. addItems appends entries and redraws, while getView recycles rows through
 * ScoreLostViewHolder.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvitor.love.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScoreLostAdapter extends BaseAdapter {

    /**
     * Only grows: addItems appends to this list and nothing here clears or replaces it.
     */
    private List<Map> items = new ArrayList<Map>();
    private Context context;

    public ScoreLostAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Appends rather than replaces, so passing the same page twice shows its rows twice.
     */
    public void addItems(List<Map> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ScoreLostViewHolder scoreLostViewHolder;

        // New rows inflate the item layout and cache the four text views in the tag. Recycled rows
        // take the cached holder back, so every view must be reset below.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.scorelostadapteritem, parent, false);
            scoreLostViewHolder = new ScoreLostViewHolder();

            scoreLostViewHolder.typeView = (TextView) convertView.findViewById(R.id.score_lost_type);
            scoreLostViewHolder.rechangeValueView = (TextView) convertView.findViewById(R.id.score_rechange_value);
            scoreLostViewHolder.timeView = (TextView) convertView.findViewById(R.id.score_lost_time);
            scoreLostViewHolder.stateView = (TextView) convertView.findViewById(R.id.score_lost_state);
            convertView.setTag(scoreLostViewHolder);
        } else {
            scoreLostViewHolder = (ScoreLostViewHolder) convertView.getTag();
        }


        // lastUpdated holds milliseconds as a Double, which is narrowed to long for Date. It is
        // formatted with the device's default time zone to minute precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(new Date(((Double) items.get(position).get("lastUpdated")).longValue()));
        scoreLostViewHolder.timeView.setText(date);

        String type = (String) items.get(position).get("type");
        // Casting the Object to double unboxes a stored Double.
        double amount = (double) items.get(position).get("amount");

        // GOLD amounts are divided by 100 and shown with two decimals, labeled 购买钻石 (buy
        // diamonds). For example, 1234.0 gives -12.34元.
        if (type.equals("GOLD")) {
            scoreLostViewHolder.typeView.setText("购买钻石");
            scoreLostViewHolder.rechangeValueView.setText(String.format(Locale.CHINA, "-%.2f元", amount / 100));
        } else if (type.equals("MONEY")) {
            scoreLostViewHolder.typeView.setText("提现到支付宝");
            scoreLostViewHolder.rechangeValueView.setText("-" + amount + "元");
        }

        // INPROCESS shows 审核中 (under review), FAILED shows 失败 (failed) in red, and SUCCESS shows
        // 成功 (success). The first and last share one color. Other statuses leave the previous text
        // and color in place.
        if (items.get(position).get("status").equals("INPROCESS")) {
            scoreLostViewHolder.stateView.setText("审核中");
            scoreLostViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.friendship_value));
        } else if (items.get(position).get("status").equals("FAILED")) {
            scoreLostViewHolder.stateView.setText("失败");
            scoreLostViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.red));
        } else if (items.get(position).get("status").equals("SUCCESS")) {
            scoreLostViewHolder.stateView.setText("成功");
            scoreLostViewHolder.stateView.setTextColor(context.getResources().getColor(R.color.friendship_value));
        }

        return convertView;
    }

    public class ScoreLostViewHolder {

        TextView timeView;
        TextView rechangeValueView;
        TextView stateView;
        TextView typeView;

    }
}
