/*
 * Converts the stored user's score into diamonds. onCreate works out the user's level from sex,
 * wealth and charm, takes that level's rate, and shows how many diamonds the score can buy. Each
 * button press parses the typed amount, rejects amounts below 100 or above that total with a
 * toast, and otherwise sends the rate and amount to changeToGold, whose result goes to
 * GoldExchangeCallback.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.OrderService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.UserUtils;

public class ScoreToGoldActivity extends BaseActivity implements View.OnClickListener{

	private User user;
	
	private TextView countText;
	private EditText amountInput;
	private Button exchangeButton;

	private OrderService goldApi = ServiceFactory
			.createService(OrderService.class);
	
	/**
	 * Computed once in onCreate, so it does not change while the screen is open.
	 */
	private int exchangeableDiamonds; // 可兑换钻石总数
	
	private int userRank;
	private double exchangeRate;
	
	int amount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_to_gold);

		countText = (TextView) findViewById(R.id.score_to_gold_count);
		amountInput = (EditText) findViewById(R.id.score_to_gold_edittext);

		exchangeButton = (Button) findViewById(R.id.score_to_gold_btn);
		exchangeButton.setOnClickListener(this);
		
		user = UserDao.getInstance().getUser(AppPreferences.getUserId());
		// calculate user rank
		userRank = UserUtils.getLevel(String.valueOf(user.sex), user.wealth.intValue(),
				user.charm.intValue());
		exchangeRate = UserUtils.getDiscountRate(userRank);
		// The cast truncates the result. For example, a score of 250 at a rate of 0.8 gives 200
		// diamonds.
		exchangeableDiamonds = (int) (exchangeRate * user.score.intValue());
		countText.setText("当前可兑换 " + exchangeableDiamonds + " 钻石");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.score_to_gold_btn:
			// Empty input becomes 0, so it fails the minimum check.
			if (amountInput.getText().toString().length() > 0) {
				try {
					amount = Integer.valueOf(amountInput.getText().toString());
				} catch (NumberFormatException e) {
					// Text that is not a valid int (e.g. beyond int range) counts as over the balance.
					amount = Integer.MAX_VALUE;
				}
			} else {
				amount = 0;
			}
			// The minimum is checked first, so 0 or negative input shows the minimum message
			// rather than the balance message.
			if (amount < 100) {
				CommonUtils.showToast("最少兑换100钻石");
			} else if(amount > exchangeableDiamonds) {
				CommonUtils.showToast("零钱余额不足");
			} else {
				// score to gold
				goldApi.changeToGold(exchangeRate, amount,
						new GoldExchangeCallback(this, this));
			}

			break;
		}

	}

}
