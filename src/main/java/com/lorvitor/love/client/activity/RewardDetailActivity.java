/*
 * Shows one reward's detail page, with a list of its replies that loads more when pulled up from
 * the end, a bottom reply bar that switches between keyboard and emoji input, a like button and a
 * gift-sending panel. onCreate reads the reward id and flags from the intent, wires the views and
 * adapter in initActionBar, then calls loadPage, which asks RewardRankService for replies in
 * batches of 8. All button clicks go through the one onClick switch. Text replies and gifts both
 * go through replyReward with the shared requestParams map, marked by msgType "TEXT" or "GIFT".
 * setInputMode shows either the soft keyboard or the emoji pager and records which mode is
 * current.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.EmojiPagerAdapter;
import com.lorvitor.love.client.adapter.RewardDetailAdapter;
import com.lorvitor.love.client.view.EmojiEditText;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* <p>赏金详情</p>
* <p>打赏详情页</p>
*
*/
public class RewardDetailActivity extends BaseActivity implements View.OnClickListener{

	/** 数据请求服务类 */
	private RewardRankService restClient = ServiceFactory.createService(RewardRankService.class);
	/** 详情页Listview */
	PullToRefreshListView refreshView;
	/** 详情页评论列表adapter */
	RewardDetailAdapter adapter;
	/** 详情页底部评论栏容器 */
	RelativeLayout replyPanel;
	/** 评论布局 */
	private RelativeLayout commentCountLayout;
	/** 赠送礼物布局 */
	private RelativeLayout giveGiftLayout;
	/** 点赞布局 */
	RelativeLayout praiseButton;
	/** 已获评论数 */
	TextView replyCountText;
	/** 已获礼物总数 */
	TextView giftCountText;
	/** 点赞数 */
	TextView praiseCountText;
	/** 点赞图标 */
	ImageView praiseIcon;
	/** 发送按钮 */
	TextView sendButton;
	/** 赠送礼物按钮 */
	private TextView sendGiftButton;
	/** 礼物标题 */
	TextView titleText;
	/** 输入框键盘切换按钮 */
	private ImageButton emojiButton;
	/** 充值按钮文本框 */
	private TextView rechargeText;
	/** 评论输入框 */
	EmojiEditText contentEdit;
	/** 礼物数量输入框 */
	TextView giftCountEdit;
	/** 礼物选择数量容器 */
	private LinearLayout giftCountChooser;
	/** 礼物提交面板 */
	com.alertdialogpro.AlertDialogPro giftDialog;
	/** 表情输入包裹类 */
	SpannableStringBuilder rewardText;
	/** 礼物数量1按钮 */
	private TextView countTextOne;
	/** 礼物数量11按钮 */
	private TextView countTextTen;
	/** 礼物数量99按钮 */
	private TextView countTextNinetyNine;
	/** 表情pager */
	private ViewPager emojiPager;
	/** 赠送礼物的viewpager */
	ViewPager giftPager;
	/** 礼物类型选择 */
	RadioGroup giftTabGroup;
	/** 礼物类型 */
	RadioButton tabButton;
	/** 是否进入输入框 */
	boolean resetPending;
	/** 赏金详情 */
	Map rewardMap;
	/** 选中礼物参数 */
	Map giftSelection;
	Map giftInfo;
	/** 用户对象 */
	Map userInfo;
	/**
	 * One map shared by the text-reply and gift-send branches of onClick; each send overwrites the
	 * keys it sets before calling replyReward.
	 */
	private Map requestParams = new HashMap();
	int currentPage;
	int giftTabIndex;
	int pageCount;
	long replyUserId;
	
	long replyCommentId;
	/**
	 * Last mode passed to setInputMode: INPUT_MODE_KEYBOARD (0) or INPUT_MODE_EMOJI (1).
	 */
	private int inputMode;
	long lastReplyId;
	boolean liked;
	boolean loading;
	/**
	 * Filled from the "skip" intent extra, which defaults to true, and passed to
	 * RewardDetailAdapter when it is built.
	 */
	private boolean skip;// 是否跳过网络请求
	/**
	 * Toggled by taps on the gift-count field; picking 1, 11 or 99 always sets it back to false
	 * along with hiding the chooser.
	 */
	private boolean giftPanelVisible=false;//礼物数量选择面板是否可见
	
	private static final int INPUT_MODE_KEYBOARD = 0;
	private static final int INPUT_MODE_EMOJI = 1;
	/** 赏金id */ 
	long rewardId;
	/** 输入法管理类 */
	private InputMethodManager inputMethodManager;
	/** 首次加载 */
	boolean isFirstLoad = true;
	/** 评论列表 */
	List<Map> replyItems = new ArrayList<Map>();
	List giftList;
	List giftPageList;
	List gridViews;
	List giftIdList;
	List giftNameList;
	List replyList, mentionIds, agreeIds;
	boolean hasMore;
	long giftId;
	int discountLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_details_listview);
		// Without a "rewardid" extra the id falls back to 0, and every request on this page uses
		// that value.
		rewardId = getIntent().getLongExtra("rewardid", 0);
		skip = getIntent().getBooleanExtra("skip", true);
		// Read from the "showsoftinput" extra, false when absent.
		resetPending = getIntent().getBooleanExtra("showsoftinput", false);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initActionBar();
		// Runs after initActionBar so the list, adapter and input views already exist; isFirstLoad
		// is still true here, so the first request starts at offset 0.
		loadPage();
	}
	
	@Override
	  protected void onStop() {
	    super.onStop();
	    // Stops any reply voice the adapter is playing once the page is no longer visible; the
	    // adapter is created in onCreate, so it is set by now.
	    adapter.stopVoice();
	}
	  
	/**
	 * 初始化控件
	 */
	private void initActionBar(){
		emojiButton = (ImageButton) findViewById(R.id.reward_details_list_emoji_button);
		contentEdit = (EmojiEditText) findViewById(R.id.reward_details_list_editext);
		sendButton = (TextView) findViewById(R.id.reward_details_list_send);
		emojiPager = (ViewPager) findViewById(R.id.reward_details_list_emoji_viewpager);
		replyPanel = (RelativeLayout) findViewById(R.id.reward_details_list_bottom);
		commentCountLayout = (RelativeLayout) findViewById(R.id.reward_details_comment_count);
		giveGiftLayout = (RelativeLayout) findViewById(R.id.reward_details_give_gift);
		praiseButton = (RelativeLayout) findViewById(R.id.reward_details_praise);
		replyCountText = (TextView) findViewById(R.id.reward_details_comment_count_text);
		giftCountText = (TextView) findViewById(R.id.reward_details_getgift_count);
		praiseCountText = (TextView) findViewById(R.id.reward_details_praise_num);
		praiseIcon = (ImageView) findViewById(R.id.reward_details_praise_icon);
		//点赞布局等点击事件
		commentCountLayout.setOnClickListener(this);
		giveGiftLayout.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// 进入输入框
		contentEdit.setOnClickListener(new DetailBackClickListener(RewardDetailActivity.this));
		contentEdit.addTextChangedListener(new SendButtonTextWatcher(this));
		// Emoji pages report picked emoji through EmojiInputListener, which gets this activity.
		emojiPager.setAdapter(new EmojiPagerAdapter(this, new EmojiInputListener(this)));
		refreshView = (PullToRefreshListView) findViewById(R.id.reward_details_list);
		ListView actualList = refreshView.getRefreshableView();
		actualList.setOnScrollListener(new RewardDetailListScrollListener(this));
		// Gives the adapter the intent's skip flag and a ReplyTargetSelectListener bound to this
		// activity.
		adapter = new RewardDetailAdapter(this, skip, new ReplyTargetSelectListener(RewardDetailActivity.this));
		refreshView.setAdapter(adapter);
		// With PULL_FROM_END only a pull past the last row fires RewardDetailRefreshListener; the
		// next line removes the loading icon from that footer.
		refreshView.setMode(Mode.PULL_FROM_END);//上拉
		refreshView.getLoadingLayoutProxy().setLoadingDrawable(null);
		// add PullToRefresh listener
		refreshView.setOnRefreshListener(new RewardDetailRefreshListener(RewardDetailActivity.this));
		refreshView.setOnScrollListener(new RewardDetailScrollStateListener(this));
	}
	
	/**
	 * 加载评论
	 * 首次加载从0开始,否则从评论列表最后一项的位置开始
	 */
	final void loadPage(){
		// First load starts at 0, later loads at the adapter's row count minus one; for example,
		// with 8 rows shown the next request passes 7.
		int lastCommentId = isFirstLoad? 0 : adapter.getCount() - 1;
		// Asks for 8 replies per batch; RewardDetailLoadCallback gets this activity twice and the
		// flag true.
		restClient.getRewardReplyList(rewardId, lastCommentId, 8,
		        new RewardDetailLoadCallback(this, this, true));
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		  switch(requestCode) {
		  // Only a RESULT_OK for request code 1 acts: isFirstLoad goes back to true, so loadPage
		  // requests again from offset 0.
		  case 1:
		    if (resultCode == Activity.RESULT_OK) {
		    	isFirstLoad = true;
		    	loadPage();
		    }
		    break;
		  }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击评论按钮
		case R.id.reward_details_comment_count:
			// Shows the reply bar for a reply to the reward itself: replyCommentId 0 makes the
			// next send use the current user's id and fromReplyId 0.
			replyPanel.setVisibility(View.VISIBLE);
			replyCommentId = 0;
			setInputMode(INPUT_MODE_KEYBOARD);
			break;
		// 点击赠送礼物按钮
		case R.id.reward_details_give_gift:
			// A fresh map on every opening clears any gift picked earlier, so sending needs a new
			// pick before "giveGiftId" exists.
			giftSelection = new HashMap();
			LayoutInflater factory = LayoutInflater.from(this);
			// The gift panel is inflated with no parent and handed, along with the gift-list
			// request, to GiftListCallback3.
			View giftView = factory.inflate(R.layout.activity_reward_gift, null);
			giftTabGroup = (RadioGroup)giftView.findViewById(R.id.rewardgift_radiogroup);
			giftPager = (ViewPager) giftView.findViewById(R.id.reward_gift_viewpager);
			sendGiftButton = (TextView) giftView.findViewById(R.id.reward_givegift_send);
			titleText = (TextView) giftView.findViewById(R.id.reward_gift_title);
			rechargeText = (TextView) giftView.findViewById(R.id.rewardgift_rechange);
			giftCountEdit = (TextView) giftView.findViewById(R.id.rewardgift_count);
			countTextOne = (TextView) giftView.findViewById(R.id.rewardgift_count_1);
			countTextTen = (TextView) giftView.findViewById(R.id.rewardgift_count_11);
			countTextNinetyNine = (TextView) giftView.findViewById(R.id.rewardgift_count_99);
			giftCountChooser = (LinearLayout)giftView.findViewById(R.id.rewardgift_count_choose);
			restClient.getGiveRewardGifts(1,
					new GiftListCallback3(this, giftView));
			// Tab changes and page swipes in the gift panel are reported to listeners bound to
			// this activity; the panel's buttons come back to this same onClick.
			giftTabGroup.setOnCheckedChangeListener(new DetailTabCheckedChangeListener(RewardDetailActivity.this));
			giftPager.setOnPageChangeListener(new RewardDetailPageChangeListener(RewardDetailActivity.this));
			sendGiftButton.setOnClickListener(this);
			rechargeText.setOnClickListener(this);
			giftCountEdit.setOnClickListener(this);
			countTextOne.setOnClickListener(this);
			countTextTen.setOnClickListener(this);
			countTextNinetyNine.setOnClickListener(this);
			break;
		// 点击点赞按钮
		case R.id.reward_details_praise:
			// RewardPraiseCallback gets this activity twice and handles the reply to the like
			// request.
			restClient.clickAgreeReward(rewardId, new RewardPraiseCallback(
					this,this));
			break;
			
		// 点击emoji按钮
		case R.id.reward_details_list_emoji_button:
			setInputMode(INPUT_MODE_EMOJI);
			break;
		// 切换到键盘输入
		case R.id.reward_details_list_editext:
			setInputMode(INPUT_MODE_KEYBOARD);
			break;
		// 发送文字消息
		case R.id.reward_details_list_send:
			// An empty box sends nothing; the text is not trimmed, so a box holding only spaces is
			// still sent.
			if(contentEdit.getText().toString().length()>0){
				// replyCommentId 0 means a reply to the reward, using the current user's id;
				// otherwise the reply goes to replyUserId, and fromReplyId carries the chosen
				// comment id.
				if (replyCommentId == 0) {
					// Numeric values in these maps are held as Double, so they are cast and
					// narrowed with longValue; a value of any other type throws
					// ClassCastException.
					requestParams.put("", ((Double) userInfo.get(
							"userId")).longValue());
				} else {
					requestParams.put("", replyUserId);
				}
				requestParams.put("fromReplyId", replyCommentId);
				requestParams.put("rewardId", ((Double) rewardMap
						.get("")).longValue());
				requestParams.put("msgType",
						"TEXT");
				requestParams.put("replyText",
						contentEdit.getText().toString());
				restClient.replyReward(requestParams, new ReplyRewardCallback(
						this, this, true));
			}
			break;
		// 赠送礼物
		case R.id.reward_givegift_send:
			// Sends only after a gift was picked in the panel; otherwise a toast is shown and no
			// request is made.
			if (giftSelection.containsKey("giveGiftId")) {
				requestParams.put("", ((Double) userInfo
						.get("userId")).longValue());
				requestParams.put("rewardId",
						((Double) rewardMap.get("")).longValue());
				requestParams.put("msgType",
						"GIFT");
				requestParams.put("giftId",
						giftSelection.get("giveGiftId"));
				// The count is parsed from the count field's trimmed text, which the 1, 11 and 99
				// choices fill in; text that is not a number makes Integer.valueOf throw
				// NumberFormatException.
				requestParams.put("giftCount",
						Integer.valueOf(giftCountEdit.getText().toString()
								.trim()));
				// Gifts are always sent as replies to the reward itself, never to a comment.
				requestParams.put("fromReplyId", 0);
				restClient.replyReward(requestParams, new SendGiftCallback(
						this, this, true));
			} else {
				CommonUtils.showToast("");
			}
			break;
		// 充值
		case R.id.rewardgift_rechange:
			Intent toWallet = new Intent(this,WalletActivity.class);
			// Opens the wallet with the "gold" type so the user can top up before sending a gift.
			toWallet.putExtra("wallettype", "gold");
			startActivity(toWallet);
			break;
		// 礼物数量点击
		case R.id.rewardgift_count:
			// Each tap flips the count chooser between shown and hidden, with giftPanelVisible
			// tracking the state.
			if(!giftPanelVisible){
				giftCountChooser.setVisibility(View.VISIBLE);
				giftPanelVisible=true;
			}else{
				giftCountChooser.setVisibility(View.GONE);
				giftPanelVisible=false;
			}
			break;
		// 礼物数量的选择
		case R.id.rewardgift_count_1:
			// The three count choices work the same way: the picked one gets white text on the
			// link colour, the others go back to look_all text on white, the count field takes the
			// value and the chooser closes.
			countTextOne.setTextColor(getResources().getColor(R.color.white));
			countTextTen.setTextColor(getResources().getColor(R.color.look_all));
			countTextNinetyNine.setTextColor(getResources().getColor(R.color.look_all));
			giftCountEdit.setText("1");
			countTextOne.setBackgroundColor(getResources().getColor(R.color.chat_hyper_link));
			countTextTen.setBackgroundColor(getResources().getColor(R.color.white));
			countTextNinetyNine.setBackgroundColor(getResources().getColor(R.color.white));
			giftCountChooser.setVisibility(View.GONE);
			giftPanelVisible=false;
			break;
		case R.id.rewardgift_count_11:
			countTextOne.setTextColor(getResources().getColor(R.color.look_all));
			countTextTen.setTextColor(getResources().getColor(R.color.white));
			countTextNinetyNine.setTextColor(getResources().getColor(R.color.look_all));
			countTextTen.setBackgroundColor(getResources().getColor(R.color.chat_hyper_link));
			countTextOne.setBackgroundColor(getResources().getColor(R.color.white));
			countTextNinetyNine.setBackgroundColor(getResources().getColor(R.color.white));
			giftCountEdit.setText("11");
			giftCountChooser.setVisibility(View.GONE);
			giftPanelVisible=false;
			break;
		case R.id.rewardgift_count_99:
			countTextOne.setTextColor(getResources().getColor(R.color.look_all));
			countTextTen.setTextColor(getResources().getColor(R.color.look_all));
			countTextNinetyNine.setTextColor(getResources().getColor(R.color.white));
			countTextTen.setBackgroundColor(getResources().getColor(R.color.white));
			countTextOne.setBackgroundColor(getResources().getColor(R.color.white));
			countTextNinetyNine.setBackgroundColor(getResources().getColor(R.color.chat_hyper_link));
			giftCountEdit.setText("99");
			giftCountChooser.setVisibility(View.GONE);
			giftPanelVisible=false;
			break;
		default:
			break;
		}
	}
	/**
	 * 设置输入模式
	 * 		0：键盘输入
	 * 		1：emoji表情
	 */
	final void setInputMode(int inputMode) {
		// Keyboard mode focuses the input box first so that SHOW_FORCED opens the keyboard on it.
		if (inputMode == INPUT_MODE_KEYBOARD) {
			contentEdit.requestFocus();
			inputMethodManager.showSoftInput(contentEdit,
					InputMethodManager.SHOW_FORCED);
		} else {
			// Any other mode hides the keyboard using the input box's window token.
			inputMethodManager.hideSoftInputFromWindow(
					contentEdit.getWindowToken(), 0);
		}

		if (inputMode == INPUT_MODE_EMOJI) {
			emojiPager.setVisibility(View.VISIBLE);
		} else {
			emojiPager.setVisibility(View.GONE);
			// The emoji button icon is reset to its normal image only when leaving emoji mode;
			// entering emoji mode only shows the pager.
			emojiButton.setImageResource(R.drawable.chat_btn_emoji_normal);
		}

		// Stored after the views are updated, so inputMode always holds the last mode applied.
		this.inputMode = inputMode;
	}

}
