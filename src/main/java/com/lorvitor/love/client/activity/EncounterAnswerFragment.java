/*
 * Shows the answers to one question as a pull-to-refresh list, loaded in pages of 8 through
 * UserService.getSocietyList. Offset 0 goes through AnswerRefreshCallback. Later pages use the
 * adapter's row count as the offset and go through AnswerMoreCallback. Both callbacks write
 * societyList, hasMore and the list mode straight into this fragment's package-visible fields.
 * Views are built in onCreateView; onActivityCreated then reads the arguments set by newInstance
 * and attaches the listeners, so listView exists before any listener or callback touches it.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.SocietyListAdapter2;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EncounterAnswerFragment extends Fragment implements View.OnClickListener {

	private final UserService api = ServiceFactory
            .createService(UserService.class);
    private String dataType;
    private long questionId;

    /**
     * Holds only the most recent page, because each callback overwrites it; the adapter keeps the
     * rows gathered so far.
     */
    List<Map> societyList = new ArrayList<>();
    SocietyListAdapter2 adapter;
    public PullToRefreshListView listView;

    /**
     * This is a boxed Boolean, so it stays null until the first response arrives.
     */
    Boolean hasMore;
    private ImageView writeButton;
    private MenuItem searchItem = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must have been set, normally by newInstance; without them getArguments returns
        // null and this line throws.
        this.dataType = ((Bundle)this.getArguments()).getString("dataType");
        this.questionId = ((Bundle)this.getArguments()).getLong("questionId");

        // initListeners also requests the first page, and onResume requests it again, so the first
        // display sends two offset-0 requests.
        this.initListeners();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_encounter_answer, container, false);
		this.initViews(view);
		return view;
	}

	/**
	 * Values go into the argument Bundle so they survive the fragment being recreated;
	 * questionTitle is read later by the menu item and the write button.
	 */
	public static EncounterAnswerFragment newInstance(String type, long questionId, String questionTitle) {
		EncounterAnswerFragment fragment = new EncounterAnswerFragment();
		Bundle args = new Bundle();
		args.putString("dataType", type);
		args.putLong("questionId", questionId);
		args.putString("questionTitle", questionTitle);
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public void onStop() {
        super.onStop();
        // Stops any audio the adapter is playing once the fragment is no longer visible.
        this.adapter.stopVoice();
    }
	
	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, when adapter is still null, hence the null
        // check.
        if (!isVisibleToUser) {
            if(adapter != null) {
                this.adapter.stopVoice();
                this.adapter.notifyDataSetChanged();
            }
        }
    }
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.newencounteranswerlist, menu);
        this.searchItem = menu.findItem(R.id.newencounter_answer_text_onfocus);
        super.onCreateOptionsMenu(menu, inflater);
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
		switch(id) {
		case R.id.newencounter_answer_text_onfocus:
	        Intent intent = new Intent(getActivity(), SocietyActivity.class);
	        intent.putExtra("questionId", this.questionId);
	        intent.putExtra("questionTitle", this.getArguments().getString("questionTitle")); 
	        startActivity(intent);
			break;
		default:
			break;
		}
		// Returning true for every item, even ones not matched above, marks each menu event as
		// handled here.
		return true;
    }

    private void initViews(View view) {
    	this.listView = (PullToRefreshListView) view.findViewById(R.id.society_list);
    	this.writeButton = (ImageView) view.findViewById(R.id.newencounter_list_write);
    	this.writeButton.setOnClickListener(this);
    	// The loading-layout proxy covers only the ends the current mode shows. Here
    	// PULL_FROM_START clears the top's refreshing label, and PULL_FROM_END below clears the
    	// bottom's drawable. The list stays in PULL_FROM_END until a callback changes the mode.
    	this.listView.setMode(Mode.PULL_FROM_START);
    	this.listView.getLoadingLayoutProxy().setRefreshingLabel(null);
    	this.listView.setMode(Mode.PULL_FROM_END);
    	this.listView.getLoadingLayoutProxy().setLoadingDrawable(null);

        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);

        View header = getActivity().getLayoutInflater()
                .inflate(R.layout.newencounter_listview_header, listView, false);
        header.setLayoutParams(param);

        ((ListView) this.listView.getRefreshableView()).addHeaderView(header);

        this.adapter = new SocietyListAdapter2(getActivity());
        this.listView.setAdapter(this.adapter);
    }

    private void initListeners() {
        this.refreshData();

        this.listView.setOnRefreshListener(new AnswerRefreshListener(this));
        ((ListView) this.listView.getRefreshableView()).setOnScrollListener(new AnswerScrollListener(this));
    }

    final void loadMore() {
    	// The adapter's own count leaves out the header, so it equals the number of answers
    	// loaded. For example, after two pages of 8, the next request asks for offset 16 and limit
    	// 8.
    	int count = this.adapter.getCount();
    	int limit = 8;
        this.api.getSocietyList(this.dataType, this.questionId, count, limit,
                new AnswerMoreCallback(this, this.getActivity()));
    }

    /**
     * Always fetches from offset 0; AnswerRefreshCallback then replaces the adapter's rows with
     * that page.
     */
    final void refreshData() {
    	int offset = 0;
    	int limit = 8;
        this.api.getSocietyList(this.dataType,this.questionId, offset, limit,
                new AnswerRefreshCallback(this, this.getActivity()));
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.newencounter_list_write:
        	Intent intent = new Intent(getActivity(), SaveCardActivity.class);
        	intent.putExtra("questionId", this.questionId);
            intent.putExtra("questionTitle", this.getArguments().getString("questionTitle")); 
            startActivity(intent);
            break;
        default:
            break;
        }
	}

}
