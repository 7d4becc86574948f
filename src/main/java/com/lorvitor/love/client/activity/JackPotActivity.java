/*
 * Jackpot records are paged by offset and count: the offset is the adapter's current row count and
 * the page size is 20. The loading flag keeps one request in flight, so a scroll stop during a
 * request does nothing, and hasMore ends paging once a page comes back short. onCreate loads the
 * first page and the scroll listener loads the rest.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.JackPotRecordAdapter;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Jackpot records, 20 at a time; the next page loads when the list stops at its last row.
 */
public class JackPotActivity extends BaseActivity {

    private final UserService redPacketApi = ServiceFactory.createService(UserService.class);
    private JackPotRecordAdapter adapter;
    private boolean hasMore = true;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jack_pot);
        adapter = new JackPotRecordAdapter(this);
        ListView listView = (ListView) findViewById(R.id.jack_pot_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadRecords();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        if (!hasMore || loading) {
            return;
        }
        loading = true;
        // The offset is the number of rows already shown: after two full pages it is 40.
        redPacketApi.getJackPotList(adapter.getCount(), 20, new ApiCallback<Map>(this) {
            @Override
            protected void onResponse(Map map, Response response) {
                loading = false;
                List<Map> records = (List<Map>) map.get("jackPotList");
                // A full page of 20 counts as more to come. With exactly 40 records in total, a
                // third request returns an empty page and only then does paging stop.
                hasMore = records.size() == 20;
                adapter.addRecords(records);
            }

            @Override
            public void failure(retrofit.RetrofitError error) {
                // Clearing the flag on failure lets the next scroll stop retry the same offset.
                loading = false;
                super.failure(error);
            }
        });
    }
}
