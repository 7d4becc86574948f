/*
 * Lets the user turn points into money paid to an Alipay account. initViews works out the maximum
 * payout from the user's score and level-based rate, wires the amount field, the Alipay row and
 * the agreement checkbox, and initActionBar requests prize info with a callback that receives this
 * activity. The confirm tap checks the amount against a minimum of 10 and the maximum, then calls
 * withdraw only when the box is ticked and an account is saved. onResume reloads the account so
 * one added in AlipayInfoActivity shows on return.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.UserUtils;

public class RechangeScoreActivity extends BaseActivity implements View.OnClickListener {

	private static final int MAX_INPUT_LENGTH = 6;

	private final UserService rechargeApi = ServiceFactory.createService(UserService.class);
	Button sureButton;
	CheckBox agreeCheckBox;
	private TextView agreementText, alipayAccountText;
	TextView totalMoneyText;
	private SpannableString agreementSpannable;
	EditText moneyInput;
	private RelativeLayout alipayLayout;
	private ImageView plusSign;
	int money;
	User user;
	private double maxMoney, exchangeRate;
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rechange_score_activity);

		initViews();
		initActionBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a non-null account updates the row; once the plus sign is hidden it stays hidden.
		if (AppPreferences2.getAlipayAccount() != null) {
			alipayAccountText.setText(AppPreferences2.getAlipayAccount());
			plusSign.setVisibility(View.GONE);
		}
	}

	private void initActionBar() {
		// Called after initViews, so the callback can rely on the views already being bound.
		rechargeApi.getPrizeInfo(new RechargeScoreCallback(this, this));
	}

	private void initViews() {
		user = UserDao.getInstance().getUser(AppPreferences.getUserId());
		level = UserUtils.getLevel(user.sex, user.wealth.intValue(), user.charm.intValue());
		// Points to money: a score of 5000 with a rate of 0.8 gives 5000 / 100.0 * 0.8 = 40.0; the
		// hint shows it truncated to an int.
		maxMoney = user.score.intValue() / 100.0 * UserUtils.getDiscountRate(level);
		totalMoneyText = (TextView) findViewById(R.id.rechange_score_money_total);
		sureButton = (Button) findViewById(R.id.rechange_money_sure);
		sureButton.setOnClickListener(this);
		// The confirm button starts disabled; the text watcher and check listener both receive
		// this activity.
		sureButton.setEnabled(false);

		moneyInput = (EditText) findViewById(R.id.rechange_money_et);
		String editHintMoney = String.format(getResources().getString(R.string.rechange_et_hint_money), (int) maxMoney);
		moneyInput.setHint(editHintMoney);
		moneyInput.addTextChangedListener(new RechargeScoreTextWatcher(this));

		alipayAccountText = (TextView) findViewById(R.id.rechange_score_user_alipay);
		alipayLayout = (RelativeLayout) findViewById(R.id.rechange_add_or_change_alipay);
		alipayLayout.setOnClickListener(this);
		plusSign = (ImageView) findViewById(R.id.rechange_plus_sign);
		if (AppPreferences2.getAlipayAccount() != null) {
			alipayAccountText.setText(AppPreferences2.getAlipayAccount());
			plusSign.setVisibility(View.GONE);
		}

		agreementText = (TextView) findViewById(R.id.rechange_text_showpro);
		agreeCheckBox = (CheckBox) findViewById(R.id.rechange_money_agree);
		agreeCheckBox.setOnCheckedChangeListener(new RechargeScoreCheckListener(this));
		agreementSpannable = new SpannableString(this.getText(R.string.acceptprize_text_showpro));

		setAgreementSpan();

		exchangeRate = UserUtils.getDiscountRate(level);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.rechangedetailshelp, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.rechange_details_help:
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("userId", 10000L);
				startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rechange_add_or_change_alipay:
				this.startActivity(new Intent(this, AlipayInfoActivity.class));
				break;
			case R.id.rechange_money_sure:
				String editMes = null;
				// parseInt needs the field to hold a plain integer; other text throws
				// NumberFormatException.
				money = Integer.parseInt(moneyInput.getText().toString());

				// Amounts below 10 and amounts above maxMoney each get their own warning toast and
				// no request.
				if (money < 10) {
					editMes = getResources().getString(R.string.rechange_warn_more_money);

				} else if (money > maxMoney) {
					editMes = getResources().getString(R.string.rechange_warn_not_enough);
				}

				if (editMes != null) {
					CommonUtils.showToast(editMes);
				} else if (agreeCheckBox.isChecked() && (editMes == null) && AppPreferences2.getAlipayAccount() != null) {
					rechargeApi.withdraw(exchangeRate, money, AppPreferences2.getAlipayAccount(), AppPreferences2.getAlipayName(), new RechargeScoreDetailsCallback(this, this, true));
				}
				break;
			case android.R.id.home:
				// Returns the user id under "userID" with RESULT_OK and closes the screen.
				Intent data = new Intent();
				data.putExtra("userID", user.userId);
				setResult(Activity.RESULT_OK, data);
				this.finish();
				break;
		}
	}

	private void setAgreementSpan() {
		// Characters 11 to 14 (end index 15 exclusive) of the agreement text get a click handler,
		// an underline and a highlight color.
		agreementSpannable.setSpan(new LicenseClickableSpan(this), 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementSpannable.setSpan(new UnderlineSpan(), 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.rank_bg_textview)), 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The leading 11 characters get the secondary text color; the spans are set before
		// setText, and LinkMovementMethod lets the clickable span receive taps.
		agreementSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_text_secondary)), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(agreementSpannable);
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
