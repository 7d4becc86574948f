/*
 * Shows one reward entry with its replies, lets the user post a reply, and plays voice clips.
 * onCreate builds the reply adapter with its play and stop callbacks wired to the voice methods,
 * reads the user from stored preferences and the ids and texts from intent extras, binds the
 * views, and then requests the comment list for attendContentId. One MediaPlayer field is shared
 * by every clip: toggleVoice stops the loaded player if there is one and otherwise starts the
 * given clip, and onDestroy releases it. The input area switches between the soft keyboard and an
 * emoji pager, and sending posts the typed text with the current user id, commentId and attendId.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.view.CircleImageView;
import com.lorvitor.love.client.view.EmojiEditText;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.util.AppPreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardReplyDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two values switchInputMode accepts; keyboard is also the starting mode.
     */
    private static final int MODE_KEYBOARD = 0;
    private static final int MODE_EMOJI = 1;

    /**
     * Static, so its value belongs to the class and outlasts any single instance of this screen.
     */
    public static boolean championShown = false;

    User currentUser;

    private long attendContentId;
    long attendId;
    long rewardId;
    long commentId;
    long replyCount;

    RewardRankService api = ServiceFactory.createService(RewardRankService.class);

    CircleImageView joinAvatar;
    ImageView joinCrown;
    EmojiTextView joinName;
    TextView joinInformation;
    EmojiTextView joinText;

    LinearLayout joinPictures;
    ImageView joinPictureFirst;
    ImageView joinPictureSecond;
    ImageView joinPictureThird;

    RelativeLayout praiseLayout;
    ImageView joinVoiceBg;
    Button voicePlayButton;
    TextView voiceTime;
    TextView joinReward;
    RelativeLayout priseLayout;
    TextView praiseNum;
    ImageView praiseIcon;
    ProgressBar voiceProgress;
    private TextView titleText;


    private ListView replyList;

    private ViewPager emojiPager;
    private ImageButton emojiButton;
    EmojiEditText replyEditText;
    TextView sendButton;
    private InputMethodManager inputManager;

    String voiceUrl;
    String rewardText;
    String replyText;
    private int currentMode = MODE_KEYBOARD;
    int pendingMode;

    Map rewardParams, replyParams;
    /**
     * Null whenever no clip is loaded; toggleVoice uses this to choose between stopping and
     * starting.
     */
    MediaPlayer mediaPlayer;
    List rewards, comments;

    com.lorvitor.love.client.adapter.RewardReplyAdapter replyAdapter;

    String rewardGiftUrl;
    boolean championPerson = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_reply_details);

        // The adapter is created before initViews, because initViews hands it to the reply list.
        replyAdapter = new com.lorvitor.love.client.adapter.RewardReplyAdapter(RewardReplyDetailsActivity.this, new com.lorvitor.love.client.adapter.RewardReplyAdapter.Callbacks() {
            @Override
            public void onPlay(ProgressBar progressBar, Button button, String audio) {
                toggleVoice(progressBar, button, audio);
            }

            @Override
            public void onStop() {
                stopVoice();
            }
        });

        // The user is looked up by the id saved in preferences; send later reads its userId.
        currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
        // Missing long extras default to 0, and a missing boolean extra defaults to false.
        attendContentId = getIntent().getLongExtra("attendContent", 0);
        championPerson = getIntent().getBooleanExtra("championPerson", false);
        rewardText = getIntent().getStringExtra("rewardText");
        rewardGiftUrl = getIntent().getStringExtra("rewardGiftUrl");
        rewardId = getIntent().getLongExtra("rewardId", 0);

        initViews();
        loadDetail();
    }

    private void loadDetail() {
        api.getCommentList(attendContentId, new AttendContentCallback(this, this));
    }

    @Override
    protected void onDestroy() {
        // Releasing the player here frees it when the screen closes, even if a clip is still
        // playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        joinAvatar = (CircleImageView) findViewById(R.id.reward_reply_details_join_avatar);
        joinCrown = (ImageView) findViewById(R.id.reward_reply_details_crown);
        joinName = (EmojiTextView) findViewById(R.id.reward_reply_details_join_name);
        joinInformation = (TextView) findViewById(R.id.reward_reply_details_join_imformation);
        joinText = (EmojiTextView) findViewById(R.id.reward_reply_details_join_text);

        joinPictures = (LinearLayout) findViewById(R.id.reward_reply_details_join_pictures);
        joinPictureFirst = (ImageView) findViewById(R.id.reward_reply_details_join_picture_first);
        joinPictureSecond = (ImageView) findViewById(R.id.reward_reply_details_join_picture_second);
        joinPictureThird = (ImageView) findViewById(R.id.reward_reply_details_join_picture_third);

        praiseLayout = (RelativeLayout) findViewById(R.id.reward_reply_details_join_voice);
        joinVoiceBg = (ImageView) findViewById(R.id.reward_reply_details_join_voice_bg);
        voicePlayButton = (Button) findViewById(R.id.reward_reply_details_join_voice_play);
        voiceTime = (TextView) findViewById(R.id.reward_reply_details_join_voice_time);
        joinReward = (TextView) findViewById(R.id.attend_reply_details_join_reward);
        priseLayout = (RelativeLayout) findViewById(R.id.reward_reply_details_prise);
        praiseNum = (TextView) findViewById(R.id.reward_reply_details_join_praise_num);
        praiseIcon = (ImageView) findViewById(R.id.reward_reply_details_join_praise_icon);
        voiceProgress = (ProgressBar) findViewById(R.id.reward_reply_details_join_voice_progressbar);
        replyList = (ListView) findViewById(R.id.rereply_list);
        emojiPager = (ViewPager) findViewById(R.id.reward_reply_emoji_viewpager);
        emojiButton = (ImageButton) findViewById(R.id.reward_reply_emoji_button);
        replyEditText = (EmojiEditText) findViewById(R.id.reward_reply_editext);
        sendButton = (TextView) findViewById(R.id.reward_reply_send);

        replyList.setAdapter(replyAdapter);
        replyList.setOnItemClickListener(new ReplyItemClickListener(this));

        joinReward.setOnClickListener(new JoinRewardClickListener(this));

        sendButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        replyEditText.setOnClickListener(this);
        // switchInputMode uses this manager to show and hide the soft keyboard.
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        replyEditText.addTextChangedListener(new ReplyTextWatcher(this));
        emojiPager.setAdapter(new com.lorvitor.love.client.adapter.EmojiPagerAdapter(this, new EmojiClickCallback(this)));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reward_reply_emoji_button:
                // The pressed icon is set before switching; switchInputMode puts back the normal
                // icon when the keyboard mode returns.
                emojiButton.setImageResource(R.drawable.chat_btn_emoji_pressed);
                switchInputMode(MODE_EMOJI);
                break;
            case R.id.reward_reply_editext:
                switchInputMode(MODE_KEYBOARD);
                break;
            case R.id.reward_reply_send:
                Map params = new HashMap();
                replyText = replyEditText.getText().toString();
                // Only empty text is skipped without a request; text made of spaces alone is still
                // sent.
                if (replyText.length() == 0) {
                    return;
                }

                params.put("commentText", replyText);
                api.saveComment(currentUser.userId, commentId, attendId, params, new SendCommentCallback(this, this, true));

                break;
        }
    }

    /**
     * Keyboard mode shows the soft input, hides the emoji pager and restores the normal icon.
     * Emoji mode hides the keyboard and shows the pager, so the two never show together.
     */
    private void switchInputMode(int mode) {
        if (mode == MODE_KEYBOARD) {
            inputManager.showSoftInput(replyEditText, 0);
        } else {
            inputManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
        }
        if (mode == MODE_EMOJI) {
            emojiPager.setVisibility(View.VISIBLE);
        } else {
            emojiPager.setVisibility(View.GONE);
            emojiButton.setImageResource(R.drawable.chat_btn_emoji_normal);
        }
        currentMode = mode;
    }

    /**
     * The progress bar is shown first and hidden again on the stop branch. A tap while any clip is
     * loaded or playing stops that clip, and only the next tap starts the chosen one.
     */
    private void toggleVoice(ProgressBar progressBar, Button voicePlayButton, String voiceUrl) {
        progressBar.setVisibility(View.VISIBLE);
        if (mediaPlayer != null) {
            progressBar.setVisibility(View.GONE);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            voicePlayButton.setBackgroundResource(R.drawable.reward_voice_normal);
        } else {
            startVoice(voicePlayButton, progressBar, voiceUrl);
        }
    }

    private void startVoice(final Button voicePlayButton, final ProgressBar progressBar, String voiceUrl) {
        try {
            // The new player goes into the field before setDataSource, so the catch block can
            // release it if the source fails.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(voiceUrl);
            // prepareAsync returns at once. Playback begins when the clip is prepared, and the
            // completion listener handles the end of the clip.
            mediaPlayer.prepareAsync();

            // These listeners are set after prepareAsync. They still take effect because the
            // player reports its events later through the calling thread's looper, after this
            // method has returned.
            mediaPlayer.setOnPreparedListener(mp -> { progressBar.setVisibility(View.GONE); voicePlayButton.setBackgroundResource(R.drawable.reward_voice_paly); mp.start(); });
            // stopVoice sets the field back to null, so the next toggleVoice starts a new clip
            // instead of stopping.
            mediaPlayer.setOnCompletionListener(mp -> { stopVoice(); voicePlayButton.setBackgroundResource(R.drawable.reward_voice_normal); });
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The null check lets this run when nothing is playing, whether it is called from the
     * adapter's stop callback or from clip completion.
     */
    final void stopVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
