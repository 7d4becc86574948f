/*
 * The list is filled when the view is created. The charm request runs first, and only its reply
 * starts the wealth request, so the adapter gets both lists in one setRankData call. Each run of
 * onCreateView makes a new adapter and sends both requests again.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.HofRankAdapter;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * 名人堂: the first three of every past week, charm and wealth side by side, one row per issue.
 */
public class HallOfFameFragment extends Fragment {

    private final RewardRankService rankApi = ServiceFactory.createService(RewardRankService.class);
    private HofRankAdapter adapter;

    public static HallOfFameFragment newInstance() {
        return new HallOfFameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hof_rank, container, false);
        adapter = new HofRankAdapter(getActivity());
        ((ListView) view.findViewById(R.id.hof_rank_listview)).setAdapter(adapter);
        loadHallOfFame();
        return view;
    }

    /**
     * Loads the charm list, then the wealth list, and shows both together.
     */
    private void loadHallOfFame() {
        rankApi.getCharmHallOfFame(RewardRankService.WEEK, new ApiCallback<Map>(getActivity()) {
            @Override
            protected void onResponse(Map charm, Response response) {
                // Kept in a final local so the inner callback can hand it over together with the
                // wealth list.
                final List<Map> charmList = (List<Map>) charm.get("list");
                // Nested inside the charm reply: if the charm request fails, the wealth request is
                // never sent and the adapter stays empty.
                rankApi.getWealthHallOfFame(RewardRankService.WEEK, new ApiCallback<Map>(context) {
                    @Override
                    protected void onResponse(Map wealth, Response response) {
                        // The two lists are handed over as returned, with no check that their
                        // lengths match.
                        adapter.setRankData(charmList, (List<Map>) wealth.get("list"));
                    }
                });
            }
        });
    }
}
