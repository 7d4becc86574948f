/*
 * Shows one page of the weekly charm ranking in a list and lets the user open the award screen for
 * it. newInstance stores the issue number in the arguments, and onCreate reads it back and loads
 * the signed-in user. onCreateView binds the views and attaches an empty CharmRankAdapter2, then
 * onActivityCreated fires the first ranking request, whose result goes to CharmRankCallback. The
 * first load and the retry button in the stubbed empty view both go through loadRank, which pages
 * from the adapter's current size.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.CharmRankAdapter2;
import com.lorvitor.love.client.view.FixedListView;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.util.AppPreferences;

public class CharmRankFragment extends Fragment implements View.OnClickListener{
	private FixedListView listView;
	private TextView awardButton;
	
	/**
	 * The issue passed to newInstance for this instance, read from the fragment arguments in
	 * onCreate; it goes to the award screen.
	 */
	private int issue;
	TextView yourFriendship,yourLevel,yourNickname,yourAge,yourRanking;
	SimpleDraweeView yourAvatar;
	RelativeLayout yourItemLayout;
	CharmRankAdapter2 rankAdapter;
	User currentUser;
	ViewStub emptyStub;
	private View emptyView;
	private Button emptyButton;
	/**
	 * One service proxy per fragment instance, created at construction, so it exists before
	 * onActivityCreated issues the first request.
	 */
	private RewardRankService rankApi= ServiceFactory.createService(RewardRankService.class);;
	
	TextView lineText;

	/**
	 * Use this instead of the constructor: the issue goes into the arguments Bundle, which the
	 * framework hands back when it recreates the fragment from saved state.
	 */
	public static CharmRankFragment newInstance(int position){
		CharmRankFragment newFragment=new CharmRankFragment();
		Bundle args=new Bundle();
		args.putInt("issue",position);
		newFragment.setArguments(args);
		return newFragment;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Assumes the fragment was built with newInstance; without arguments getArguments()
		// returns null and this line throws.
		issue=getArguments().getInt("issue");
		// Looks the user up by the id stored in preferences, once per creation of the fragment.
		currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view=inflater.inflate(R.layout.newrank_charm, container, false);
		lineText = (TextView)view.findViewById(R.id.newrank_charm_line);
		emptyStub = (ViewStub)view.findViewById(R.id.rank_charm_viewstub);
		// Inflating the stub swaps in the empty/error layout right away so its retry button can be
		// found and wired here; the layout starts GONE.
		emptyView = emptyStub.inflate();
		emptyView.setVisibility(View.GONE);
		emptyButton = (Button)emptyView.findViewById(R.id.common_button_exception);
		
		// The retry button shares onClick with the award button and reloads through loadRank.
		emptyButton.setOnClickListener(this);
		listView=(FixedListView)view.findViewById(R.id.rank_charm_listview);
		listView.setFocusable(false);
		awardButton=(TextView)view.findViewById(R.id.rank_charm_getaward);
		
		yourFriendship = (TextView)view.findViewById(R.id.newrank_charm_friendship_yourself);
		yourAvatar = (SimpleDraweeView)view.findViewById(R.id.newrank_charm_avator_yourself);
		yourLevel = (TextView)view.findViewById(R.id.newrank_charm_level_yourself);
		yourNickname = (TextView)view.findViewById(R.id.newrank_charm_nickname_yourself);
		yourAge = (TextView)view.findViewById(R.id.newrank_charm_age_yourself);
		yourRanking = (TextView)view.findViewById(R.id.newrank_charm_ranking_yourself);
	
		yourItemLayout=(RelativeLayout)view.findViewById(R.id.rank_item_yourself);
		
		awardButton.setOnClickListener(this);
		
		
		// Starts empty; loadRank uses its count as the paging offset, so the first request asks
		// from 0.
		rankAdapter = new CharmRankAdapter2(this.getActivity());
		listView.setAdapter(rankAdapter);
		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadRank();

	}
	
	private void loadRank() {
		// Pages by what the adapter already holds: with 0 rows the request is offset 0, limit 20;
		// with 20 rows a retry asks offset 20, limit 20.
		int offset = rankAdapter.getCount();
		rankApi.getRankByType("week", "charm", offset, 20, new CharmRankCallback(this,this.getActivity(),true));
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the award screen with sex "F" and this page's issue.
		case R.id.rank_charm_getaward:
			Intent intent=new Intent(getActivity(),RankWeekGetAwardActivity.class); 
			intent.putExtra("sex", "F");
			intent.putExtra("issue", issue);
			startActivity(intent);
			break;
		// Retry continues from the rows already in the adapter rather than starting over at 0.
		case R.id.common_button_exception:
			loadRank();
			break;
		default:
			break;
		}
	}
}
