/*
 * Lets the user answer a question with text, up to three cropped pictures and a recorded voice
 * clip, then posts the answer through the card service. The question comes from the launching
 * intent or, when the intent has no title, from a random pick in a list the server returns.
 * Picture slots fill from the slot the user taps: a picked and cropped image adds its base64 form
 * to pictures and its file URI to pictureUris, and the next slot appears. Voice recording goes
 * through EaseVoiceRecorder, which is given ActivityHandler to show the level image, and
 * onVoiceRecorded stores the file path that sending and playback later read.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiEditText;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.ImageUtils;
import com.lorvitor.love.util.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit.client.Response;

public class SaveCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fourteen recording-level images, where index n is shown when ActivityHandler receives a
     * message whose what is n.
     */
    Drawable[] levelDrawables;
    long lastTouchTime;
    LinearLayout voiceRecordingLayout;
    private MediaPlayer mediaPlayer;
    private String pictureUrl;
    /**
     * Path of the last successful recording. It is null until onVoiceRecorded succeeds, and the
     * send logic treats null as no voice attached.
     */
    String voicePath;
    private String pictureName;
    private StringBuilder durationText;
    private ImageView backIcon;
    private RelativeLayout typeTextLayout;
    private RelativeLayout typeVoiceLayout;
    ImageView recordingLevelView;
    ImageView voiceStartView;
    ImageView speakBackground;
    ImageView deleteVoiceIcon;
    TextView voiceRecordingText;
    TextView recordTimeText;
    TextView diandiandianText;
    TextView answerVoiceTime;
    private TextView themeText;
    TextView answerCountText;
    TextView sendIcon;
    private EmojiEditText answerEdit;
    SimpleDraweeView chooseVoiceView;
    Button playButton;
    /**
     * Stays 0 when the intent carries a title but no questionId extra, or until the random
     * question arrives.
     */
    private long questionId;
    private String questionTitle;
    private Long cachedQuestionId;
    boolean isRecordingVoice;
    /**
     * Sent as voiceSeconds with every answer, even when no voice is attached.
     */
    int voiceSeconds;
    /**
     * Handed to the voice recorder in initActionBar, so recorder messages drive the level image.
     */
    final Handler messageHandler = new ActivityHandler(this);
    /**
     * Compressed base64 picture payloads, appended by onPictureCaptured and sent unchanged.
     * Whether it is empty also decides which save callback the send button uses.
     */
    final List<String> pictures = new ArrayList<>();
    private com.lorvitor.love.rest.a.UserService cardService;
    private com.lorvitor.love.entity.User currentUser;
    private Random random;
    /**
     * True means the voice panel is hidden and the next tap on chooseVoiceView opens it.
     */
    private boolean showVoicePanel;
    /**
     * Slot (0 to 2) that the next cropped picture goes into. A slot tap sets it before the chooser
     * result returns.
     */
    private int selectedPictureIndex;
    /**
     * File URI strings of the pictures on screen, in the order they were added.
     * refreshPictureViews redraws the slots from this list.
     */
    List<String> pictureUris;
    SimpleDraweeView[] pictureViews;
    private ImageView[] pictureDeleteIcons;

    EaseVoiceRecorder voiceRecorder;
    Runnable updateLevelTask;
    Runnable recordLimitTask;
    Handler levelHandler;

    /**
     * Runs before onCreate, so currentUser is loaded from UserDao with the stored user id at
     * construction time. loadQuestion later reads its sex.
     */
    public SaveCardActivity() {
        cardService = ServiceFactory.createService(com.lorvitor.love.rest.a.UserService.class);
        currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
        random = new Random();
        showVoicePanel = true;
        selectedPictureIndex = 0;
        pictureUris = new ArrayList<>();
        pictureViews = new SimpleDraweeView[3];
        pictureDeleteIcons = new ImageView[3];
        updateLevelTask = new RecordTimerRunnable(this);
        recordLimitTask = new RecordLimitRunnable(this);
        levelHandler = new MessageHandler(this);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_save_card);
        initActionBar();
        // Must follow initActionBar, because loadQuestion writes into themeText, which
        // initActionBar binds.
        loadQuestion();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases any playing clip, and throws away a recording still in progress, when the
        // screen leaves the foreground. voiceRecorder has been created by initActionBar at this
        // point.
        stopVoice();
        if (voiceRecorder.isRecording()) {
            voiceRecorder.discardRecording();
        }
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a finished activity alive.
     * Messages that arrive after it has been collected are dropped.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<SaveCardActivity> activity;

        public ActivityHandler(SaveCardActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SaveCardActivity theActivity = activity.get();
            if (theActivity == null) {
                return;
            }
            try {
                // msg.what selects the level image. A value outside 0 to 13 throws
                // ArrayIndexOutOfBoundsException, a subclass of the caught type, so the previous
                // image simply stays.
                theActivity.recordingLevelView.setImageDrawable(theActivity.levelDrawables[msg.what]);
            } catch (IndexOutOfBoundsException ignore) {
            }
        }
    }

    /**
     * Binds every view in the layout, not only the action bar, and makes this activity the click
     * listener for them. Only the first picture slot gets the placeholder image here.
     */
    private void initActionBar() {
        backIcon = (ImageView) findViewById(R.id.send_card_actionbar_back_icon);
        sendIcon = (TextView) findViewById(R.id.send_card_actionbar_send_icon);
        voiceRecordingLayout = (LinearLayout) findViewById(R.id.card_voice_recording);
        typeTextLayout = (RelativeLayout) findViewById(R.id.card_type_text);
        themeText = (TextView) findViewById(R.id.card_theme_text);
        answerEdit = (EmojiEditText) findViewById(R.id.card_theme_answer);
        answerCountText = (TextView) findViewById(R.id.card_theme_answer_count);
        chooseVoiceView = (SimpleDraweeView) findViewById(R.id.card_text_choose_voice);
        playButton = (Button) findViewById(R.id.card_answer_voice_play);
        answerVoiceTime = (TextView) findViewById(R.id.card_answer_voice_time);
        deleteVoiceIcon = (ImageView) findViewById(R.id.card_delete_picture_voice);
        typeVoiceLayout = (RelativeLayout) findViewById(R.id.card_type_voice);
        diandiandianText = (TextView) findViewById(R.id.card_diandiandian);
        recordTimeText = (TextView) findViewById(R.id.card_record_time);
        speakBackground = (ImageView) findViewById(R.id.card_bg_speak);
        voiceStartView = (ImageView) findViewById(R.id.card_voice_start);
        recordingLevelView = (ImageView) findViewById(R.id.card_voice_recording_level);
        voiceRecordingText = (TextView) findViewById(R.id.card_voice_recording_text);
        pictureViews[0] = (SimpleDraweeView) findViewById(R.id.card_choose_picture1);
        pictureViews[1] = (SimpleDraweeView) findViewById(R.id.card_choose_picture2);
        pictureViews[2] = (SimpleDraweeView) findViewById(R.id.card_choose_picture3);
        pictureDeleteIcons[0] = (ImageView) findViewById(R.id.card_delete_picture_icon1);
        pictureDeleteIcons[1] = (ImageView) findViewById(R.id.card_delete_picture_icon2);
        pictureDeleteIcons[2] = (ImageView) findViewById(R.id.card_delete_picture_icon3);
        pictureViews[0].setImageResource(R.drawable.card_text_picture);
        pictureViews[0].setOnClickListener(this);
        pictureViews[1].setOnClickListener(this);
        pictureViews[2].setOnClickListener(this);
        pictureDeleteIcons[0].setOnClickListener(this);
        pictureDeleteIcons[1].setOnClickListener(this);
        pictureDeleteIcons[2].setOnClickListener(this);
        levelDrawables = new Drawable[]{getResources().getDrawable(R.drawable.chat_recording_level_00),
                getResources().getDrawable(R.drawable.chat_recording_level_01),
                getResources().getDrawable(R.drawable.chat_recording_level_02),
                getResources().getDrawable(R.drawable.chat_recording_level_03),
                getResources().getDrawable(R.drawable.chat_recording_level_04),
                getResources().getDrawable(R.drawable.chat_recording_level_05),
                getResources().getDrawable(R.drawable.chat_recording_level_06),
                getResources().getDrawable(R.drawable.chat_recording_level_07),
                getResources().getDrawable(R.drawable.chat_recording_level_08),
                getResources().getDrawable(R.drawable.chat_recording_level_09),
                getResources().getDrawable(R.drawable.chat_recording_level_10),
                getResources().getDrawable(R.drawable.chat_recording_level_11),
                getResources().getDrawable(R.drawable.chat_recording_level_12),
                getResources().getDrawable(R.drawable.chat_recording_level_13)};
        chooseVoiceView.setOnClickListener(this);
        deleteVoiceIcon.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        answerEdit.addTextChangedListener(new AnswerTextWatcher(this));
        // The recorder reports sound levels through messageHandler.
        voiceRecorder = new EaseVoiceRecorder(messageHandler);
        voiceStartView.setOnTouchListener(new VoiceTouchListener(this));
    }

    private void loadQuestion() {
        // Opened without a question (the encounter tab), one of the questions for the user's sex
        // is picked at random.
        if (getIntent().getStringExtra("questionTitle") == null) {
            // The question list is requested for the current user's sex. The reply arrives
            // asynchronously, so questionId and the theme text stay unset until onResponse runs.
            cardService.getQuestion(currentUser.sex, new ApiCallback<Map>(this, true) {
                @Override
                protected void onResponse(Map map, Response response) {
                    List<Map> questions = (List<Map>) map.get("questionList");
                    Map question = questions.get(random.nextInt(questions.size()));
                    // The id arrives as a Double and is narrowed to long. For example, 42.0
                    // becomes 42.
                    cachedQuestionId = ((Double) question.get("id")).longValue();
                    questionId = cachedQuestionId;
                    questionTitle = question.get("text").toString();
                    themeText.setText(questionTitle);
                }
            });
            return;
        }
        questionId = getIntent().getLongExtra("questionId", 0);
        questionTitle = getIntent().getStringExtra("questionTitle").toString();
        themeText.setText(questionTitle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_card_actionbar_back_icon:
                finish();
                break;
            case R.id.send_card_actionbar_send_icon:
                Map arguments = new HashMap<>();
                // Text that is only whitespace is sent as null. Otherwise the untrimmed text is
                // sent.
                arguments.put("text", answerEdit.getText().toString().trim().length() == 0 ? null : answerEdit.getText().toString());
                // When a recording exists, the voice file is sent base64-encoded.
                arguments.put("voice", voicePath != null ? com.lorvitor.love.util.CommonUtils.encodeFilePathToBase64(voicePath) : null);
                arguments.put("voiceSeconds", voiceSeconds);
                arguments.put("questionId", questionId);
                arguments.put("pictures", pictures);
                // A text-only answer must be non-blank. With any picture or voice, the answer is
                // saved even with empty text, through a different callback class.
                if (pictures.size() == 0 && voicePath == null) {
                    if (answerEdit.getText().toString().trim().length() != 0) {
                        cardService.saveEncounterQuestion(arguments, new SaveCardExitCallback(this, this, true));
                    } else {
                        com.lorvitor.love.util.CommonUtils.showToast("输入的内容不能为空");
                    }
                } else {
                    cardService.saveEncounterQuestion(arguments, new SaveCardCloseCallback(this, this, true));
                }
                break;
            case R.id.card_choose_picture1:
                // Request codes 1 and 2 are the ones onActivityResult handles as camera and
                // gallery results.
                ImageUtils.showImageChooser(this, "上传图片", new int[]{1, 2}, true);
                // Stores the tapped slot so that onPictureCaptured draws into it when the crop
                // result comes back.
                selectedPictureIndex = 0;
                break;
            case R.id.card_delete_picture_icon1:
                showDeleteDialog(0, "picture");
                break;
            case R.id.card_choose_picture2:
                ImageUtils.showImageChooser(this, "上传图片", new int[]{1, 2}, true);
                selectedPictureIndex = 1;
                break;
            case R.id.card_delete_picture_icon2:
                showDeleteDialog(1, "picture");
                break;
            case R.id.card_choose_picture3:
                ImageUtils.showImageChooser(this, "上传图片", new int[]{1, 2}, true);
                selectedPictureIndex = 2;
                break;
            case R.id.card_delete_picture_icon3:
                showDeleteDialog(2, "picture");
                break;
            case R.id.card_text_choose_voice:
                // Opening or closing the voice panel always hides the first picture slot.
                pictureViews[0].setVisibility(View.GONE);
                if (showVoicePanel) {
                    showVoicePanel = false;
                    typeVoiceLayout.setVisibility(View.VISIBLE);
                } else {
                    showVoicePanel = true;
                    typeVoiceLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.card_answer_voice_play:
                playButton.setBackgroundResource(R.drawable.reward_voice_paly);
                playVoice(voicePath);
                break;
            case R.id.card_delete_picture_voice:
                // The voice path is passed with index 0, and the type selects the voice message in
                // the dialog.
                showDeleteDialog(0, "voice");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: crops the photo at the stored camera URI to 640x640 and returns under
            // request code 3.
            case 1:
                if (resultCode == RESULT_OK) {
                    ImageUtils.cropImage(this, 3,
                            ImageUtils.cameraPhotoUri, 640, 640);
                }
                break;
            // Gallery result: crops the chosen image from the returned intent data in the same
            // way.
            case 2:
                if (resultCode == RESULT_OK) {
                    ImageUtils.cropImage(this, 3, data.getData(),
                            640, 640);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    onPictureCaptured();
                }
                break;
            default:
                break;
        }
    }

    private void onPictureCaptured() {
        // Copies the crop output into a file. The Base64 of the full file goes to pictureName, and
        // the compressed Base64 from the file URI is what gets sent.
        File file = com.lorvitor.love.util.CommonUtils.copyUriToFile(ImageUtils.cropOutputUri);
        try {
            pictureName = ImageUtils.encodeImageToBase64(file);
            Uri uri = Uri.parse("file://" + file.getAbsolutePath());
            pictureUrl = ImageUtils.encodeCompressedBase64(uri);
            pictures.add(pictureUrl);
            if (uri != null) {
                typeTextLayout.setVisibility(View.VISIBLE);
                pictureViews[selectedPictureIndex].setImageURI(uri);
                chooseVoiceView.setVisibility(View.GONE);
                pictureUris.add(uri.toString());
                pictureDeleteIcons[selectedPictureIndex].setVisibility(View.VISIBLE);
                // Shows the next slot with the placeholder. For example, index 1 reveals slot 2,
                // while index 2 has no next slot and reveals nothing.
                if (selectedPictureIndex < 2) {
                    pictureViews[selectedPictureIndex + 1].setVisibility(View.VISIBLE);
                    pictureViews[selectedPictureIndex + 1].setImageResource(R.drawable.card_text_picture);
                }
                // Any added picture turns the send button to the link colour and enables it.
                sendIcon.setTextColor(getResources().getColor(R.color.chat_hyper_link));
                sendIcon.setEnabled(true);
            }
        } catch (IOException e) {
            // If encoding fails, the stack trace is printed and no picture is added to pictures or
            // pictureUris.
            e.printStackTrace();
        }
    }

    /**
     * seconds is the recorded length. A positive value means success, 401 means the
     * recorder failed, and any other value means the clip was too short.
     */
    final void onVoiceRecorded(int seconds) {
        try {
            // The 401 check excludes the failure code, and zero or negative values fall through to
            // the too-short branch.
            if (seconds > 0 && seconds != 401) {
                voicePath = voiceRecorder.getVoiceFilePath();
                // Builds the duration as minutes' seconds". For example, 75 gives 1'15" followed
                // by a tab, 60 gives 1', and 45 gives 45" followed by a tab.
                durationText = new StringBuilder(6);
                if (seconds >= 60)
                    durationText.append(seconds / 60).append('\'');

                if (seconds % 60 > 0)
                    durationText.append(seconds % 60).append('"').append("\t");

                answerVoiceTime.setVisibility(View.VISIBLE);
                answerVoiceTime.setText(durationText);
                typeVoiceLayout.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                deleteVoiceIcon.setVisibility(View.VISIBLE);
                chooseVoiceView.setActualImageResource(R.drawable.card_bg_voice);
                sendIcon.setTextColor(getResources().getColor(R.color.chat_hyper_link));
                sendIcon.setEnabled(true);
                typeTextLayout.setVisibility(View.VISIBLE);
                // Reset so that the next tap on chooseVoiceView opens the panel again.
                showVoicePanel = true;
            } else {
                if (seconds == 401) {
                    com.lorvitor.love.util.CommonUtils.showToast(getResources().getText(R.string.chat_tip_voice_failed));
                } else {
                    com.lorvitor.love.util.CommonUtils.showToast(getResources().getText(R.string.chat_tip_voice_too_short));
                    recordTimeText.setText(R.string.chat_label_voice_normal);
                }
            }
        } catch (Exception e) {
            com.lorvitor.love.util.CommonUtils.showToast(getResources().getText(R.string.chat_tip_voice_failed));
            Logger.warn("DandelionActivity", e.getMessage(), e);
        }
    }

    private void playVoice(String voicePath) {
        try {
            // The earlier player is released first, so only one clip plays at a time.
            stopVoice();
            mediaPlayer = new MediaPlayer();
            // With a null argument, the path stored in AppPreferences2 takes precedence over this
            // activity's voicePath.
            if (voicePath == null) {
                if (AppPreferences2.getDandelionVoicePath() == null) {
                    mediaPlayer.setDataSource(this.voicePath);
                } else {
                    mediaPlayer.setDataSource(AppPreferences2.getDandelionVoicePath());
                }
            } else {
                mediaPlayer.setDataSource(voicePath);
            }
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new VoicePlaybackCompletionListener2(this));
            mediaPlayer.start();
        } catch (IOException e) {
            // The half-built player is released and cleared, so stopVoice will not touch it again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Does nothing when no player exists. Otherwise it stops, releases and clears the player.
     */
    final void stopVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shows a confirm dialog. The message is the picture one for type "picture" and the voice one
     * for any other type. DeleteConfirmClickListener receives the type, the index and the dialog
     * to carry out the deletion.
     */
    private void showDeleteDialog(int pictureIndex, String type) {
        View.OnClickListener dialogCancelClickListener;
        View.OnClickListener deleteConfirmClickListener;
        View view = getLayoutInflater().inflate(R.layout.dialog_item_button, null);
        final AlertDialogPro dialog = new AlertDialogPro.Builder(this,
                R.style.theme_alertdialogpro_transparent).setView(view).show();
        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_item_btn_title);
        TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_item_btn_text);
        TextView confirmText = (TextView) view.findViewById(R.id.dialog_item_btn_positive);
        TextView cancelText = (TextView) view.findViewById(R.id.dialog_item_btn_negative);
        dialogTitle.setText("删除");
        if (type.equals("picture")) {
            dialogMessage.setText("确定删除已经上传的图片吗？");
        } else {
            dialogMessage.setText("确定删除已经上传的语音吗？");
        }
        cancelText.setText(R.string.common_label_cancel);
        confirmText.setText(R.string.common_label_confirm);
        dialogCancelClickListener = new DialogDismissClickListener4(this, dialog);
        cancelText.setOnClickListener(dialogCancelClickListener);
        deleteConfirmClickListener = new DeleteConfirmClickListener(this, type, pictureIndex, dialog);
        confirmText.setOnClickListener(deleteConfirmClickListener);
    }

    /**
     * Redraws the picture slots from pictureUris. Filled slots show their URIs in order, the first
     * empty slot shows the placeholder with its delete icon hidden, and later slots are hidden.
     * For example, two URIs fill slots 0 and 1 and put the placeholder in slot 2. With no URIs,
     * the voice chooser is shown again. A size of three changes nothing.
     */
    final void refreshPictureViews() {
        if (pictureUris.size() == 2) {
            pictureViews[0].setImageURI(pictureUris.get(0));
            pictureViews[1].setImageURI(pictureUris.get(1));
            pictureViews[2].setImageResource(R.drawable.card_text_picture);
            pictureDeleteIcons[2].setVisibility(View.GONE);
        } else if (pictureUris.size() == 1) {
            pictureViews[0].setImageURI(pictureUris.get(0));
            pictureViews[1].setImageResource(R.drawable.card_text_picture);
            pictureDeleteIcons[1].setVisibility(View.GONE);
            pictureViews[2].setVisibility(View.GONE);
        } else if (pictureUris.size() == 0) {
            pictureViews[0].setImageResource(R.drawable.card_text_picture);
            pictureDeleteIcons[0].setVisibility(View.GONE);
            pictureViews[1].setVisibility(View.GONE);
            pictureViews[2].setVisibility(View.GONE);
            chooseVoiceView.setVisibility(View.VISIBLE);
        }
    }
}
