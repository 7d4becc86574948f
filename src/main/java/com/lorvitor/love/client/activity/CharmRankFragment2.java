/*
 * Shows the weekly charm ranking with a separate row for the current user. onCreate reads the
 * issue argument and loads the user from UserDao. onCreateView binds the views, inflates and hides
 * the empty stub, and creates the adapter. onActivityCreated starts the first request, and
 * CharmRankCallback2 fills the list and the own row through the package-visible fields. The retry
 * button repeats the request, and the award button opens RankWeekGetAwardActivity.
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

public class CharmRankFragment2 extends Fragment implements
    View.OnClickListener {
  /**
   * The stub is inflated once in onCreateView. After that, its setVisibility shows or hides the
   * inflated empty view, which is how the callback toggles it.
   */
  ViewStub emptyStub;
  private View emptyView;
  private Button retryButton;
  private FixedListView listView;
  /**
   * The callback passes each reply to this adapter, and it checks the adapter's count to choose
   * between the empty view and a plain error.
   */
  CharmRankAdapter2 adapter;
  private TextView awardButton;
  /**
   * The current user, read in onCreate, whose sex decides whether the callback shows the own-rank
   * row.
   */
  User user;
  SimpleDraweeView avatarView;
  TextView wealthView, levelView;
  TextView nicknameView,ageView;
  TextView rankingView;
  TextView rankLine;
  RelativeLayout selfItemLayout;
  private RewardRankService rankApi = ServiceFactory.createService(RewardRankService.class);
  /**
   * Per instance, read from the fragment arguments in onCreate.
   */
  private int issue;	//第几期

public static CharmRankFragment2 newInstance(int issue){
	  // Stored in the fragment arguments so each instance keeps its own issue.
	  CharmRankFragment2 fragment=new CharmRankFragment2();
	  Bundle args=new Bundle();
	  args.putInt("issue",issue);
	  fragment.setArguments(args);
	return fragment;

}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments are set only by newInstance, so a fragment created any other way has none to read
    // here.
    issue = getArguments().getInt("issue");

    user = UserDao.getInstance().getUser(AppPreferences.getUserId());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.newrank_charm, container, false);
      rankLine=(TextView) view.findViewById(R.id.newrank_charm_line);
      emptyStub = (ViewStub)
        view.findViewById(R.id.rank_charm_viewstub);

      // The stub is inflated right away and hidden, so the retry button exists and gets its
      // listener before any load can fail.
      emptyView = emptyStub.inflate();
      emptyView.setVisibility(View.GONE);
      retryButton = (Button) emptyView.findViewById(R.id.common_button_exception);
      retryButton.setOnClickListener(this);

    listView = (FixedListView)
      view.findViewById(R.id.rank_charm_listview);

      listView.setFocusable(false);

      awardButton=(TextView)view.findViewById(R.id.rank_charm_getaward);
    wealthView = (TextView) view.findViewById(R.id.newrank_charm_friendship_yourself);
    avatarView=(SimpleDraweeView)view.findViewById(R.id.newrank_charm_avator_yourself);
    levelView=(TextView)view.findViewById(R.id.newrank_charm_level_yourself);
    nicknameView=(TextView)view.findViewById(R.id.newrank_charm_nickname_yourself);
    ageView=(TextView)view.findViewById(R.id.newrank_charm_age_yourself);
    rankingView=(TextView)view.findViewById(R.id.newrank_charm_ranking_yourself);
      selfItemLayout = (RelativeLayout)view.findViewById(R.id.rank_item_yourself);
      awardButton.setOnClickListener(this);
    adapter = new CharmRankAdapter2(getActivity());
    listView.setAdapter(adapter);

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The first load waits until the activity exists, because the callback is built with
    // getActivity() as its context.
    loadRank();
  }

  private void loadRank() {

      // Passes fixed values ("week", "wealth", 0 and 20) and true as the callback's showDialog
      // flag.
      rankApi.getRankByType("week","wealth",0,20,new CharmRankCallback2(this, getActivity(), true));

  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.common_button_exception:
                // Retry sends the same request again with a new callback.
                loadRank();
        break;
        case R.id.rank_charm_getaward:
            // The award screen always receives sex "M" together with this fragment's issue.
            Intent intent=new Intent(getActivity(), RankWeekGetAwardActivity.class);
            intent.putExtra("sex","M");
            intent.putExtra("issue",issue);
            startActivity(intent);
            break;
      default:
        break;

    }
  }


}
