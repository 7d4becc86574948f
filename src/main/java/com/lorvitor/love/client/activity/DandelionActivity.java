/*
 * Screen for composing one message as either trimmed text or a voice recording, sending it through
 * UserService, and showing an energy meter that drops with each day since the stored update time.
 * onCreate binds views in initActionBar, sets enable state, energy and the recorder in initState,
 * then applyOpenState restores saved text or voice by simulating clicks on the type buttons.
 * onClick handles every button, and showStateLayout switches the widget visibility for the five
 * STATE_ values. These handlers share text, messageType, voicePath/lastVoicePath and a few flags.
 * The options menu and the open text toggle the user's open flag, both in the local UserDao cache
 * and on the server.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DandelionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Values accepted by showStateLayout; any other value matches no case and leaves the layout
	 * unchanged.
	 */
	private static final int STATE_TEXT_INPUT = 1;
	private static final int STATE_VOICE_INPUT = 2;
	private static final int STATE_VOICE_SENDING = 3;
	private static final int STATE_VOICE_PLAYBACK = 4;
	private static final int STATE_TEXT_SENT = 5;
	TextView powerProgressText;
	/** 语音前的背景 */
	ImageView waveBgSpeakImage;
	/** 播放文字语音 */
	Button voicePlayButton;
	/** 语音时间图标 */
	ImageView voiceImage;
	/** 选择发送文字 */
	TextView typeTextButton;
	/** 选择发送语音 */
	private TextView typeVoiceButton;
	/** 蒲公英背景框 */
	RelativeLayout voiceBgLayout;
	/** 语音时间文本 */
	private TextView voiceTimeText;
	/** 语音 */
	Button voiceInputButton;
	/** 按住开始语音 */
	TextView voicePressedText;
	/** 删除语音 */
	TextView voiceAgainInputText;
	/**
	 * Either "text" or "voice", set by the two type buttons. The send and rewrite handlers branch
	 * on it. It starts as "text" so a send works before either button is clicked.
	 */
	private String messageType = "text";
	/** 开启蒲公英 */
	private TextView openText;
	/** 编辑文字 */
	private EditText editText;
	/** 编辑框背景 */
	private ImageView editBgImage;
	/** 蒲公英背景框 */
	private FrameLayout backgroundLayout;
	/**
	 * Values written under the "msgType" key of the map passed to sendDandelion.
	 */
	private static final String MSG_TYPE_TEXT = "TEXT";
	private static final String MSG_TYPE_VOICE = "VOICE";
	private MenuItem openMenuItem;
	private MenuItem closeMenuItem;
	Button sendButton;
	/** 文字个数 */
	private TextView bgNumberText;
	/**
	 * Trimmed contents of editText, kept current by TextChangeWatcher. showStateLayout writes it
	 * back into editText when switching modes, and the text send checks its length.
	 */
	String text = "";
	/** 重新编辑按钮 */
	Button powerButton;
	/** 是否已录制完成 */
	boolean recordingFinished;
	boolean voiceSending;
	boolean contentChanged;
	/** 是否点击了重写 */
	boolean voiceRecorded;
	/**
	 * Current recording path, set by onVoiceRecorded or from the saved preference when the voice
	 * tab opens. Rewrite and re-record clear it, and so does switching to voice while editText
	 * holds text.
	 */
	String voicePath;
	/**
	 * Fallback used by the voice send and by playVoice when voicePath is null, so a finished
	 * recording can still be sent after showStateLayout clears voicePath.
	 */
	String lastVoicePath;
	/** 语音时间 */
	private StringBuilder durationText;
	/**
	 * Created in initState with the handler below. onVoiceRecorded reads its file path, and text
	 * mode and re-record discard its recording.
	 */
	EaseVoiceRecorder voiceRecorder;
	/**
	 * Holds the activity only through a weak reference, so a message still queued for the
	 * recorder's handler does not keep a finished activity reachable.
	 */
	private final Handler handler = new ActivityHandler(this);
	int voiceSeconds;
	ImageView powerImage;
	private InputMethodManager inputMethodManager;
	Resources resources;
	Handler uiHandler = new Handler();
	Handler delayHandler = new Handler();
	/**
	 * One REST client for both sendDandelion and updateUser calls.
	 */
	private final UserService dandelionApi = ServiceFactory.createService(UserService.class);
	private MediaPlayer mediaPlayer;
	AnimationDrawable waveAnimation;
	Handler postHandler = new Handler();
	MenuItem settingsMenuItem;
	/**
	 * Posted 200 ms after a voice send starts.
	 */
	private Runnable voiceResetRunnable = new DandelionHideRunnable(this);
	Runnable stopPlaybackRunnable = new DandelionRecordLimitRunnable(this);

	/**
	 * Order matters: views must be bound before initState and applyOpenState touch them, and
	 * initState creates inputMethodManager and voiceRecorder, which the clicks simulated in
	 * applyOpenState then use.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dandelion);
		initActionBar();
		initState();
		applyOpenState(UserDao.getInstance().getUser(AppPreferences.getUserId()).dandelionOpened.booleanValue());
	}

	/**
	 * Binds every view and wires listeners: all clicks go to this activity's onClick, except
	 * voiceInputButton, which gets a touch listener, and editText, which gets the text watcher.
	 */
	private void initActionBar() {
		waveBgSpeakImage = (ImageView) findViewById(R.id.wave_bg_speak);
		backgroundLayout = (FrameLayout) findViewById(R.id.background);
		openText = (TextView) findViewById(R.id.wave_open);
		powerProgressText = (TextView) findViewById(R.id.wave_power_progress);
		voicePlayButton = (Button) findViewById(R.id.wave_voice_play);
		powerImage = (ImageView) findViewById(R.id.wave_power);
		typeTextButton = (TextView) findViewById(R.id.wave_type_text);
		typeVoiceButton = (TextView) findViewById(R.id.wave_type_voice);
		editText = (EditText) findViewById(R.id.wave_edit);
		sendButton = (Button) findViewById(R.id.wave_btn_send);
		bgNumberText = (TextView) findViewById(R.id.wave_bg_number);
		voiceInputButton = (Button) findViewById(R.id.wave_voice_input);
		voicePressedText = (TextView) findViewById(R.id.wave_voice_pressed);
		powerButton = (Button) findViewById(R.id.wave_btn_power);
		voiceAgainInputText = (TextView) findViewById(R.id.wave_voice_again_input);
		voiceBgLayout = (RelativeLayout) findViewById(R.id.wave_bg_voice);
		voiceTimeText = (TextView) findViewById(R.id.wave_voice_time);
		voiceImage = (ImageView) findViewById(R.id.wave_voice_image);
		editBgImage = (ImageView) findViewById(R.id.wave_edit_bg);
		voiceInputButton.setOnTouchListener(new DandelionVoiceTouchListener(this));
		openText.setOnClickListener(this);
		voicePlayButton.setOnClickListener(this);
		typeTextButton.setOnClickListener(this);
		typeVoiceButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		powerButton.setOnClickListener(this);
		voiceBgLayout.setOnClickListener(this);
		voiceAgainInputText.setOnClickListener(this);
		TextChangeWatcher watcher = new TextChangeWatcher();
		editText.addTextChangedListener(watcher);
	}

	/**
	 * Sets the enabled state from the cached user's open flag, computes the energy level, creates
	 * the recorder and the input method manager, and highlights the type button for any saved
	 * content.
	 */
	private void initState() {
		voiceAgainInputText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		if (UserDao.getInstance().getUser(AppPreferences.getUserId()).dandelionOpened) {
			showOpenedState();
		} else {
			showClosedState();
		}
		resources = getResources();
		Date updateTime = new Date(AppPreferences2.getDandelionUpdateTime());
		Date finishTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String startTime1 = sf.format(updateTime);
		String finishTime1 = sf.format(finishTime);
		// The elapsed milliseconds plus a 1,000,000 ms offset are divided by 86,400,000 ms. For
		// example, 3 days and 1 hour gives (262,800,000 + 1,000,000) / 86,400,000 = 3.05,
		// truncated to 3, which shows "45%".
		long days = (finishTime.getTime() - updateTime.getTime() + 1000000) / (1000 * 60 * 60 * 24);
		// Energy falls one step per whole day, from 100% at day 0 to 10% at day 5. From day 6 on,
		// the meter is hidden and the saved voice and text are cleared, so applyOpenState finds
		// nothing to restore.
		if (days >= 6) {
			powerProgressText.setVisibility(View.GONE);
			powerImage.setVisibility(View.INVISIBLE);
			AppPreferences2.clearDandelionVoice();
			AppPreferences2.clearDandelionText();
		} else if (days >= 5) {
			powerProgressText.setText("10%");
			powerImage.setImageResource(R.drawable.wave_power_10);
		} else if (days >= 4) {
			powerProgressText.setText("30%");
			powerImage.setImageResource(R.drawable.wave_power_30);
		} else if (days >= 3) {
			powerProgressText.setText("45%");
			powerImage.setImageResource(R.drawable.wave_power_45);
		} else if (days >= 2) {
			powerProgressText.setText("60%");
			powerImage.setImageResource(R.drawable.wave_power_60);
		} else if (days >= 1) {
			powerProgressText.setText("80%");
			powerImage.setImageResource(R.drawable.wave_power_80);
		} else if (days >= 0) {
			powerProgressText.setText("100%");
			powerImage.setImageResource(R.drawable.wave_power_100);
		}
		// Besides what showClosedState disables, this also disables sendButton while the feature
		// is closed.
		if (!UserDao.getInstance().getUser(AppPreferences.getUserId()).dandelionOpened) {
			typeTextButton.setEnabled(false);
			typeVoiceButton.setEnabled(false);
			powerButton.setEnabled(false);
			sendButton.setEnabled(false);
			voiceInputButton.setEnabled(false);
			voicePlayButton.setEnabled(false);
			editText.setEnabled(false);
			UserDao.getInstance().getUser(AppPreferences.getUserId()).dandelionOpened = false;
		}
		voiceTimeText.setText("0");
		// Must exist before applyOpenState runs, because the simulated text click reaches
		// showStateLayout, which calls discardRecording.
		voiceRecorder = new EaseVoiceRecorder(handler);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Saved text takes precedence: the voice button is highlighted only when there is no saved
		// text.
		if (AppPreferences2.getDandelionText() != null) {
			typeTextButton.setBackgroundResource(R.drawable.wave_type_text_select);
			typeVoiceButton.setBackgroundResource(R.drawable.wave_type_voice_unselect);
		} else {
			if (AppPreferences2.getDandelionVoicePath() != null) {
				typeTextButton.setBackgroundResource(R.drawable.wave_type_text_unselect);
				typeVoiceButton.setBackgroundResource(R.drawable.wave_type_voice_select);
			}
		}
		// Stored every time this screen is created.
		AppPreferences2.setDandelionTip(true);
	}

	/**
	 * When opened, restores saved content into its read-only "sent" layout. When closed, shows it
	 * disabled.
	 */
	private void applyOpenState(boolean opened) {
		if (opened) {
			// The click must come before setText: the click enters STATE_TEXT_INPUT, which
			// overwrites editText with the text field. The later setText then fires the watcher,
			// so text holds the saved message.
			if (AppPreferences2.getDandelionText() != null) {
				typeTextButton.performClick();
				editText.setText(AppPreferences2.getDandelionText());
				editText.setSelection(AppPreferences2.getDandelionText().length());
				inputMethodManager.showSoftInput(editText, 0);
				powerImage.setVisibility(View.VISIBLE);
				showStateLayout(STATE_TEXT_SENT);
			}
			// The voice click goes through STATE_VOICE_INPUT first, then the playback layout
			// replaces it. The voice type button stays disabled until the text type button
			// re-enables it.
			if (AppPreferences2.getDandelionVoicePath() != null) {
				typeVoiceButton.performClick();
				typeVoiceButton.setEnabled(false);
				showStateLayout(STATE_VOICE_PLAYBACK);
				voiceAgainInputText.setVisibility(View.GONE);
				// durationText was just rebuilt from the saved seconds by the STATE_VOICE_PLAYBACK
				// call above, so this call must follow it.
				voiceTimeText.setText(durationText);
				voiceInputButton.setVisibility(View.INVISIBLE);
				powerImage.setVisibility(View.VISIBLE);
			}
			// An update id of 0 never triggers the dialog. Only a nonzero id equal to the stored
			// failed id shows the auditing layout and relabels the power button.
			if (AppPreferences2.getDandelionUpdateId() != 0 && AppPreferences2.getDandelionUpdateId() == AppPreferences2.getDandelionFailedId()) {
				new AlertDialogPro.Builder(this, R.style.theme_alertdialogpro_transparent).setView(R.layout.layout_dandelion_auditing).show();
				powerButton.setText(getResources().getString(R.string.wave_write_again));
			}
		} else {
			// Closed state shows saved text but leaves it uneditable and unsendable.
			if (AppPreferences2.getDandelionText() != null) {
				editText.setText(AppPreferences2.getDandelionText());
				editText.setEnabled(false);
				sendButton.setEnabled(false);
				editText.setSelection(AppPreferences2.getDandelionText().length());
			}
			if (AppPreferences2.getDandelionVoicePath() != null) {
				showStateLayout(STATE_VOICE_PLAYBACK);
				powerButton.setEnabled(false);
			}
			if (AppPreferences2.getDandelionText() == null && AppPreferences2.getDandelionVoicePath() == null) {
				sendButton.setEnabled(false);
			}
		}
	}

	/** 根据state显示layout */
	void showStateLayout(int state) {
		// Only changes visibility, backgrounds and a few texts. The clicks, recorder callbacks and
		// restore logic decide which state to show.
		switch (state) {
		case STATE_TEXT_INPUT:
			editText.setSelection(editText.getText().toString().length());
			editBgImage.setVisibility(View.VISIBLE);
			// 能量
			powerProgressText.setVisibility(View.GONE);
			powerImage.setVisibility(View.INVISIBLE);
			// 发送，重写
			if (AppPreferences2.getDandelionText() != null) {
				sendButton.setVisibility(View.VISIBLE);
				powerButton.setVisibility(View.GONE);
			} else {
				powerButton.setVisibility(View.GONE);
				sendButton.setVisibility(View.VISIBLE);
			}
			// 文本语音切换按钮
			typeTextButton.setBackgroundResource(R.drawable.wave_type_text_select);
			typeVoiceButton.setBackgroundResource(R.drawable.wave_type_voice_unselect);
			// 语音框
			voiceBgLayout.setVisibility(View.GONE);
			// 文本框
			editText.setVisibility(View.VISIBLE);
			editText.setGravity(Gravity.TOP);
			editText.setText(text);
			bgNumberText.setVisibility(View.VISIBLE);
			// 录音
			voiceRecorder.discardRecording();
			// 弹出软键盘
			inputMethodManager.showSoftInput(editText, 0);
			break;
		case STATE_VOICE_INPUT:
			voiceTimeText.setVisibility(View.GONE);
			// 发送、重写
			sendButton.setVisibility(View.VISIBLE);
			powerButton.setVisibility(View.GONE);
			// 删除语音
			voiceAgainInputText.setVisibility(View.GONE);
			// 编辑框背景
			editBgImage.setVisibility(View.GONE);
			// 能量
			powerProgressText.setVisibility(View.GONE);
			// Entering voice mode while editText holds text hides playback and drops voicePath.
			// lastVoicePath is untouched, so a later voice send can still use it.
			if (editText.getText().toString().length() > 0) {
				// 播放语音
				voicePlayButton.setVisibility(View.GONE);
				voicePath = null;
			}
			powerImage.setVisibility(View.INVISIBLE);
			if (AppPreferences2.getDandelionVoicePath() != null) {
				powerButton.setVisibility(View.GONE);
			}
			// 软键盘
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			// 语音文本切换
			typeTextButton.setBackgroundResource(R.drawable.wave_type_text_unselect);
			typeVoiceButton.setBackgroundResource(R.drawable.wave_type_voice_select);
			//语音的背景
			voiceBgLayout.setVisibility(View.VISIBLE);
			// 文本框
			editText.setVisibility(View.GONE);
			bgNumberText.setVisibility(View.GONE);
			editText.setText(text);
			voiceInputButton.setVisibility(View.VISIBLE);
			// Parses only the first character of the duration text. For example, "0" keeps the
			// record button visible, while "45\"" gives 4, and "1'15\"" gives 1, so a recording
			// that already exists hides it.
			if (Integer.parseInt(voiceTimeText.getText().toString().substring(0, 1)) != 0) {
				voiceInputButton.setVisibility(View.INVISIBLE);
			}
			break;
		case STATE_VOICE_SENDING:
			sendButton.setVisibility(View.INVISIBLE);
			powerButton.setVisibility(View.VISIBLE);
			voiceAgainInputText.setVisibility(View.GONE);
			break;
		case STATE_VOICE_PLAYBACK:
			typeTextButton.setVisibility(View.INVISIBLE);
			typeVoiceButton.setVisibility(View.INVISIBLE);
			voiceInputButton.setVisibility(View.INVISIBLE);
			editBgImage.setVisibility(View.GONE);
			powerProgressText.setVisibility(View.VISIBLE);
			voicePressedText.setVisibility(View.GONE);
			powerImage.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			voiceBgLayout.setVisibility(View.VISIBLE);
			voicePlayButton.setVisibility(View.VISIBLE);
			powerButton.setText(getResources().getString(R.string.dandelion_bg_again));
			sendButton.setVisibility(View.GONE);
			bgNumberText.setVisibility(View.GONE);
			powerButton.setVisibility(View.VISIBLE);
			// Saved seconds are formatted as minutes' seconds". For example, 125 becomes 2'5", 60
			// becomes 1' with no seconds part, and 0 gives an empty string.
			durationText = new StringBuilder(6);
			if (AppPreferences2.getDandelionVoiceSeconds() >= 60) {
				durationText.append(AppPreferences2.getDandelionVoiceSeconds() / 60).append('\'');
			}
			if (AppPreferences2.getDandelionVoiceSeconds() % 60 > 0) {
				durationText.append(AppPreferences2.getDandelionVoiceSeconds() % 60).append('"');
			}
			voiceTimeText.setText(durationText);
			voiceTimeText.setVisibility(View.VISIBLE);
			break;
		// Locks the text in place, centered, and swaps send for the power button labelled for
		// writing again.
		case STATE_TEXT_SENT:
			editText.setEnabled(false);
			typeTextButton.setVisibility(View.INVISIBLE);
			typeVoiceButton.setVisibility(View.INVISIBLE);
			editBgImage.setVisibility(View.GONE);
			powerProgressText.setVisibility(View.VISIBLE);
			powerImage.setVisibility(View.VISIBLE);
			editText.setGravity(Gravity.CENTER);
			sendButton.setVisibility(View.GONE);
			powerButton.setVisibility(View.VISIBLE);
			powerButton.setText(getResources().getString(R.string.dandelion_bg_again));
			bgNumberText.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Depends on onCreateOptionsMenu having assigned both items first. The framework creates the
	 * menu before it prepares it.
	 */
	@Override public boolean onPrepareOptionsMenu(Menu menu) {
		if (UserDao.getInstance().getUser(AppPreferences.getUserId()).dandelionOpened) {
			openMenuItem.setChecked(true);
		} else {
			closeMenuItem.setChecked(true);
		}
		return true;
	}

	/**
	 * Also stores settingsMenuItem and openMenuItem, which the open-text click later uses. That
	 * click therefore relies on the menu having been created.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_dandelion, menu);
		closeMenuItem = menu.findItem(R.id.wave_menu_close);
		openMenuItem = menu.findItem(R.id.wave_menu_open);
		openMenuItem.setChecked(true);
		settingsMenuItem = menu.findItem(R.id.dandelion_settings);
		if (UserDao.getInstance().getUser(AppPreferences.getUserId()).dandelionOpened) {
			settingsMenuItem.setVisible(true);
		} else {
			settingsMenuItem.setVisible(false);
			showStateLayout(STATE_TEXT_SENT);
		}
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			onBackPressed();
			break;
		// Clears the flag in the local cache at once, then sends a User whose only set field is
		// the closed flag.
		case R.id.wave_menu_close:
			UserDao.getInstance().getUser(AppPreferences.getUserId()).dandelionOpened = false;
			User user1 = new User();
			user1.dandelionOpened = false;
			dandelionApi.updateUser(user1, new DandelionCloseDialogCallback(this, this, user1));
			break;
		}
		return true;
	}

	/**
	 * Each case adjusts individual views on top of, or instead of, a showStateLayout call, so the
	 * order of statements inside a case decides what ends up visible.
	 */
	@Override public void onClick(View v) {
		HashMap<String, Object> content;
		switch (v.getId()) {
		case R.id.wave_type_text:
			messageType = "text";
			// Only stops the player. Releasing happens in releasePlayer or onPause.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				voicePlayButton.setBackgroundResource(R.drawable.wave_icon_play);
			}
			showStateLayout(STATE_TEXT_INPUT);
			editText.requestFocus();
			inputMethodManager.showSoftInput(editText, 0);
			// 将光标移动到最后
			editText.setSelection(editText.getText().length());
			// Undoes the disable applied when a saved voice is restored in applyOpenState.
			typeVoiceButton.setEnabled(true);
			break;
		case R.id.wave_type_voice:
			messageType = "voice";
			showStateLayout(STATE_VOICE_INPUT);
			voicePressedText.setText(R.string.dandelion_input_voice);
			voicePressedText.setVisibility(View.VISIBLE);
			// 如果录制过语音
			if (AppPreferences2.getDandelionVoicePath() != null) {
				voiceTimeText.setVisibility(View.VISIBLE);
				voicePressedText.setVisibility(View.GONE);
				voicePlayButton.setVisibility(View.VISIBLE);
				voiceInputButton.setVisibility(View.INVISIBLE);
				voiceAgainInputText.setVisibility(View.VISIBLE);
				voicePath = AppPreferences2.getDandelionVoicePath();
			} else {
				if (AppPreferences2.getDandelionVoicePath() == null) {
					voicePlayButton.setVisibility(View.GONE);
					voiceInputButton.setVisibility(View.VISIBLE);
				}
			}
			// After a rewrite, voiceRecorded forces the record controls back, and sending stays
			// disabled until recordingFinished is set by a new recording.
			sendButton.setVisibility(View.VISIBLE);
			powerButton.setVisibility(View.GONE);
			// 点击了重写后，重新显示录音按钮
			if (voiceRecorded) {
				voiceInputButton.setVisibility(View.VISIBLE);
				voicePlayButton.setVisibility(View.INVISIBLE);
				voicePressedText.setVisibility(View.VISIBLE);
				voiceTimeText.setVisibility(View.GONE);
				voiceAgainInputText.setVisibility(View.GONE);
				if (messageType.equals("voice")) {
					sendButton.setEnabled(false);
				}
			}
			// 重写后的录音已完成
			if (voiceRecorded && recordingFinished) {
				voiceInputButton.setVisibility(View.INVISIBLE);
				voicePlayButton.setVisibility(View.VISIBLE);
				voicePressedText.setVisibility(View.INVISIBLE);
				voiceTimeText.setVisibility(View.VISIBLE);
				voiceAgainInputText.setVisibility(View.VISIBLE);
				if (messageType.equals("voice")) {
					sendButton.setEnabled(true);
				}
			}
			break;
		case R.id.wave_btn_send:
			// Text sends need trimmed text of at least 5 characters. For example, "  hello "
			// becomes "hello" with length 5 and is sent, while "hi" only shows a toast.
			if (messageType.equals("text")) {
				if (!text.isEmpty()) {
					if (text.length() >= 5) {
						// Copies the current recording path before the text send.
						lastVoicePath = voicePath;
						editText.setEnabled(false);
						showSendingAnimation();
						content = new HashMap<>();
						inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						content.put("msgType", MSG_TYPE_TEXT);
						content.put("text", text);
						dandelionApi.sendDandelion(content, new DandelionOpenSuccessCallback(this, this));
					} else {
						CommonUtils.showToast("文本消息至少5个字符");
					}
				}
			} else if (messageType.equals("voice")) {
				// Prefers voicePath and falls back to lastVoicePath. The chosen file is
				// Base64-encoded and sent with voiceSeconds.
				if (voicePath != null || lastVoicePath != null) {
					content = new HashMap<>();
					content.put("msgType", MSG_TYPE_VOICE);
					if (voicePath == null) {
						content.put("voice", CommonUtils.encodeFilePathToBase64(lastVoicePath));
					} else {
						content.put("voice", CommonUtils.encodeFilePathToBase64(voicePath));
					}
					content.put("voiceSeconds", voiceSeconds);
					dandelionApi.sendDandelion(content, new DandelionStopSuccessCallback(this, this));
					showSendingAnimation();
					showStateLayout(STATE_VOICE_SENDING);
					voiceAgainInputText.setVisibility(View.GONE);
					// Posted after the layout switch to the sending state.
					postHandler.postDelayed(voiceResetRunnable, 200);
				}
			}
			// Stored on every send click, whichever branch above ran.
			AppPreferences2.setDandelionCheckTime(System.currentTimeMillis());
			break;
		// Rewrite clears both paths and sets voiceRecorded, which the voice-tab handler checks to
		// show the record controls instead of the old recording.
		case R.id.wave_btn_power:
			voiceRecorded = true;
			voiceSending = false;
			voicePath = null;
			lastVoicePath = null;
			if (messageType.equals("voice")) {
				editText.setEnabled(true);
				powerImage.setVisibility(View.INVISIBLE);
				sendButton.setVisibility(View.VISIBLE);
				powerButton.setVisibility(View.GONE);
				voicePressedText.setVisibility(View.VISIBLE);
				voiceInputButton.setVisibility(View.VISIBLE);
				voicePlayButton.setVisibility(View.GONE);

				voicePressedText.setText(R.string.chat_label_voice_normal);
				voiceAgainInputText.setVisibility(View.INVISIBLE);
				voiceTimeText.setVisibility(View.GONE);
				voicePath = null;
				lastVoicePath = null;
			} else if (messageType.equals("text")) {
				// In text mode, reuses the text tab's click handling to rebuild the input layout
				// before re-enabling editing.
				typeTextButton.performClick();
				editText.setEnabled(true);
				sendButton.setVisibility(View.VISIBLE);
				powerButton.setVisibility(View.GONE);
			}
			powerProgressText.setVisibility(View.INVISIBLE);
			typeTextButton.setVisibility(View.VISIBLE);
			typeVoiceButton.setVisibility(View.VISIBLE);
			break;
		// Re-record discards the recording and clears both paths.
		case R.id.wave_voice_again_input:
			recordingFinished = false;
			voiceSending = false;
			typeVoiceButton.setVisibility(View.VISIBLE);
			typeTextButton.setVisibility(View.VISIBLE);
			powerProgressText.setVisibility(View.GONE);
			voiceInputButton.setEnabled(true);
			//发送按钮，重写
			powerImage.setVisibility(View.INVISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			powerButton.setVisibility(View.GONE);
			voicePressedText.setVisibility(View.VISIBLE);
			voiceRecorder.discardRecording();
			voiceInputButton.setVisibility(View.VISIBLE);
			voicePlayButton.setVisibility(View.GONE);
			voicePressedText.setText(R.string.chat_label_voice_normal);
			voiceAgainInputText.setVisibility(View.INVISIBLE);
			// Resetting to "0" makes the first-character check in STATE_VOICE_INPUT show the
			// record button again.
			voiceTimeText.setText("0");
			voiceTimeText.setVisibility(View.GONE);
			voicePath = null;
			lastVoicePath = null;
			break;
		// Disables send and rewrite while audio plays. playVoice re-enables them if loading fails.
		case R.id.wave_voice_play:
			sendButton.setEnabled(false);
			powerButton.setEnabled(false);
			voiceAgainInputText.setVisibility(View.GONE);
			voicePlayButton.setBackgroundResource(R.drawable.wave_icon_stop);
			playVoice(voicePath);
			break;
		// Unlocks the controls locally and in the menu, then saves the open flag to the server
		// with a User carrying only that field.
		case R.id.wave_open:
			showOpenedState();
			openMenuItem.setChecked(true);
			settingsMenuItem.setVisible(true);
			User user1 = new User();
			user1.dandelionOpened = true;
			dandelionApi.updateUser(user1, new DandelionStateSaveCallback(this, getCurrentActivity(), user1));
			// Same auditing check as in applyOpenState.
			if (AppPreferences2.getDandelionUpdateId() != 0 && AppPreferences2.getDandelionUpdateId() == AppPreferences2.getDandelionFailedId()) {
				new AlertDialogPro.Builder(getCurrentActivity(), R.style.theme_alertdialogpro_transparent).setView(R.layout.layout_dandelion_auditing).show();
				powerButton.setText(getResources().getString(R.string.wave_write_again));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a non-cancelable dialog holding an empty view while powerImage switches to the power
	 * animation drawable. The dialog's window callback and a delayed dismissal are wired as
	 * described below.
	 */
	private void showSendingAnimation() {
		View view = new ImageView(this);
		powerImage.setImageDrawable(null);
		powerImage.setImageDrawable(getResources().getDrawable(R.drawable.wave_power_animation));
		AlertDialogPro sendingDialog = new AlertDialogPro.Builder(this, R.style.theme_alertdialogpro_transparent_nodim).setView(view).show();
		sendingDialog.setCancelable(false);
		// The cast holds only if that drawable resource inflates to an AnimationDrawable.
		waveAnimation = (AnimationDrawable) powerImage.getDrawable();
		// Routes every Window.Callback call of the dialog through a dynamic proxy backed by
		// DialogWindowFocusHandler.
		sendingDialog.getWindow().setCallback((Window.Callback) Proxy.newProxyInstance(DandelionActivity.class.getClassLoader(), new Class[]{Window.Callback.class}, new DialogWindowFocusHandler(this, sendingDialog)));
		DialogDismissRunnable dismissRunnable = new DialogDismissRunnable(this, sendingDialog);
		// Dismissal is scheduled 3200 ms out. The same runnable goes to the dismiss listener
		// below.
		delayHandler.postDelayed(dismissRunnable, 3200);
		sendingDialog.setOnDismissListener(new DandelionDismissListener(this, dismissRunnable));
	}

	/**
	 * Stops, releases and nulls the player. After the first call, further calls do nothing until a
	 * new player is created.
	 */
	final void releasePlayer() {
		// Release player
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Hides the closed-state panel and enables every input.
	 */
	private void showOpenedState() {
		openText.setVisibility(View.GONE);
        /* 蒲公英画面(面板) */
		backgroundLayout.setVisibility(View.GONE);
		typeTextButton.setEnabled(true);
		typeVoiceButton.setEnabled(true);
		voiceInputButton.setEnabled(true);
		sendButton.setEnabled(true);
		voicePressedText.setEnabled(true);
		voicePlayButton.setEnabled(true);
		powerButton.setEnabled(true);
		editText.setEnabled(true);
	}

	/**
	 * Leaves sendButton's enabled state as it is. initState and applyOpenState disable it
	 * separately.
	 */
	final void showClosedState() {
		typeTextButton.setEnabled(false);
		typeVoiceButton.setEnabled(false);
		powerButton.setEnabled(false);
		voiceInputButton.setEnabled(false);
		voicePlayButton.setEnabled(false);
		editText.setEnabled(false);
		openText.setVisibility(View.VISIBLE);
        /* 蒲公英画面(面板) */
		backgroundLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Only afterTextChanged does work. It keeps the shared text field and the character counter in
	 * step with editText.
	 */
	private class TextChangeWatcher implements TextWatcher {

		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		/**判断文字输入框输入的个数*/
		@Override public void afterTextChanged(Editable s) {
			// The trimmed length drives the counter. For example, "hi there " shows "8/50".
			text = s.toString().trim();
			bgNumberText.setText(text.length() + "/50");
		}
	}

	/**
	 * Handles a finished recording of the given length, formatting it as minutes and seconds. A
	 * positive length other than 401 is accepted, 401 shows the failure toast, and 0 or less shows
	 * the too-short toast and resets the prompt.
	 */
	final void onVoiceRecorded(int length) {
		try {
			if (length > 0 && length != 401) {
				recordingFinished = true;
				sendButton.setEnabled(true);
				voicePath = voiceRecorder.getVoiceFilePath();
				lastVoicePath = voicePath;
				durationText = new StringBuilder(6);
				// For example, 75 becomes 1'15", 60 becomes 1', and 45 becomes 45".
				if (length >= 60) {
					durationText.append(length / 60).append('\'');
				}
				if (length % 60 > 0) {
					durationText.append(length % 60).append('"');
				}
				voiceBgLayout.setVisibility(View.VISIBLE);
				voiceAgainInputText.setVisibility(View.VISIBLE);
				voiceInputButton.setVisibility(View.INVISIBLE);
				voiceTimeText.setText(durationText);
				voiceTimeText.setVisibility(View.VISIBLE);
			} else if (length == 401) {
				CommonUtils.showToast(resources.getText(R.string.chat_tip_voice_failed));
			} else {
				CommonUtils.showToast(resources.getText(R.string.chat_tip_voice_too_short));
				voicePlayButton.setVisibility(View.GONE);
				voicePressedText.setVisibility(View.VISIBLE);
				voicePressedText.setText(R.string.chat_label_voice_normal);
			}
		} catch (Exception e) {
			// Any exception while handling the result is shown as a failed recording and logged.
			CommonUtils.showToast(resources.getText(R.string.chat_tip_voice_failed));
			Logger.warn("DandelionActivity", e.getMessage(), e);
		}
	}

	/**
	 * Frees the player whenever the screen leaves the foreground. playVoice creates a fresh one on
	 * the next play.
	 */
	@Override protected void onPause() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onPause();
	}

	/**
	 * Always starts from a new player. The source is filePath if set, otherwise the saved
	 * preference path, otherwise lastVoicePath.
	 */
	private void playVoice(String filePath) {
		try {
			releasePlayer();
			mediaPlayer = new MediaPlayer();
			if (filePath == null) {
				if (AppPreferences2.getDandelionVoicePath() == null) {
					mediaPlayer.setDataSource(lastVoicePath);
				} else {
					mediaPlayer.setDataSource(AppPreferences2.getDandelionVoicePath());
				}
			} else {
				mediaPlayer.setDataSource(filePath);
			}
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new DandelionPlaybackCompletionListener(this));
			mediaPlayer.start();
		} catch (IOException IOE) {
			// A failed load frees the player and restores the buttons and play icon disabled by
			// the play click.
			mediaPlayer.release();
			mediaPlayer = null;
			sendButton.setEnabled(true);
			powerButton.setEnabled(true);
			voicePlayButton.setBackgroundResource(R.drawable.wave_icon_play);
		}
	}

	/**
	 * Static, so it holds no implicit reference to the activity; the activity is reached only
	 * through activityRef.
	 */
	private static class ActivityHandler extends Handler {
		private WeakReference<DandelionActivity> activityRef;

		public ActivityHandler(DandelionActivity activity) {
			activityRef = new WeakReference<DandelionActivity>(activity);
		}

		@Override public void handleMessage(Message msg) {
			if (activityRef.get() != null) {
			}
		}

	}
}
