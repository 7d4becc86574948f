/*
 * Shows either the gold balance or the score balance of the stored user, chosen by the
 * "wallettype" extra. onCreate binds the views and requests gold packages in initActionBar, then
 * loadWallet runs a RefreshWalletRunnable for the chosen type, while showGoldWallet and
 * showScoreWallet set the labels, buttons and value. The options menu toggles a help text on the
 * score wallet, and returning from the exchange screens reloads the score view.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alertdialogpro.ProgressDialogPro;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.FixedGridView;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.GoldPackage;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.OrderService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包、零钱
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult also handles codes 0 and 1 as
	 * gold and score reloads.
	 */
	private static final int REQUEST_SCORE_EXCHANGE = 2;
	private static final int REQUEST_SCORE_TO_GOLD = 3;
	private static final int TYPE_SCORE = 1;
	private static final int TYPE_GOLD = 0;

	// 零钱界面的类型
	private String walletType;

	private TextView scoreToGoldText;

	private TextView explainShadow;
	private TextView explainText;

	private TextView valueText;
	private TextView nowValueText;
	private TextView historyText;

	private RelativeLayout scoreButtonLayout;
	private RelativeLayout goldButtonLayout;
	private LinearLayout historyLayout;

	FixedGridView giftGridView;
	ScrollView scrollView;

	private Button scoreExchangeButton;
	private Button scoreExchangeGoldButton;

	private User user;
	final List<GoldPackage> goldPackages = new ArrayList<GoldPackage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wallet);

		walletType = getIntent().getStringExtra("wallettype");
		long userId = AppPreferences.getUserId();
		user = UserDao.getInstance().getUser(userId);

		initActionBar();

		// Only "gold" selects the gold wallet; any other value shows the score wallet.
		if (walletType.equals("gold")) {
			loadWallet(false, TYPE_GOLD);
			setTitle(R.string.user_bg_gold);
		} else {
			loadWallet(false, TYPE_SCORE);
			setTitle(R.string.user_bg_score);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The help menu item is inflated only for the score wallet, so the toggle in
		// onOptionsItemSelected can only happen there.
		if (!walletType.equals("gold")) {
			getMenuInflater().inflate(R.menu.rank_getaward_information, menu);
		}
		return true;
	}
	
	/**
	 * Tracks whether the help text and its shadow are visible; both the menu item and a tap on the
	 * shadow change it.
	 */
	private boolean explainShown = false;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.rank_menu_getaward_information:
			if (explainShown == false) {
				explainShadow.setVisibility(View.VISIBLE);
				explainText.setVisibility(View.VISIBLE);
				explainShown = true;
			} else {
				explainShadow.setVisibility(View.GONE);
				explainText.setVisibility(View.GONE);
				explainShown = false;
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Binds every view, builds the help text and requests gold packages; onCreate calls it before
	 * loadWallet, so the fields used by showGoldWallet and showScoreWallet are set first.
	 */
	private void initActionBar(){
	
		explainShadow = (TextView) findViewById(R.id.wallet_explan_shadow);
		explainText = (TextView) findViewById(R.id.wallet_explan);
		
		scrollView = (ScrollView) findViewById(R.id.wallet_scrollView);
		valueText = (TextView) findViewById(R.id.payment_gold_or_scroe_value);
		nowValueText = (TextView) findViewById(R.id.payment_value_now);
		historyText = (TextView) findViewById(R.id.wallet_gold_history);
		goldButtonLayout = (RelativeLayout) findViewById(R.id.wallet_gold_btn_choose);
		scoreButtonLayout = (RelativeLayout) findViewById(R.id.payment_score_btn_rl);
		historyLayout = (LinearLayout) findViewById(R.id.rechangehistory);
		giftGridView = (FixedGridView) findViewById(R.id.wallet_gridview);

		explainShadow.setOnClickListener(this);

		// The help text is HTML for Html.fromHtml: questions in the default color, answers wrapped
		// in a grey font tag, separated by br breaks.
		StringBuilder sb = new StringBuilder();
		sb.append("问：零钱提现收费吗？").append("<br />");
		sb.append("<font color='#9fa0a0'>").append("答：零钱提现是免费的，不会收取任何手续费。").append("</font>").append("<br /><br />");
		sb.append("问：零钱提现到账时间是多久？").append("<br />");
		sb.append("<font color='#9fa0a0'>").append("答：2个工作日内会转账到你申请的支付宝账户。").append("</font>").append("<br /><br />");
		sb.append("问：如何增加我的零钱收入？").append("<br />");
		sb.append("<font color='#9fa0a0'>")
				.append("答：收到其他好友赠送的礼物，就可以增加相应的收入啦！")
				.append("<br /> \t 1.聊天时,收到对方赠送的礼物；")
				.append("<br /> \t 2.为对方的悬赏点赞时，收到对方的悬赏礼物； ")
				.append("<br /> \t 3.发布有趣的悬赏时，被对方打赏礼物;")
				.append("</font>").append("<br /><br />");
		sb.append("问：相同的礼物，为什么别人的收入比我的高？").append("<br />");
		sb.append("<font color='#9fa0a0'>").append("答：个人等级越高，获得的系统赠送的额外奖励就越多。")
				.append("<br /> (详见我的-等级)").append("</font>");
		explainText.setText(Html.fromHtml(sb.toString()));

		// Gold packages are requested through OrderService with WalletGoldPackageCallback, which
		// receives this activity for both of its arguments.
		WalletGoldPackageCallback callback = new WalletGoldPackageCallback(this,
				this);
		OrderService orderService = ServiceFactory
				.createService(OrderService.class);
		orderService.getGoldPackages(callback);

		// This listener is replaced when showGoldWallet or showScoreWallet runs, which is why the
		// onClick switch has no case for the history layout.
		historyLayout.setOnClickListener(this);

		scoreExchangeButton = (Button) findViewById(R.id.wallet_score_exchange_btn);
		scoreExchangeButton.setOnClickListener(this);

		scoreExchangeGoldButton = (Button) findViewById(R.id.wallet_score_exchange_gold_btn);
		scoreExchangeGoldButton.setOnClickListener(this);

		scoreToGoldText = (TextView) findViewById(R.id.score_to_gold);
		scoreToGoldText.setOnClickListener(this);

	}

	/**
	 * With refresh true a progress dialog is attached to the runnable and it runs after a
	 * one-second delay; with false it runs at once on the calling thread. Every call in this class
	 * passes false.
	 */
	private void loadWallet(boolean refresh, int type) {
		RefreshWalletRunnable refreshRunnable = new RefreshWalletRunnable(this,
				type);
		if (refresh == true) {
			refreshRunnable.dialog = ProgressDialogPro.show(this, null,
					"正在加载");
			new Handler().postDelayed(refreshRunnable, 1 * 1000);
		} else {
			refreshRunnable.run();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_score_exchange_btn:
			startActivityForResult(new Intent(this,
					RechangeScoreActivity.class), REQUEST_SCORE_EXCHANGE);
			break;
		case R.id.wallet_score_exchange_gold_btn:
			startActivityForResult(new Intent(this, ScoreToGoldActivity.class),
					REQUEST_SCORE_TO_GOLD);
			break;
		case R.id.score_to_gold:
			startActivity(new Intent(this, LevelActivity.class));
			break;
		// Tapping the shadow hides the help the same way the menu item does and resets
		// explainShown, so the next menu press shows it again.
		case R.id.wallet_explan_shadow:
			explainShadow.setVisibility(View.GONE);
			explainText.setVisibility(View.GONE);
			explainShown = false;
			break;
		}
	}

	/**
	 * Sets up the gold view: history opens recharge history, gold buttons show and score buttons
	 * hide, and the value is the raw user.gold number.
	 */
	void showGoldWallet(User user) {
		nowValueText.setText(R.string.wallet_now_gold);
		historyLayout.setOnClickListener(new OpenRechargeHistoryListener(this));
		historyText.setText(R.string.wallet_gold_history);
		goldButtonLayout.setVisibility(View.VISIBLE);
		scoreButtonLayout.setVisibility(View.GONE);
		valueText.setText(String.valueOf(user.gold));
	}

	void showScoreWallet(User user) {
		nowValueText.setText(R.string.wallet_now_score);
		historyLayout.setOnClickListener(new OpenScoreHistoryListener(this));

		historyText.setText(R.string.wallet_score_history);
		goldButtonLayout.setVisibility(View.GONE);
		scoreButtonLayout.setVisibility(View.VISIBLE);
		// Money is score divided by 100, scaled by the discount rate of the level found from sex,
		// wealth and charm; for example score 2500 and a rate of 0.8 give 25.0 * 0.8 = 20.0, which
		// is then formatted into rechange_score_to_money.
		double score_money = (user.score.intValue() / 100.0)
				* UserUtils.getDiscountRate(UserUtils.getLevel(user.sex,
						user.wealth.intValue(), user.charm.intValue()));
		String valueStr = getResources().getString(
				R.string.rechange_score_to_money);
		String valueStr_new = String.format(valueStr, score_money);
		valueText.setText(valueStr_new);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are not checked, so any return from these requests reloads the
		// wallet without the refresh dialog.
		switch (requestCode) {
		case 0:
			loadWallet(false, 0);
			break;
		case 1:
			loadWallet(false, 1);
			break;
		case REQUEST_SCORE_EXCHANGE:
			loadWallet(false, 1);
			break;
		case REQUEST_SCORE_TO_GOLD:
			loadWallet(false, 1);
			break;
		}
	}
}
