/*
 * Lists encounter questions in a pull-to-refresh list, fetched five at a time through
 * getEncounterQuestions. loadQuestions takes an item offset: 0 starts over, and the adapter's row
 * count appends. It sets loading, and QuestionPageCallback clears it on both success and failure;
 * QuestionScrollListener checks the flag before asking for another page. The first page is
 * requested from onCreateView and again on every onResume.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.EncounterAdapter;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionListFragment extends Fragment implements View.OnClickListener {

    private UserService api = ServiceFactory.createService(UserService.class);

    List<Map> questionList = new ArrayList<>();
    EncounterAdapter adapter;
    PullToRefreshListView listView;
    private int page;
    boolean hasMore;
    /** A page is on its way: stopping at the list's end then asks for none. */
    boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_encounter,
                container, false);

        // initViews must run before loadQuestions, because the callback writes to listView and
        // adapter.
        this.initViews(view);
        this.loadQuestions(0);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.adapter.stopVoice();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.loadQuestions(0);
    }

    @Override
    public void onClick(View v) {
    }

    private void initViews(View view) {
        this.listView = (PullToRefreshListView) view.findViewById(R.id.newencounter_question_listview);
        // The proxy changes only the ends the current mode shows: the top's label is cleared under
        // PULL_FROM_START and the bottom's drawable under PULL_FROM_END.
        this.listView.setMode(Mode.PULL_FROM_START);
        this.listView.getLoadingLayoutProxy().setRefreshingLabel(null);
        this.listView.setMode(Mode.PULL_FROM_END);
        this.listView.getLoadingLayoutProxy().setLoadingDrawable(null);

        this.adapter = new EncounterAdapter(this.getActivity());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnRefreshListener(new QuestionRefreshListener(this));
        ((ListView)this.listView.getRefreshableView()).setOnScrollListener(new QuestionScrollListener(this));
    }

    /**
     * offset counts items, not pages. For example, with 10 rows loaded the request asks for items
     * 10 to 14. The callback's page field holds this offset, so its page == 0 test means a fresh
     * start.
     */
    void loadQuestions(int offset) {
        // The flag is set before the request goes out, so a scroll that stops at the end while
        // this page is in flight does not ask again.
        this.loading = true;
        this.api.getEncounterQuestions(offset, 5,
                new QuestionPageCallback(this, this.getActivity(), offset));
    }

}
