/*
 * Shows a growing list of prize records, each a Map of fields, as rows with a prize name, creation
 * time, gold cost and status. Callers append pages through addItems, which refreshes the list.
 * getView then reads the Map at each position and fills a recycled row through a cached holder.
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
import java.util.List;
import java.util.Map;

public class AcceptPrizeAdapter extends BaseAdapter{
    /**
     * Rows only accumulate here; nothing in this class removes or replaces them.
     */
    private List<Map> items=new ArrayList<Map>();
    private Context context;
    private final LayoutInflater inflater;
    public AcceptPrizeAdapter(Context context){
        this.context=context;
        inflater=LayoutInflater.from(context);
    }
    /**
     * Appends rather than replaces, so passing the same page twice shows those rows twice.
     */
    public void addItems(List<Map> items){
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int arg0) {
        // Returns the position itself, not the Map at that position.
        return arg0;
    }
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        AcceptPrizeHolder holder;
        // A fresh formatter is built on every bind, and the pattern gives minute precision.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (view == null) {
            holder = new AcceptPrizeHolder();
            view = inflater.inflate(R.layout.acceptprize_item, arg2, false);
            holder.prizeName=(TextView)view.findViewById(R.id.acceptprize_item_prizename);
            holder.time=(TextView)view.findViewById(R.id.acceptprize_item_time);
            holder.status=(TextView)view.findViewById(R.id.acceptprize_status);
            holder.goldAmount=(TextView)view.findViewById(R.id.acceptprize_out_gold_amount);
            view.setTag(holder);
        } else {
            holder = (AcceptPrizeHolder) view.getTag();
        }
        // dateCreated must be a Double holding epoch milliseconds; longValue drops any fraction
        // before formatting.
        holder.time.setText(format.format(Long.valueOf(((Double)items.get(position).get("dateCreated")).longValue())));
        holder.prizeName.setText(items.get(position).get("name").toString());
        // The gold value is truncated to an int, so 120.0 shows as 120 inside the cost label.
        holder.goldAmount.setText("消耗"+((Double)items.get(position).get("gold")).intValue()+"钻石");
        // Only type "GIFT" gets the first status label; every other type value gets the second
        // one.
        if(items.get(position).get("type").toString().equals("GIFT")){
            holder.status.setText("已发放");
        }else{
            holder.status.setText("已存入零钱");
        }
        return view;
    }
    public class AcceptPrizeHolder{
        TextView prizeName;
        TextView time;
        TextView status;
        TextView goldAmount;
    }
}
