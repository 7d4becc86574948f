/*
 * Shows one ranking as a gallery. Creating the view sets the subclass's adapter and this fragment
 * as both listeners, then asks the server for entries 0 to 20 of the ranking. The reply's users
 * and their values go to the users list and, through addItems, to the subclass. Selecting an entry
 * passes its position to select. Clicking one opens that user's home page, looked up by the same
 * position in users.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * One page of CharmRankActivity or WealthRankActivity: a gallery of the first 20 users of a
 * ranking. Each entry of the reply holds a "user" map and its value under rankType + "Record".
 */
abstract class RankGalleryFragment extends Fragment implements AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener {

    private final RewardRankService rankApi = ServiceFactory.createService(RewardRankService.class);
    /**
     * Users in reply order. onItemClick reads this list by gallery position, so it must stay in
     * the order handed to addItems.
     */
    private final List<Map> users = new ArrayList<Map>();
    private final String rank, rankType;

    RankGalleryFragment(String rank, String rankType) {
        this.rank = rank;
        this.rankType = rankType;
    }

    abstract BaseAdapter createAdapter();

    /**
     * Gets the users and their rank values as two lists of equal length that match index for
     * index, since each reply entry adds one item to each.
     */
    abstract void addItems(List<Map> items, List<Integer> values);

    abstract void select(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newrank_gallery, container, false);
        Gallery gallery = (Gallery) view.findViewById(R.id.newrank_gallery);
        gallery.setAdapter(createAdapter());
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(this);
        // A recreated view starts a new request, so the old users are dropped to keep positions
        // matching the new reply.
        users.clear();
        // Sent in the order the other rank pages use: rank first, then the type.
        rankApi.getRankByType(rank, rankType, 0, 20, new ApiCallback<Map>(getActivity()) {
            @Override
            protected void onResponse(Map map, Response response) {
                List<Map> list = (List<Map>) map.get("list");
                List<Map> items = new ArrayList<Map>();
                List<Integer> values = new ArrayList<Integer>();
                for (Map entry : list) {
                    items.add((Map) entry.get("user"));
                    // Numbers arrive as Double and are cut to int. With rankType "charm" the value
                    // is read from "charmRecord", so 1234.0 becomes 1234.
                    values.add(((Double) entry.get(rankType + "Record")).intValue());
                }
                users.addAll(items);
                addItems(items, values);
            }
        });
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        select(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PersonalHomePageActivity.class);
        // The id is also a Double in the map and is passed as a long under the "userId" extra.
        intent.putExtra("userId", ((Double) users.get(position).get("userId")).longValue());
        startActivity(intent);
    }
}
