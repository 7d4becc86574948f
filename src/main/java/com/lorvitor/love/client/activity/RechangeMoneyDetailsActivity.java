/*
 * Shows the details of a cash withdrawal: the Alipay account and name saved in preferences, the
 * amount from the "money" extra, and how many points it cost. The signed-in user's level is read
 * from the local user store and sets the discount rate for that cost.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.UserUtils;

public class RechangeMoneyDetailsActivity extends BaseActivity {

	private TextView nameText,moneyText,alipayText, scoreLostText;
	private int money;
	private Button finishButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rechange_money_details);
		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		money = bundle.getInt("money");
		String Money = String.valueOf(money);
		User myInfo = UserDao.getInstance().getUser(AppPreferences.getUserId());
		// The level comes from sex, wealth and charm; the user record and its wealth and charm
		// must be non-null here.
		int level = UserUtils.getLevel(myInfo.sex, myInfo.wealth.intValue(), myInfo.charm.intValue());
		
		alipayText = (TextView) findViewById(R.id.rem_alipay);
		finishButton = (Button) findViewById(R.id.rem_finish);
		finishButton.setOnClickListener(new RechargeMoneyDetailsCloseListener(this));
		moneyText = (TextView) findViewById(R.id.rem_money);
		nameText = (TextView) findViewById(R.id.rem_name);
		scoreLostText = (TextView) findViewById(R.id.rem_score_lost);

		alipayText.setText(AppPreferences2.getAlipayAccount());
		nameText.setText(AppPreferences2.getAlipayName());
		moneyText.setText(Money + "");

		// Reverses the rate applied in RechangeScoreActivity: for money 50 and a rate of 0.5, 50 /
		// 0.5 * 100.0 gives 10000 points, and the cast truncates any fraction.
		String scoreLost = String.valueOf((int)(money/UserUtils.getDiscountRate(level)*100.0));
		scoreLostText.setText(scoreLost + "");

	}

}
