/*
 * Runs a card-flip prize draw over six cards for one cost tier, using the prize list passed to
 * newInstance (argument num: 0 costs 1000, 1 costs 10000). The first tap on any card plays
 * flip-in, flip-back and a move-and-return through FlipInListener, SpreadEndListener and
 * FlipOutListener, after which isRevealed is true. The next tap runs requestDraw: a local check, a
 * current-user request, GoldDrawCallback, then drawPrize, PrizeDrawCallback, ResultFlipListener,
 * ResultRevealListener and CoverRestoreListener. Those listeners read and write this fragment's
 * package-private fields directly. The result reaches RewardHandler through the static resultData;
 * the handler shows the gift dialog and resets the cards.
 */
package com.lorvitor.love.client.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScorePrizeFragment extends Fragment implements View.OnClickListener {

	/**
	 * False until spreadCards runs; from then on taps draw instead of replaying the intro.
	 * RewardHandler sets it back to false after showing a prize.
	 */
	public boolean	isRevealed;
	/**
	 * Read by FlipOutListener to choose between the finished card-back image and a cleared image.
	 */
	public boolean	isFlipBack;

	/**
	 * Loaded in onActivityCreated; flipInAnim is one instance shared by all six cards and carries
	 * FlipInListener.
	 */
	public Animation flipInAnim;
	public Animation flipBackAnim;

	/**
	 * Created in PrizeDrawCallback for each draw and started on the chosen card by
	 * ErrorFlipListener.
	 */
	public Animation shuffleBackAnim;
	/**
	 * Built in spreadCards from measured card positions, so they can only be made after layout.
	 */
	public Animation spreadLeftAnim;
	public Animation spreadMidAnim;
	public Animation spreadRightAnim;

	public Animation liftLeftAnim;
	public Animation liftMidAnim;
	public Animation liftRightAnim;

	/**
	 * The host activity, cast in onCreateView; requestDraw and the listeners use it for flip
	 * counts, gold, the action bar and swiping.
	 */
	ScoreActivity scoreActivity;

	private final UserService scoreApi = ServiceFactory.createService(UserService.class);

	// cards
	SimpleDraweeView[] prizeImages = new SimpleDraweeView[6];

	// covers on top of the cards
	ImageView[] prizeCovers = new ImageView[6];

	/**
	 * Prize maps from the list argument; index i matches prizeImages[i] and prizeIds.get(i).
	 */
	List<Map> prizeList;
	/**
	 * Appended by loadPrizes and compared with resultId to leave the won prize out of the shuffle.
	 */
	List<Integer> prizeIds = new ArrayList<Integer>();
	/**
	 * Rebuilt on each draw: icon URLs of the prizes not won, in random order.
	 */
	List<String> shuffledIconUrls = new ArrayList<String>();
	/**
	 * The non-chosen cards in index order, filled by ResultFlipListener.
	 */
	List<ImageView> coverViews = new ArrayList<ImageView>();

	/**
	 * Set from the draw response and shown on the chosen card by ErrorFlipListener.
	 */
	String resultIconUrl;
	int resultId;
	/**
	 * The chosen tier's price, set in requestDraw and reused by drawPrize and PrizeDrawCallback
	 * for the claim and the deductions.
	 */
	int drawCost;

	/**
	 * Created in onCreateView; CoverRestoreListener and onResume post message 0 to it.
	 */
	RewardHandler rewardHandler;

	/**
	 * The error dialog opened by GoldDrawCallback, kept so ErrorDismissListener can close it.
	 */
	com.alertdialogpro.AlertDialogPro rewardDialog;

	/**
	 * The list must be Serializable at run time or the cast throws; num selects the tier read by
	 * requestDraw and the flip listeners.
	 */
	public static ScorePrizeFragment newInstance(List list, int num) {
		ScorePrizeFragment f = new ScorePrizeFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		args.putSerializable("list", (Serializable) list);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.scorecommonfragment, container, false);

		prizeImages[0] = (SimpleDraweeView) v.findViewById(R.id.score_prize1);
		prizeImages[1] = (SimpleDraweeView) v.findViewById(R.id.score_prize2);
		prizeImages[2] = (SimpleDraweeView) v.findViewById(R.id.score_prize3);
		prizeImages[3] = (SimpleDraweeView) v.findViewById(R.id.score_prize4);
		prizeImages[4] = (SimpleDraweeView) v.findViewById(R.id.score_prize5);
		prizeImages[5] = (SimpleDraweeView) v.findViewById(R.id.score_prize6);

		prizeCovers[0] = (ImageView) v.findViewById(R.id.score_cover_prize1);
		prizeCovers[1] = (ImageView) v.findViewById(R.id.score_cover_prize2);
		prizeCovers[2] = (ImageView) v.findViewById(R.id.score_cover_prize3);
		prizeCovers[3] = (ImageView) v.findViewById(R.id.score_cover_prize4);
		prizeCovers[4] = (ImageView) v.findViewById(R.id.score_cover_prize5);
		prizeCovers[5] = (ImageView) v.findViewById(R.id.score_cover_prize6);

		for (int i = 0; i < prizeImages.length; i++) {
			prizeImages[i].setOnClickListener(this);
		}

		// Cast to ScoreActivity, so hosting this fragment in any other activity throws a
		// ClassCastException here.
		scoreActivity = (ScoreActivity) getActivity();
		// Created on the main thread with the no-argument Handler constructor, so its messages are
		// handled there.
		rewardHandler = new RewardHandler(this);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// resultData is static, so a result left unshown when the fragment paused is shown again
		// on return; onPause removed the delayed message.
		if (resultData.size() > 0) {
			rewardHandler.sendEmptyMessage(0);
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// Drops the pending three-second reward message; resultData keeps the result for onResume.
		rewardHandler.removeMessages(0);
	}

	private void loadFlipAnimations() {
		flipInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.score_fronttoback);
		flipBackAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.score_back);

	}

	/**
	 * Card i shows prize i's icon, and prizeIds gets its id at the same index, which
	 * PrizeDrawCallback relies on.
	 */
	public void loadPrizes() {
		prizeList = (List) getArguments().getSerializable("list");

		for (int i = 0; i < prizeList.size(); i++) {
			prizeImages[i].setImageURI(Uri.parse(prizeList.get(i).get("iconUrl").toString()));

			// Ids arrive as Double in the map, so 7.0 becomes 7.
			int temp = ((Double) prizeList.get(i).get("id")).intValue();
			prizeIds.add(temp);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Each activity creation starts unrevealed, so the next tap plays the intro.
		isRevealed = false;

		loadPrizes();

		loadFlipAnimations();
	}

	private void playFlipIn() {
		// The single listener on the shared animation runs the tier image swap and then
		// playFlipBack.
		flipInAnim.setAnimationListener(new FlipInListener(this));

		for (int i = 0; i < prizeImages.length; i++) {
			prizeImages[i].startAnimation(flipInAnim);
		}
	}

	@Override
	public void onClick(View v) {
		// Before reveal every card acts the same; after reveal the card's index picks the draw
		// position (score_prize1 is 0).
		switch (v.getId()) {

		case R.id.score_prize1: {
			if (!isRevealed) {
				disableButtons();
				playFlipIn();
			} else {
				requestDraw(0);
			}
			break;
		}
		case R.id.score_prize2: {
			if (!isRevealed) {
				disableButtons();
				playFlipIn();
			} else {
				requestDraw(1);
			}
			break;
		}
		case R.id.score_prize3: {
			if (!isRevealed) {
				disableButtons();
				playFlipIn();
			} else {
				requestDraw(2);
			}
			break;
		}
		case R.id.score_prize4: {
			if (!isRevealed) {
				disableButtons();
				playFlipIn();
			} else {
				requestDraw(3);
			}
			break;
		}
		case R.id.score_prize5: {
			if (!isRevealed) {
				disableButtons();
				playFlipIn();
			} else {
				requestDraw(4);
			}
			break;
		}
		case R.id.score_prize6: {
			if (!isRevealed) {
				disableButtons();
				playFlipIn();
			} else {
				requestDraw(5);
			}
			break;
		}

		}
	}

	/**
	 * Travel comes from the first two cards: dx is card 0's right edge minus card 1's, and dy is
	 * half of card 1's height down for cards 0 to 2 and height / 1.37 up for cards 3 to 5.
	 * Example: right edges 200 and 400 with height 180 give card 0 +200 and card 2 -200, cards 0
	 * to 2 move 90 down, and cards 3 to 5 move about 131 up.
	 */
	final void spreadCards() {
		int offsetX = prizeImages[0].getRight();
		int offsetX2 = prizeImages[1].getRight();
		// offsetY2 is an int, so offsetY2 / 2 truncates (181 gives 90) while offsetY2 / 1.37 is
		// floating point.
		int offsetY2 = prizeImages[1].getHeight();

		// Set before the move finishes; the cards stay disabled until FlipOutListener re-enables
		// them, so no early tap reaches requestDraw.
		isRevealed = true;

		spreadLeftAnim = new TranslateAnimation(0, -(offsetX - offsetX2), 0, offsetY2 / 2);
		spreadMidAnim = new TranslateAnimation(0, 0, 0, offsetY2 / 2);
		spreadRightAnim = new TranslateAnimation(0, (offsetX - offsetX2), 0, offsetY2 / 2);

		liftLeftAnim = new TranslateAnimation(0, -(offsetX - offsetX2), 0, (float) -(offsetY2 / 1.37));
		liftMidAnim = new TranslateAnimation(0, 0, 0, (float) -(offsetY2 / 1.37));
		liftRightAnim = new TranslateAnimation(0, (offsetX - offsetX2), 0, (float) -(offsetY2 / 1.37));

		spreadLeftAnim.setDuration(1000);
		spreadMidAnim.setDuration(1000);
		spreadRightAnim.setDuration(1000);
		liftLeftAnim.setDuration(1000);
		liftMidAnim.setDuration(1000);
		liftRightAnim.setDuration(1000);

		// Each move plays out once and back once (repeat count 1, reverse), taking 2 seconds in
		// all and ending where the cards started.
		spreadLeftAnim.setFillAfter(true);
		spreadLeftAnim.setRepeatMode(Animation.REVERSE);
		spreadLeftAnim.setRepeatCount(1);

		spreadMidAnim.setFillAfter(true);
		spreadMidAnim.setRepeatMode(Animation.REVERSE);
		spreadMidAnim.setRepeatCount(1);

		spreadRightAnim.setFillAfter(true);
		spreadRightAnim.setRepeatMode(Animation.REVERSE);
		spreadRightAnim.setRepeatCount(1);

		liftLeftAnim.setFillAfter(true);
		liftLeftAnim.setRepeatMode(Animation.REVERSE);
		liftLeftAnim.setRepeatCount(1);

		liftMidAnim.setFillAfter(true);
		liftMidAnim.setRepeatMode(Animation.REVERSE);
		liftMidAnim.setRepeatCount(1);

		liftRightAnim.setFillAfter(true);
		liftRightAnim.setRepeatMode(Animation.REVERSE);
		liftRightAnim.setRepeatCount(1);

		prizeImages[0].startAnimation(spreadLeftAnim);
		prizeImages[1].startAnimation(spreadMidAnim);
		prizeImages[2].startAnimation(spreadRightAnim);

		prizeImages[3].startAnimation(liftLeftAnim);
		prizeImages[4].startAnimation(liftMidAnim);
		prizeImages[5].startAnimation(liftRightAnim);

		// Only this animation carries the end listener; all six have the same duration, so its end
		// marks the end of the whole move.
		liftRightAnim.setAnimationListener(new FlipOutListener(this));

	}

	final void playFlipBack() {

		// Set before starting so the end callback moves on to spreadCards.
		flipBackAnim.setAnimationListener(new SpreadEndListener(this));

		for (int i = 0; i < prizeImages.length; i++) {
			prizeImages[i].startAnimation(flipBackAnim);
		}

	}

	/**
	 * Disabled views deliver no clicks, which blocks repeat taps while the animations run.
	 */
	final void disableButtons() {
		for (int i = 0; i < prizeImages.length; i++) {
			prizeImages[i].setEnabled(false);
		}
	}

	public void enableButtons() {
		for (int i = 0; i < prizeImages.length; i++) {
			prizeImages[i].setEnabled(true);
		}
	}

	final void drawPrize(int position) {
		// Claims at the tier price set in requestDraw; position travels on to PrizeDrawCallback.
		scoreApi.claimPrize(drawCost, new PrizeDrawCallback(this, getActivity(), position));
	}

	/**
	 * Set by requestDraw and read by GoldDrawCallback to choose between flipping the card and
	 * showing an error dialog.
	 */
	String errorTitle = null;
	String errorMessage = null;

	/**
	 * Tier 0 checks remainingFlipsSmall and tier 1 checks remainingFlipsLarge. Any other num leaves
	 * drawCost as it was. The gold check runs only if no draw-count error was set, so the
	 * draw-count message wins. Example: gold 5000 on tier 1 gives 10000 > 5000, so the
	 * gold-shortage error is set.
	 */
	private void requestDraw(int position) {

		// The gold check uses the stored user, not the current-user response that follows.
		User user = UserDao.getInstance().getUser(AppPreferences.getUserId());

		switch (getArguments().getInt("num")) {

		case 0: {
			drawCost = 1000;

			if (scoreActivity.remainingFlipsSmall == 0) {
				errorTitle = "翻牌次数不足";
				errorMessage = "听说玩红包扫雷,有机会获得翻牌次数哦!";
			}

			break;
		}
		case 1: {
			drawCost = 10000;

			if (scoreActivity.remainingFlipsLarge == 0) {
				errorTitle = "翻牌次数不足";
				errorMessage = "听说玩红包扫雷,有机会获得翻牌次数哦!";
			}

			break;
		}
		default: {
			break;
		}
		}

		if (errorTitle == null && drawCost > user.gold) {
			errorTitle = "钻石不足";
			errorMessage = "去玩红包扫雷赚点钻石吧!";
		}

		// The outcome of the checks above takes effect in GoldDrawCallback once this request
		// returns.
		scoreApi.getCurrentUser(new GoldDrawCallback(this, getActivity(), true, position));

	}

	/**
	 * Static, so one pending result is shared by every instance and outlives the fragment;
	 * PrizeDrawCallback fills it and RewardHandler clears it after showing it.
	 */
	static Map resultData = new HashMap();

	/**
	 * Flips the non-chosen cards back with one shared score_back animation; CoverRestoreListener
	 * then shows their covers.
	 */
	final void revealOthers(int position) {
		Animation reAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.score_back);
		reAnim.setAnimationListener(new CoverRestoreListener(this, position));

		for (int k = 0; k < prizeImages.length; k++) {
			if (k != position) {
				prizeImages[k].startAnimation(reAnim);
			}
		}

	}

	/**
	 * Static and holding the fragment weakly, so a delayed message doesn't keep the fragment
	 * reachable; once the fragment is collected the message does nothing.
	 */
	static class RewardHandler extends Handler {

		com.alertdialogpro.AlertDialogPro giftDialog;

		private Button createButton;

		private WeakReference<ScorePrizeFragment> wp1;
		private SimpleDraweeView giftIcon;
		private TextView giftName;
		private TextView giftInfo;
		private double giftGold;

		public RewardHandler(ScorePrizeFragment prizePanel) {
			super();
			this.wp1 = new WeakReference<ScorePrizeFragment>(prizePanel);
		}

		@Override
		public void handleMessage(Message m) {

			ScorePrizeFragment panel = wp1.get();
			if (panel != null) {

				switch (m.what) {
				case 0: {
					// An empty map means the result was already shown, so a second message from
					// onResume or CoverRestoreListener opens no second dialog.
					if (resultData.size() > 0) {

						giftGold = (Double) resultData.get("amount");

						giftDialog = new com.alertdialogpro.AlertDialogPro.Builder(panel.scoreActivity,
								R.style.theme_alertdialogpro_transparent).setView(R.layout.reward_gift_dialog).show();

						giftIcon = ((SimpleDraweeView) giftDialog.findViewById(R.id.present_gift_icon));
                        giftIcon.setImageURI(resultData.get("giftIconUrl").toString());

						giftName = ((TextView) giftDialog.findViewById(R.id.present_gift_name));
						giftName.setText(resultData.get("name").toString());

						giftInfo = ((TextView) giftDialog.findViewById(R.id.present_gift_information));
						// The map's gold value is a Double shown as an int, so 520.0 reads 520.
						giftInfo.setText("价值" + ((Double) resultData.get("gold")).intValue() + "钻石,悬赏时可直接使用");

						createButton = (Button) giftDialog.findViewById(R.id.create_reward_bt);
						createButton.setOnClickListener(new RewardDismissListener(this));

						// Returns the fragment to the unrevealed state: the next tap replays the
						// intro, swiping is allowed again, cards are enabled and covers hidden.
						panel.isRevealed = false;

						panel.scoreActivity.enableSwipe();

						panel.enableButtons();
						for (int i = 0; i < panel.prizeCovers.length; i++) {
							panel.prizeCovers[i].setVisibility(View.GONE);
						}

						// Cleared last so onResume and later messages skip this result.
						resultData.clear();
					}

					break;
				}
				default: {
					break;
				}
				}

			}
		}
	}

}
