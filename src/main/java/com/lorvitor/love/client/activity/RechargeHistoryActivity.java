/*
 * Shows the user's paged recharge history in a pull-to-refresh list. onCreate wires the views,
 * hides an inflated error panel whose retry button puts the list back into its refreshing state,
 * and starts refreshing at once. The refresh listener and the result callback are both given this
 * activity, and initActionBar asks the order service for the next page of 20, starting at the
 * adapter's current count. Loaded records reach the inner adapter through addItems, which appends
 * them and redraws each row with a date, a diamond amount and a payment-type label.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.OrderService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RechargeHistoryActivity extends BaseActivity implements
        View.OnClickListener {

    TextView goldHistoryText;
    PullToRefreshListView listView;
    RechargeHistoryAdapter adapter;
    ViewStub historyViewStub;
    private View exceptionView;
    private Button retryButton;
    boolean loading;
    private final OrderService api = ServiceFactory.createService(OrderService.class);

    List<Map> records = new ArrayList<Map>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rechargehistory);

        goldHistoryText = (TextView) findViewById(R.id.rechange_gold_history);
        listView = (PullToRefreshListView) findViewById(R.id.recharge_history_listview);
        historyViewStub = (ViewStub) findViewById(R.id.score_history_viewstub);
        // The stub is inflated at once so the retry button can be found and wired; the panel then
        // stays hidden until something makes it visible.
        exceptionView = historyViewStub.inflate();
        exceptionView.setVisibility(View.GONE);
        retryButton = (Button) exceptionView
                .findViewById(R.id.common_button_exception);
        retryButton.setOnClickListener(this);

        adapter = new RechargeHistoryAdapter(this);
        listView.setAdapter(adapter);
        // PULL_FROM_END means only pulling up at the bottom of the list triggers the refresh
        // listener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.getLoadingLayoutProxy().setLoadingDrawable(null);
        listView.getLoadingLayoutProxy().setRefreshingLabel(
                getResources().getString(R.string.common_label_refreshinglabel));
        listView.setOnRefreshListener(new RechargeHistoryRefreshListener(this));


        // Starting in the refreshing state at launch shows the loading footer before any data
        // exists; the retry button makes the same call.
        listView.setRefreshing();
    }

    final void initActionBar() {

        // The offset is the number of rows already held, so pages follow on from each other: with
        // 40 rows shown, the request asks for records 40 through 59.
        api.queryGoldOrder(adapter.getCount(), 20, new RechargeHistoryCallback(this, this, true));
    }

    public class RechargeHistoryAdapter extends BaseAdapter {

        private List<Map> items = new ArrayList<Map>();
        final LayoutInflater inflater;

        public RechargeHistoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Appends rather than replaces, so repeated pages accumulate; notifyDataSetChanged makes
         * the list redraw with the new count.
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated only when the list offers none, and its
            // three text views are cached in the tag so that reuse skips findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_rechargehistory_adapter, parent, false);
                holder = new ViewHolder();
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_recharge_time);
                holder.goodsText = (TextView) convertView.findViewById(R.id.tv_recharge_goods);
                holder.typeText = (TextView) convertView.findViewById(R.id.rechange_history_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // dateCreated must arrive as a Double holding epoch milliseconds, as generic JSON maps
            // hold numbers; it is truncated to long and formatted as year-month-day hour:minute in
            // the device's default time zone, and any other type fails the cast.
            String date = format.format(new Date(((Double) items.get(position).get("dateCreated")).longValue()));

            holder.dateText.setText(date);
            // gold is also a Double truncated to int, so a value of 60.0 is shown as "+60钻石".
            holder.goodsText.setText("+" + ((Double) items.get(position).get("gold")).intValue() + "钻石");

            // payType is matched by its string form; ALIPAY, WXPAY and UNIONPAY get their own
            // labels, every other value falls to the score label, and a missing payType throws on
            // toString.
            if (items.get(position).get("payType").toString().equals("ALIPAY")) {
                holder.typeText.setText(getResources().getString(R.string.rechange_type_ali));
            } else if (items.get(position).get("payType").toString().equals("WXPAY")) {
                holder.typeText.setText(getResources().getString(R.string.rechange_type_wx));
            } else if (items.get(position).get("payType").toString().equals("UNIONPAY")) {
                holder.typeText.setText(getResources().getString(R.string.rechange_type_union));
            } else {
                holder.typeText.setText(getResources().getString(R.string.rechange_type_score));
            }

            return convertView;
        }

        public class ViewHolder {
            TextView dateText;
            TextView goodsText;
            TextView typeText;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_button_exception:
                // Retrying re-enters the refreshing state, the same entry point used at launch.
                listView.setRefreshing();
                break;

        }
    }
}
