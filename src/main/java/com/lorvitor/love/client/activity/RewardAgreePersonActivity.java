/*
 * Lists the people who agreed to a reward and lets the user pick one to accept. onCreate reads the
 * reward id, host id and text from the intent, attaches a RewardAgreeAdapter and requests the
 * agree details for RewardAgreeInfoCallback. Tapping the prize view swaps it for the save button
 * and makes the list checkable. Tapping save then sends the selected user and the gift's id
 * through acceptContent.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RewardAgreeAdapter;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.util.AppPreferences;

import java.util.Map;

public class RewardAgreePersonActivity extends BaseActivity implements View.OnClickListener {
	String rewardText;
	Long rewardId;
	Long rewardUserId;
	private RewardRankService rewardService = ServiceFactory.createService(RewardRankService.class);
	RewardAgreeAdapter agreeAdapter;
	TextView agreeCountText;
	TextView selectWinnerView;
	ImageView selectWinnerLayout;
	Map winnerUser;
	Map gift;
	/**
	 * Looked up when the activity object is constructed, before onCreate runs, using the stored
	 * user id.
	 */
	User currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
	private Long agreeState;
	private Long userId;
	private ListView personList;
	private ImageView backButton;
	int giftAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_agree_person);
		rewardText = getIntent().getStringExtra("rewardText");
		backButton = (ImageView) findViewById(R.id.reward_agree_back);
		agreeCountText = (TextView) findViewById(R.id.reward_agree_title);
		selectWinnerView = (TextView) findViewById(R.id.reward_agree_prise);
		selectWinnerLayout = (ImageView) findViewById(R.id.reward_agree_save);
		personList = (ListView) findViewById(R.id.reward_agree_person_list);
		backButton.setOnClickListener(this);
		selectWinnerView.setOnClickListener(this);
		selectWinnerLayout.setOnClickListener(this);
		// Both ids fall back to 0 when the intent lacks them.
		rewardId = getIntent().getLongExtra("rewardId", 0L);
		rewardUserId = getIntent().getLongExtra("hostId", 0L);
		agreeAdapter = new RewardAgreeAdapter(RewardAgreePersonActivity.this);
		personList.setAdapter(agreeAdapter);
		initActionBar();
	}

	private void initActionBar() {
		rewardService.getAgreeDetail(rewardId, new RewardAgreeInfoCallback(this,
				this));
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.reward_agree_back:
			finish();
			break;
		case R.id.reward_agree_prise:
			selectWinnerView.setVisibility(View.GONE);
			selectWinnerLayout.setVisibility(View.VISIBLE);
			agreeAdapter.setCheckable(true);
			break;
		case R.id.reward_agree_save:
			// Holds the user id selected in the adapter; it is unboxed below, so a selection must
			// exist.
			agreeState = agreeAdapter.getSelectedUserId();
			// gift must be set before save is tapped, and its "id" must be a Double, which is
			// narrowed to long.
			userId = ((Double) gift.get("id")).longValue();
			// The request is sent only when the selected id is not 1; the third argument is the
			// gift's id, stored in userId.
			if (agreeState.longValue() != 1L) {
				rewardService.acceptContent(rewardId.longValue(), agreeState.longValue(), userId.longValue(),
						new RewardAgreeSendCallback(this, this));
			}
			break;
		}

	}
}
