/*
 * Posting screen for a reward. Its fields are package-private, and most of its listeners and
 * callbacks are separate classes that are given this activity. onCreate binds the views, attaches
 * those helpers and asks the server for the theme list and the gifts. Input moves between the
 * keyboard, the emoji pager and the voice panel through switchMode. A kept recording fills
 * voicePath through onVoiceRecordFinished, and the play button starts or stops it. The submit menu
 * item gathers text, theme and voice into rewardParams and opens a confirm dialog whose sure
 * button does the posting, while users chosen on the contact screen arrive through
 * onActivityResult.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.EmojiPagerAdapter;
import com.lorvitor.love.client.adapter.GiftAdapter;
import com.lorvitor.love.client.adapter.GiftPagerAdapter;
import com.lorvitor.love.client.adapter.ThemeAdapter;
import com.lorvitor.love.client.view.MentionEditText;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>发布悬赏</p>
 * Posts a reward: a text (with @ mentions) or a voice clip, an optional theme and a gift with its
 * amount. The result is RESULT_OK once the server has saved it.
 */
public class RewardCreateActivity extends BaseActivity implements View.OnClickListener {

    private static final int MODE_KEYBOARD = 0;
    private static final int MODE_EMOJI = 1;
    /** Voice panel; mode 4 (theme list) hides every panel. */
    private static final int MODE_VOICE = 5;

    /**
     * Built once per activity; onCreate uses it for both the theme request and the gift request.
     */
    final RewardRankService rewardApi = ServiceFactory.createService(RewardRankService.class);
    final Gson gson = new Gson();
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; the voice recorder is given this same handler in onCreate.
     */
    final Handler uiHandler = new Handler();
    /** Stops a recording at the time limit. */
    final Runnable refreshTask = new VoiceRecordTimeoutTask(this);
    /**
     * The stored user matching the saved user id, read once in onCreate.
     */
    User currentUser;
    Resources resources;

    MentionEditText contentEdit;
    ExpandableListView themeList;
    ThemeAdapter themeAdapter;
    /** The themes offered. */
    List atNicknames;
    View pictureGrid;
    View voiceLayout;
    Button playButton;
    private TextView voiceTimeText;
    private ViewPager emojiPager;
    private View voicePanel;
    TextView recordTimeText;
    ImageView speakBackground;
    View voiceView;
    SimpleDraweeView giftIconView;
    TextView giftValueText;

    com.alertdialogpro.AlertDialogPro giftDialog;
    com.alertdialogpro.AlertDialogPro confirmDialog;
    ViewPager giftPager;
    RadioGroup giftPageRadioGroup;
    TextView giftCountText, giftCount1Text, giftCount11Text, giftCount99Text;
    LinearLayout giftCountLayout;
    /** True while the gift count choices are hidden. */
    boolean flag = true;
    List giftList;
    /** Gift page shown in the dialog. */
    int pendingCount;
    /** Gift chosen in the dialog. */
    long pendingId;
    String giftIconUrl;
    int giftPrice;
    double priceValue;

    /**
     * Raw map that is sent as the reward. Each press of submit overwrites the keys text, themeId,
     * voice and voiceSeconds, so the latest values win.
     */
    Map rewardParams = new HashMap();
    /**
     * Filled together in onActivityResult, one entry per chosen user in the same order, so index i
     * of both lists names the same user. The long ids come from the stored users and the strings
     * straight from the contact screen.
     */
    List<Long> mentionedIds = new ArrayList<Long>();
    List<String> mentionedIdStrings = new ArrayList<String>();
    boolean insertingAt;
    int pendingRequestCode;
    /** Text before and after the latest change of the content. */
    String previousText, currentText;
    /** Text of the posted reward, for the mention messages. */
    String displayText;

    /**
     * Null until a recording is kept; while it is null, submit sends no voice and a length of
     * zero.
     */
    String voicePath;
    int voiceSeconds;
    boolean sendPending;
    EaseVoiceRecorder voiceRecorder;
    private MediaPlayer mediaPlayer;
    private InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_create);
        resources = getResources();
        currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
        // Fetched here, before any switchMode call, because switchMode needs it to show or hide
        // the soft keyboard.
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        voiceRecorder = new EaseVoiceRecorder(uiHandler);

        contentEdit = (MentionEditText) findViewById(R.id.reward_create_edittext);
        themeList = (ExpandableListView) findViewById(R.id.reward_create_theme_list);
        pictureGrid = findViewById(R.id.reward_create_pictures);
        voiceLayout = findViewById(R.id.reward_create_voice_layout);
        playButton = (Button) findViewById(R.id.reward_create_voice_play);
        voiceTimeText = (TextView) findViewById(R.id.reward_create_voice_time);
        emojiPager = (ViewPager) findViewById(R.id.reward_create_emoji_viewpager);
        voicePanel = findViewById(R.id.reward_create_voice_panel);
        recordTimeText = (TextView) findViewById(R.id.reward_create_record_time);
        speakBackground = (ImageView) findViewById(R.id.reward_create_speak_bg);
        voiceView = findViewById(R.id.reward_create_record_button);
        giftIconView = (SimpleDraweeView) findViewById(R.id.reward_create_gift_icon);
        giftValueText = (TextView) findViewById(R.id.reward_create_gift_value);

        // Tapping the text box returns to keyboard mode, which also closes the emoji pager and the
        // voice panel.
        contentEdit.setOnClickListener(this);
        contentEdit.addTextChangedListener(new MentionTextWatcher(this));
        findViewById(R.id.reward_create_emoji_button).setOnClickListener(this);
        // The voice button gets its own listener rather than this activity's onClick, which has no
        // case for it.
        findViewById(R.id.reward_create_voice_button).setOnClickListener(new ShowPanelClickListener(this));
        findViewById(R.id.reward_create_gift_layout).setOnClickListener(this);
        emojiPager.setAdapter(new EmojiPagerAdapter(this, new EmojiKeyboardListenerImpl(this)));
        themeAdapter = new ThemeAdapter(this);
        themeList.setAdapter(themeAdapter);
        themeList.setOnGroupClickListener(new GroupClickListener(this));
        themeList.setOnChildClickListener(new RecentContactsChildClickListener(this));
        voiceView.setOnTouchListener(new VoiceRecordTouchListener(this));
        playButton.setOnClickListener(this);
        voiceLayout.setOnLongClickListener(new VoiceDeleteLongClickListener(this));

        // Both requests go out last, after every view and listener exists, so their callbacks can
        // fill them. Until giftList is set, showGiftDialog returns without opening a dialog.
        rewardApi.getRewardThemeList(new AgreeListCallback(this, this));
        rewardApi.getRewardGifts(new GiftListCallback2(this, this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends any playback and frees the player; stopPlaying does nothing when
        // no clip is playing.
        stopPlaying();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reward_create, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reward_create_submit) {
            // The confirm dialog's sure button posts these parameters with the chosen gift.
            displayText = contentEdit.getText().toString();
            rewardParams.put("text", displayText);
            rewardParams.put("themeId", themeAdapter.getSelectedId());
            // The clip file is read through its path into Base64 text. Without a clip, the voice
            // is null and the length is sent as 0 whatever voiceSeconds holds.
            rewardParams.put("voice", voicePath != null ? CommonUtils.encodeFilePathToBase64(voicePath) : null);
            rewardParams.put("voiceSeconds", voicePath != null ? voiceSeconds : 0);
            // Inflated without a parent because the dialog supplies its own window.
            View view = LayoutInflater.from(this).inflate(R.layout.reward_create_confirm_dialog, null);
            view.findViewById(R.id.reward_create_confirm_sure).setOnClickListener(new RewardSubmitClickListener(this));
            view.findViewById(R.id.reward_create_confirm_cancel).setOnClickListener(new DismissClickListener2(this));
            confirmDialog = new com.alertdialogpro.AlertDialogPro.Builder(this, R.style.theme_alertdialogpro_transparent).setView(view).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reward_create_edittext:
                switchMode(MODE_KEYBOARD);
                break;
            case R.id.reward_create_emoji_button:
                // The emoji button toggles: with the pager open it goes back to the keyboard, and
                // otherwise it opens the pager.
                switchMode(emojiPager.getVisibility() == View.VISIBLE ? MODE_KEYBOARD : MODE_EMOJI);
                break;
            case R.id.reward_create_gift_layout:
                showGiftDialog();
                break;
            case R.id.reward_create_voice_play:
                // A non-null player means a clip is playing, since startPlaying nulls it after an
                // IOException and stopPlaying clears it. A second tap therefore stops playback and
                // restores the normal icon.
                if (mediaPlayer != null) {
                    stopPlaying();
                    playButton.setBackgroundResource(R.drawable.reward_voice_normal);
                } else {
                    startPlaying();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 0 shows the keyboard, 1 the emoji pager and 5 the voice panel; any other mode hides them all.
     */
    final void switchMode(int mode) {
        // The box takes focus before showSoftInput, which only opens the keyboard for the focused
        // view. Every other mode hides the keyboard through the box's window token.
        if (mode == MODE_KEYBOARD) {
            contentEdit.requestFocus();
            inputManager.showSoftInput(contentEdit, 0);
        } else {
            inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        emojiPager.setVisibility(mode == MODE_EMOJI ? View.VISIBLE : View.GONE);
        voicePanel.setVisibility(mode == MODE_VOICE ? View.VISIBLE : View.GONE);
    }

    /**
     * The gift dialog: 8 gifts a page, the amount 1, 11 or 99 and a way to the gold wallet.
     */
    private void showGiftDialog() {
        // With no gift list yet, no dialog opens at all.
        if (giftList == null) {
            return;
        }
        // Each opening inflates fresh views and points the gift fields at them, so those fields
        // always refer to the newest dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_reward_gift, null);
        giftPageRadioGroup = (RadioGroup) view.findViewById(R.id.rewardgift_radiogroup);
        giftPager = (ViewPager) view.findViewById(R.id.reward_gift_viewpager);
        giftCountText = (TextView) view.findViewById(R.id.rewardgift_count);
        giftCount1Text = (TextView) view.findViewById(R.id.rewardgift_count_1);
        giftCount11Text = (TextView) view.findViewById(R.id.rewardgift_count_11);
        giftCount99Text = (TextView) view.findViewById(R.id.rewardgift_count_99);
        giftCountLayout = (LinearLayout) view.findViewById(R.id.rewardgift_count_choose);
        ((TextView) view.findViewById(R.id.reward_gift_title)).setText(R.string.reward_create_gift_title);
        view.findViewById(R.id.reward_givegift_send).setOnClickListener(new GiftConfirmClickListener(this));
        view.findViewById(R.id.rewardgift_rechange).setOnClickListener(new GoldWalletClickListener(this));
        giftCountText.setOnClickListener(new ToggleClickListener(this));
        giftCount1Text.setOnClickListener(new CountOneClickListener(this));
        giftCount11Text.setOnClickListener(new CountElevenClickListener(this));
        giftCount99Text.setOnClickListener(new CountNinetyNineClickListener(this));

        List<GridView> pages = new ArrayList<GridView>();
        // One page is made for each started group of eight gifts. For example, 17 gifts give i =
        // 0, 1, 2 and so three pages, 16 gifts give two pages, and an empty list gives none. Each
        // adapter gets its page index i.
        for (int i = 0; i * 8 < giftList.size(); i++) {
            GridView grid = new GridView(this);
            GiftAdapter adapter = new GiftAdapter(this, giftList, i);
            grid.setAdapter(adapter);
            grid.setNumColumns(4);
            grid.setOnItemClickListener(new GiftItemClickListener(this, adapter));
            pages.add(grid);
            // The button id is the page index, as TabCheckedChangeListener expects.
            RadioButton dot = new RadioButton(this);
            dot.setButtonDrawable(R.drawable.reward_gift_radiobutton_item);
            dot.setId(i);
            giftPageRadioGroup.addView(dot);
        }
        giftPager.setAdapter(new GiftPagerAdapter(this, pages));
        giftPager.setOnPageChangeListener(new PageChangeListener(this));
        // The checked listener is attached before check(0), so selecting the first dot already
        // reaches it.
        giftPageRadioGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
        giftPageRadioGroup.check(0);
        // The choice state from any earlier opening is cleared every time the dialog is built.
        pendingCount = 0;
        flag = true;
        giftDialog = new com.alertdialogpro.AlertDialogPro.Builder(this, R.style.theme_alertdialogpro_transparent).setView(view).show();
        // The dialog window exists only after show(), so the dialog is moved to the bottom
        // afterwards.
        giftDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * seconds is the recorded length: positive keeps the clip, 401 means the recorder failed and
     * anything else was too short.
     */
    final void onVoiceRecordFinished(int seconds) {
        // 401 is ruled out explicitly even though it is positive. For a kept clip, the label shows
        // minutes followed by ' and seconds followed by ": 75 gives 1'15", 60 gives 1' alone and
        // 30 gives 30".
        if (seconds > 0 && seconds != 401) {
            voicePath = voiceRecorder.getVoiceFilePath();
            StringBuilder time = new StringBuilder(6);
            if (seconds >= 60) {
                time.append(seconds / 60).append('\'');
            }
            if (seconds % 60 > 0) {
                time.append(seconds % 60).append('"');
            }
            voiceTimeText.setText(time);
            // A kept clip takes the picture grid's place and closes the voice panel.
            voiceLayout.setVisibility(View.VISIBLE);
            pictureGrid.setVisibility(View.GONE);
            voicePanel.setVisibility(View.GONE);
        } else {
            // A failed recording and one that is too short both reset the recording label to its
            // normal text.
            CommonUtils.showToast(resources.getText(seconds == 401
                    ? R.string.chat_tip_voice_failed : R.string.chat_tip_voice_too_short));
            recordTimeText.setText(R.string.chat_label_voice_normal);
        }
    }

    private void startPlaying() {
        try {
            // If setDataSource or prepare throws an IOException, the player is released and nulled
            // so the next tap tries again. The completion listener is set before start so the end
            // of the clip is always reported.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(voicePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new VoicePlaybackCompletionListener(this));
            mediaPlayer.start();
            playButton.setBackgroundResource(R.drawable.reward_voice_paly);
        } catch (IOException e) {
            // mediaPlayer is non-null here, because the constructor ran before either call that
            // can throw.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    final void stopPlaying() {
        // Stops, releases and drops the player, so the next tap creates a fresh one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Users chosen in the contact screen are put into the text as "@nickname".
        if (requestCode == 4 && resultCode == RESULT_OK) {
            // Each id arrives as a string and is parsed to look up the stored user; an id that is
            // not a number makes Long.parseLong throw.
            for (String id : data.getStringArrayListExtra("idList")) {
                User user = UserDao.getInstance().getUser(Long.parseLong(id));
                // The flag is true only for the insertion itself.
                insertingAt = true;
                contentEdit.insertReturnString("@" + user.nickname);
                insertingAt = false;
                mentionedIds.add(user.userId);
                mentionedIdStrings.add(id);
            }
        }
    }
}
