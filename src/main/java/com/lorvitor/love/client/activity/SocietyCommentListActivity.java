/*
 * Shows one answer as a list header with its comments below, plus a bottom bar for writing a
 * comment with either the keyboard or an emoji pager. onCreate reads the answer id and initial
 * agree state, builds the header and adapters in initListViews, then requests the comment list
 * through a callback given this activity. Clicks go through one onClick switch that opens a
 * profile or a picture, changes input mode, posts a comment or sends an agree. The header's voice
 * clip is toggled through the single MediaPlayer held in voicePlayer.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.EmojiPagerAdapter;
import com.lorvitor.love.client.adapter.SocietyCommentAdapter;
import com.lorvitor.love.client.view.EmojiEditText;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocietyCommentListActivity extends BaseActivity implements View.OnClickListener {

  private long answerId;

  /**
   * Target user for avatar clicks and new comments; it stays 0 unless something assigns it.
   */
  long toUserId;

  Map userInfo;

  ListView commentList;

  private View headerView;

  private ImageButton emojiButton;

  InputMethodManager inputMethodManager;

  EmojiEditText inputEditText;

  private ImageButton voiceBgButton;

  private RelativeLayout commentIcon;

  ImageView agreeIcon;

  private Boolean agreeStatus;

  RelativeLayout bottomBar;

  TextView sendButton;

  /**
   * MODE_INPUT and MODE_EMOJI are the values passed to switchMode; any other value would hide both
   * the keyboard and the emoji pager.
   */
  private static final int MODE_INPUT = 0;

  private static final int MODE_EMOJI = 1;

  private int mode;

  ViewPager emojiPager;

  SimpleDraweeView avatarView;

  SimpleDraweeView firstPictureView;

  SimpleDraweeView secondPictureView;

  SimpleDraweeView thirdPictureView;

  EmojiTextView contentView;

  EmojiTextView nicknameView;

  TextView voiceTimeView;

  TextView dateView;

  TextView agreeCountView;

  TextView commentCountView;

  ProgressBar voiceProgress;

  Button voicePlayButton;

  RelativeLayout voiceLayout;

  SocietyCommentAdapter commentAdapter;

  int listPosition;

  int listCount;

  private final UserService api = ServiceFactory.createService(UserService.class);

  MediaPlayer voicePlayer;

  /**
   * Sent as "societyCommentId" with each new comment; nothing in this class changes it from 0.
   */
  long questionIdUnused = 0L;

  Map requestParams = new HashMap();

  List<Map> commentItems = new ArrayList<>();

  /**
   * The three picture clicks read indices 0, 1 and 2, so the list must hold an entry for each
   * picture that can be clicked.
   */
  List<String> pictureUrls = new ArrayList();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_society_comment_list);
    answerId = getIntent().getLongExtra("answerId", 0L);
    // With the extra absent the answer is treated as already agreed, which leaves the agree icon
    // without a click listener below.
    agreeStatus = getIntent().getBooleanExtra("societyAgreeStatus", true);
    initListViews();
    loadComments();
  }

  private void initListViews() {
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    commentList = (ListView) findViewById(R.id.society_comment_details_list);
    // Inflated with no parent and added through addHeaderView, so the answer scrolls together with
    // its comments.
    headerView = View.inflate(this, R.layout.society_list_item, null);
    avatarView = (SimpleDraweeView) headerView.findViewById(R.id.society_item_avatar);
    avatarView.setOnClickListener(this);
    firstPictureView = (SimpleDraweeView) headerView.findViewById(R.id.society_picture_first);
    secondPictureView = (SimpleDraweeView) headerView.findViewById(R.id.society_picture_second);
    thirdPictureView = (SimpleDraweeView) headerView.findViewById(R.id.society_picture_third);
    firstPictureView.setOnClickListener(this);
    secondPictureView.setOnClickListener(this);
    thirdPictureView.setOnClickListener(this);
    nicknameView = (EmojiTextView) headerView.findViewById(R.id.society_item_nickname);
    contentView = (EmojiTextView) headerView.findViewById(R.id.society_item_text);
    // Unlimited lines and no ellipsis let the header show the full answer text.
    contentView.setMaxLines(Integer.MAX_VALUE);
    contentView.setEllipsize(null);
    voiceTimeView = (TextView) headerView.findViewById(R.id.society_host_voice_time);
    voiceProgress = (ProgressBar) headerView.findViewById(R.id.society_voice_progressbar);
    voiceBgButton = (ImageButton) headerView.findViewById(R.id.society_host_voice_bg);
    voicePlayButton = (Button) headerView.findViewById(R.id.society_host_voice_play);
    voiceLayout = (RelativeLayout) headerView.findViewById(R.id.society_host_voice);
    dateView = (TextView) headerView.findViewById(R.id.society_item_date);
    agreeCountView = (TextView) headerView.findViewById(R.id.society_bg_agree_count);
    agreeIcon = (ImageView) headerView.findViewById(R.id.society_item_icon_agree);
    commentCountView = (TextView) headerView.findViewById(R.id.society_bg_comment_count);
    commentIcon = (RelativeLayout) headerView.findViewById(R.id.society_item_icon_comment);
    commentList.addHeaderView(headerView);
    commentIcon.setOnClickListener(this);
    emojiButton = (ImageButton) findViewById(R.id.society_details_list_emoji_button);
    sendButton = (TextView) findViewById(R.id.society_details_list_send);
    emojiPager = (ViewPager) findViewById(R.id.society_details_list_emoji_viewpager);
    inputEditText = (EmojiEditText) findViewById(R.id.society_details_list_editext);
    Intent intent = getIntent();
    String status = intent.getStringExtra("inputStatus");
    // Any non-null "inputStatus" extra opens straight into keyboard mode; its value is never read.
    if (status != null) {
      switchMode(MODE_INPUT);
    }
    sendButton.setEnabled(false);
    bottomBar = (RelativeLayout) findViewById(R.id.society_details_list_bottom);
    inputEditText.setOnClickListener(this);
    emojiButton.setOnClickListener(this);
    sendButton.setOnClickListener(this);
    commentAdapter = new SocietyCommentAdapter(this, new CommentRangeListener(this));
    commentList.setAdapter(commentAdapter);
    // Only a not-yet-agreed answer gets the agree listener, so the agree request in onClick can
    // only be sent from that state.
    if (agreeStatus) {
      agreeIcon.setOnClickListener(null);
      agreeIcon.setImageResource(R.drawable.society_item_agree_selected);
    } else {
      agreeIcon.setOnClickListener(this);
      agreeIcon.setImageResource(R.drawable.society_item_agree_normal);
    }
    inputEditText.addTextChangedListener(new CommentTextWatcher(this));
    emojiPager.setAdapter(new EmojiPagerAdapter(this, new EmojiKeyboardListener(this)));
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Hides the keyboard when leaving, so it does not stay up over the next screen.
    inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
  }

  final void loadComments() {
    api.getSocietyCommentList(answerId, new SocietyAnswerCallback(this, this, true));
  }

  /**
   * Works as a toggle: with a player present it stops and releases it and resets the button;
   * otherwise it starts a new clip. The progress bar is shown first and hidden only in the stop
   * branch, so it stays visible after a start returns.
   */
  void toggleVoice(String voiceURL) {
    voiceProgress.setVisibility(View.VISIBLE);
    if (voicePlayer != null) {
      voiceProgress.setVisibility(View.GONE);
      voicePlayer.stop();
      voicePlayer.release();
      voicePlayer = null;
      voicePlayButton.setBackgroundResource(R.drawable.card_voice_normal);
    } else {
      startVoice(voiceURL);
    }
  }

  private void startVoice(String voiceURL) {
    try {
      voicePlayer = new MediaPlayer();
      voicePlayer.setDataSource(voiceURL);
      // Preparation is asynchronous, so this method returns before the clip is ready to play.
      voicePlayer.prepareAsync();
      voicePlayer.setOnPreparedListener(new VoicePreparedListener(this));
      voicePlayer.setOnCompletionListener(new VoiceCompletionListener(this));
    } catch (IOException e) {
      voicePlayer.release();
      voicePlayer = null;
      voiceProgress.setVisibility(View.GONE);
      voicePlayButton.setBackgroundResource(R.drawable.card_voice_normal);
    }
  }

  /**
   * Stops and releases any clip and clears voicePlayer, so the next toggleVoice call starts a
   * fresh player.
   */
  public void initActionBar() {
    if (voicePlayer != null) {
      voicePlayer.stop();
      voicePlayer.release();
      voicePlayer = null;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.society_item_avatar:
        Intent intent = new Intent(this, PersonalHomePageActivity.class);
        intent.putExtra("userId", toUserId);
        startActivity(intent);
        break;
      case R.id.society_picture_first:
        Intent intent1 = new Intent(this, ShowPictureActivity.class);
        intent1.putExtra("url", pictureUrls.get(0).toString());
        startActivity(intent1);
        break;
      case R.id.society_picture_second:
        Intent intent2 = new Intent(this, ShowPictureActivity.class);
        intent2.putExtra("url", pictureUrls.get(1).toString());
        startActivity(intent2);
        break;
      case R.id.society_picture_third:
        Intent intent3 = new Intent(this, ShowPictureActivity.class);
        intent3.putExtra("url", pictureUrls.get(2).toString());
        startActivity(intent3);
        break;
      case R.id.society_details_list_editext:
        switchMode(MODE_INPUT);
        break;
      case R.id.society_details_list_emoji_button:
        switchMode(MODE_EMOJI);
        break;
      case R.id.society_item_icon_comment:
        switchMode(MODE_INPUT);
        break;
      case R.id.society_details_list_send:
        // The request carries the answer, its target user, the raw input text and the fixed
        // comment id.
        Map params = new HashMap<>();
        params.put("answerId", answerId);
        params.put("toUserId", toUserId);
        params.put("text", inputEditText.getText().toString());
        params.put("societyCommentId", questionIdUnused);
        api.commentSocietyAnswer(params,
            new SocietyCommentPostCallback(this, this, true));
        break;
      case R.id.society_item_icon_agree:
        api.clickAnswerContent(answerId, new AgreeSuccessCallback(this, this));
        break;
      default:
    }
  }

  /**
   * Input mode focuses the field and forces the keyboard up; every other mode hides it. The pager
   * is visible only in emoji mode, and any other mode resets the emoji button icon. The new mode
   * is stored last.
   */
  final void switchMode(int newMode) {
    if (newMode == MODE_INPUT) {
      inputEditText.requestFocus();
      inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
    } else {
      inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }
    if (newMode == MODE_EMOJI) {
      emojiPager.setVisibility(View.VISIBLE);
    } else {
      emojiPager.setVisibility(View.GONE);
      emojiButton.setImageResource(R.drawable.chat_btn_emoji_normal);
    }
    mode = newMode;
  }
}
