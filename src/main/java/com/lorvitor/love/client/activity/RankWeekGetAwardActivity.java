/*
 * Shows last week's top three of a ranking and lets the user claim a prize or praise a listed
 * user. onCreate reads the gender and period from the intent, binds the views, then loadData
 * requests the week's status with a callback that receives this activity. Each of the three
 * buttons reads its user map: if the user id matches the signed-in user it calls receiveWeekPrize
 * with that slot's entry from topUserIds, otherwise clickWeekPraise for that user.
 * showRewardDialog presents the outcome in a transparent dialog.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.util.AppPreferences;

import java.util.List;
import java.util.Map;

public class RankWeekGetAwardActivity extends BaseActivity implements View.OnClickListener {

	private RewardRankService api = ServiceFactory.createService(RewardRankService.class);
	RelativeLayout headLayout;
	ImageView firstAwardBg, secondAwardBg, thirdAwardBg;
	TextView firstScore, secondScore, thirdScore, firstNickname, secondNickname, thirdNickname;
	Button firstAwardButton, secondAwardButton, thirdAwardButton;
	/**
	 * Raw list and maps read by onClick; they must be filled before any award button is tapped, or
	 * onClick hits a null.
	 */
	List topUserIds;
	Map firstUser, secondUser, thirdUser;
	private ImageView backgroundImage;
	SimpleDraweeView firstAvatar, secondAvatar, thirdAvatar;
	private String gender, rank;
	private int issue;
	private long selectedUserId;
	private Button rewardButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rank_week_get_award);
		// Extra "sex" from the intent; initActionBar and showRewardDialog call equals on it, so it
		// must be non-null.
		gender = getIntent().getStringExtra("sex");
		issue = getIntent().getIntExtra("issue", 0);
		initActionBar();
		this.loadData();
	}

	private void initActionBar() {
		firstAwardBg = (ImageView) findViewById(R.id.rank_week_get_firstaward_bg);
		secondAwardBg = (ImageView) findViewById(R.id.rank_week_get_secondaward_bg);
		thirdAwardBg = (ImageView) findViewById(R.id.rank_week_get_thirdaward_bg);
		firstScore = (TextView) findViewById(R.id.rank_week_get_firstscore);
		secondScore = (TextView) findViewById(R.id.rank_week_get_secondscore);
		thirdScore = (TextView) findViewById(R.id.rank_week_get_thirdscore);

		headLayout = (RelativeLayout) findViewById(R.id.rank_week_getaward_head);

		firstAwardButton = (Button) findViewById(R.id.rank_week_get_firstaward);

		secondAwardButton = (Button) findViewById(R.id.rank_week_get_secondaward);

		thirdAwardButton = (Button) findViewById(R.id.rank_week_get_thirdaward);

		firstAwardButton.setOnClickListener(this);
		secondAwardButton.setOnClickListener(this);
		thirdAwardButton.setOnClickListener(this);

		backgroundImage = (ImageView) findViewById(R.id.rank_week_getaward_bg);

		firstAvatar = (SimpleDraweeView) findViewById(R.id.rank_week_get_firstaward_avatar);
		secondAvatar = (SimpleDraweeView) findViewById(R.id.rank_week_get_secondaward_avatar);
		thirdAvatar = (SimpleDraweeView) findViewById(R.id.rank_week_get_thirdaward_avatar);

		firstNickname = (TextView) findViewById(R.id.rank_week_get_firstaward_nickname);
		secondNickname = (TextView) findViewById(R.id.rank_week_get_secondaward_nickname);
		thirdNickname = (TextView) findViewById(R.id.rank_week_get_thirdaward_nickname);
		// The background image is picked by comparing gender with a fixed string; any other value
		// gets the second image.
		if (gender.equals("")) {
			backgroundImage.setImageResource(R.drawable.rank_week_getaward_woman);
		} else {
			backgroundImage.setImageResource(R.drawable.rank_week_getaward_man);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rank_week_get_firstaward:
				// The casts require the map value to be a Double; it is narrowed to long for
				// comparison with the stored user id.
				selectedUserId = ((Double) firstUser.get("userId")).longValue();
				if (selectedUserId == AppPreferences.getUserId()) {
					// Own slot: the prize is claimed with index 0 of topUserIds as an int; other
					// slots use indexes 1 and 2.
					api.receiveWeekPrize(((Double) topUserIds.get(0)).intValue(), gender, issue, new WeekAwardCallback(this, this, true));
				} else {
					api.clickWeekPraise(selectedUserId, gender, issue, new RankWeekFirstAgreeCallback(this, this, true));
				}
				break;
			case R.id.rank_week_get_secondaward:
				selectedUserId = ((Double) secondUser.get("userId")).longValue();
				// Same rule as the first slot, but each slot passes its own callback class for the
				// prize and praise results.
				if (((Double) secondUser.get("userId")).longValue() == AppPreferences.getUserId()) {
					api.receiveWeekPrize(((Double) topUserIds.get(1)).intValue(), gender, issue, new RankWeekFirstPrizeCallback(this, this, true));
				} else {
					api.clickWeekPraise(selectedUserId, gender, issue, new RankWeekSecondAgreeCallback(this, this, true));
				}
				break;
			case R.id.rank_week_get_thirdaward:
				selectedUserId = ((Double) thirdUser.get("userId")).longValue();
				if (((Double) thirdUser.get("userId")).longValue() == AppPreferences.getUserId()) {
					api.receiveWeekPrize(((Double) topUserIds.get(2)).intValue(), gender, issue, new RankWeekThirdPrizeCallback(this, this, true));
				} else {
					api.clickWeekPraise(selectedUserId, gender, issue, new RankWeekThirdAgreeCallback(this, this, true));
				}
				break;
		}

	}

	private void loadData() {
		// Starts the status request; the callback gets this activity both as context and as the
		// target it updates.
		api.getWeekReceiveStatus(issue, gender, new RankWeekLoadCallback(this, this));
	}

	/**
	 * Stores rankNum in the rank field before building the text, so later code can read the last
	 * rank shown.
	 */
	void showRewardDialog(int score, String awardOrDiamond, String rankNum) {
		rank = rankNum;
		View rewardDialogView = LayoutInflater.from(this).inflate(R.layout.reward_gift_dialog, null);

		AlertDialogPro rewordDialog = new AlertDialogPro.Builder(this, R.style.theme_alertdialogpro_transparent)
				.setView(rewardDialogView)
				.show();
		ImageView rewardIcon = (ImageView) rewardDialogView.findViewById(R.id.present_gift_icon);
		TextView scoreName = (TextView) rewardDialogView.findViewById(R.id.present_gift_name);
		TextView rewardInformation = (TextView) rewardDialogView.findViewById(R.id.present_gift_information);
		rewardButton = (Button) rewardDialogView.findViewById(R.id.create_reward_bt);


		// "getPrize" chooses the score-prize icon and a rank message; any other value shows the
		// charm icon and a fixed message about diamond rewards for the top three.
		if (awardOrDiamond.equals("getPrize")) {
			rewardIcon.setImageResource(R.drawable.rank_award_score);
			scoreName.setText(score + "");
			if (gender.equals("")) {
				rewardInformation.setText("恭喜你,获得上周魅力榜第" + rank + "");
			} else {
				rewardInformation.setText("恭喜你,获得上周活跃榜第" + rank + "");
			}
			rewardButton.setText("");
		} else {
			rewardIcon.setImageResource(R.drawable.rank_award_charm);
			scoreName.setText(score + "");
			rewardInformation.setText("周榜前三名均可获得钻石奖励，加油！");
			rewardButton.setText("");
		}

		// The button's listener gets the dialog it belongs to, so a tap can close this dialog.
		rewardButton.setOnClickListener(new DialogDismissClickListener2(this, rewordDialog));

	}
}
