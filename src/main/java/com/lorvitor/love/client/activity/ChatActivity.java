/*
 * Runs a one-to-one chat with the user whose id comes in the intent, backed by the chat SDK
 * conversation named by that id. Profile data flows from UserDao and two UserUtils.fetchUser
 * requests into chatUser and user, the title and the follow button. Messages are shown by
 * ChatMessageAdapter and reloaded by refreshNow after sends, SDK events and handler messages. The
 * static field current and the message listener are set in onResume and cleared in onPause, so
 * getChatUserId and refreshUser only see a chat that is in front.
 */
package com.lorvitor.love.client.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.google.gson.Gson;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.ChatMessageAdapter;
import com.lorvitor.love.client.adapter.EmojiPagerAdapter;
import com.lorvitor.love.client.view.EmojiEditText;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.CountDownTimerService;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.MessageUtils;
import com.lorvitor.love.util.UserUtils;

import java.io.File;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The chat screen with one user, opened with the user's id as the long extra "userId".
 * Input modes: 0 text, 1 text with the emoji panel, 3 hold-to-talk voice.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, Handler.Callback,
        CompoundButton.OnCheckedChangeListener, Callback<User> {
    /**
     * Static and bound to the main looper, so refreshUser can post from any thread without an
     * activity instance.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The chat screen in front, or null.
     */
    static ChatActivity current;

    User chatUser;
    /**
     * The chat partner; the same object as chatUser.
     */
    User user;
    /**
     * Fixed for the screen's lifetime; it names the conversation and the recipient of every
     * outgoing message.
     */
    long targetUserId;

    final EMChatManager chatManager = EMClient.getInstance().chatManager();
    final UserService userService = ServiceFactory.createService(UserService.class);
    private final RewardRankService rewardService = ServiceFactory.createService(RewardRankService.class);
    EMConversation conversation;
    ChatMessageAdapter messageAdapter;
    ListView messageListView;

    /**
     * Message 0 starts the recording timer.
     */
    final Handler handler = new ChatHandler(this);
    /**
     * Runs the recording timer; any message to it reloads the list (voice playback start and end).
     */
    final Handler refreshHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * Removed from refreshHandler in onDestroy, so a pending tick does not run after the screen is
     * gone.
     */
    final Runnable refreshRunnable = new RecordTimerRunnable2(this);

    ClipboardManager clipboardManager;
    final Gson gson = new Gson();
    /**
     * Ids of ephemeral messages whose countdown already ran, as stored in AppPreferences2.
     */
    Set pendingUserIds;

    Resources resources;
    /**
     * Holds 0, 1 or 3, as set by setInputMode.
     */
    int inputMode;
    EmojiEditText inputEditText;
    Button sendButton;
    /**
     * Burn-after-reading mode: messages sent while it is checked are ephemeral.
     */
    CheckBox noNameCheckBox;
    TextView protectTaskText;
    private TextView focusButton;
    private View textInputLayout;
    private View voiceInputLayout;
    private ViewPager emojiPager;

    EaseVoiceRecorder voiceRecorder;
    long pendingTime;
    Button recordButton;
    View recordingLayout;
    TextView recordingText;
    ImageView recordingLevelView;
    /**
     * Fourteen level images, indexed by msg.what in the recorder's handler.
     */
    Drawable[] recordingLevelDrawables;
    TextView timerText;
    TextView dotsText;
    ImageView voiceAnimView;

    private final ChatMessageListener messageListener = new ChatMessageListener(this);
    private final CountdownReceiver countdownReceiver = new CountdownReceiver(this);
    private AlertDialogPro clearDialog;

    public static long getChatUserId() {
        // Returns 0 when no chat is in front or it has no partner, so callers can compare ids
        // without null checks.
        return current == null || current.chatUser == null ? 0 : current.chatUser.userId;
    }

    /**
     * Takes the newly stored settings of the user into the open chat with them.
     */
    public static void refreshUser(long userId) {
        // Runs on the main thread whatever thread calls this; the work itself is done by
        // ChatPartnerRefresher.
        mainHandler.post(new ChatPartnerRefresher(userId));
    }

    /**
     * Keeps the old object when the DAO has no record, and replaces chatUser and user together so
     * they stay the same object.
     */
    void refreshChatUser() {
        User user = UserDao.getInstance().getUser(chatUser.userId);
        if (user != null) {
            chatUser = user;
            this.user = user;
            setTitle(user.nickname);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        resources = getResources();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // A missing extra gives 0.
        targetUserId = getIntent().getLongExtra("userId", 0);
        user = UserDao.getInstance().getUser(targetUserId);
        // An unknown user gets a placeholder holding only the id, so later code can read its
        // fields; its nickname stays unset until a stored record replaces it.
        if (user == null) {
            user = new User();
            user.userId = targetUserId;
        }
        chatUser = user;
        setTitle(user.nickname);
        // true creates the conversation if it does not exist yet; it is keyed by the id as a
        // string.
        conversation = chatManager.getConversation(String.valueOf(targetUserId),
                EMConversation.EMConversationType.Chat, true);

        protectTaskText = (TextView) findViewById(R.id.chat_protect_task);
        focusButton = (TextView) findViewById(R.id.chat_focus);
        focusButton.setOnClickListener(this);

        messageListView = (ListView) findViewById(R.id.chat_message_list);
        messageAdapter = new ChatMessageAdapter(this, conversation, new ChatMessageActionListener(this));
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnScrollListener(new MessageHistoryScrollListener(this));
        messageListView.setOnTouchListener(new ChatTouchListener(this));

        textInputLayout = findViewById(R.id.chat_text_input_layout);
        voiceInputLayout = findViewById(R.id.chat_voice_input_layout);
        inputEditText = (EmojiEditText) findViewById(R.id.chat_input);
        inputEditText.addTextChangedListener(new ChatInputWatcher(this));
        inputEditText.setOnTouchListener(new ChatTouchListener(this));
        sendButton = (Button) findViewById(R.id.chat_send);
        sendButton.setOnClickListener(new SendMessageClickListener(this));
        noNameCheckBox = (CheckBox) findViewById(R.id.chat_burn);
        noNameCheckBox.setOnCheckedChangeListener(this);
        findViewById(R.id.chat_emoji).setOnClickListener(new ChatPanelClickListener(this));
        findViewById(R.id.chat_voice_mode).setOnClickListener(this);
        emojiPager = (ViewPager) findViewById(R.id.chat_emoji_pager);
        emojiPager.setAdapter(new EmojiPagerAdapter(this, new EmojiKeyboardListener2(this)));

        recordButton = (Button) findViewById(R.id.chat_record);
        recordButton.setOnTouchListener(new VoiceRecordTouchListener2(this));
        recordingLayout = findViewById(R.id.chat_recording_layout);
        recordingText = (TextView) findViewById(R.id.chat_recording_text);
        recordingLevelView = (ImageView) findViewById(R.id.chat_recording_level);
        timerText = (TextView) findViewById(R.id.chat_record_timer);
        dotsText = (TextView) findViewById(R.id.chat_record_dots);
        voiceAnimView = (ImageView) findViewById(R.id.chat_record_anim);
        // Looked up by name at runtime, chat_recording_level_00 to _13, so every one of these
        // two-digit drawables must exist.
        recordingLevelDrawables = new Drawable[14];
        for (int i = 0; i < recordingLevelDrawables.length; i++) {
            recordingLevelDrawables[i] = resources.getDrawable(resources.getIdentifier(
                    String.format("chat_recording_level_%02d", i), "drawable", getPackageName()));
        }
        voiceRecorder = new EaseVoiceRecorder(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.what is used directly as the index, so it must stay within 0 to 13.
                recordingLevelView.setImageDrawable(recordingLevelDrawables[msg.what]);
            }
        });

        // With initial true, this only shows or hides the follow button and never sends the tip
        // message.
        refreshFocusState(this, true);
        // Opens scrolled to the newest message.
        messageListView.setSelection(messageAdapter.getCount() - 1);
        // The same user is fetched twice: ChatProtectStatusCallback handles one result, and this
        // activity's success handles the other by ignoring the returned object and reloading from
        // UserDao.
        UserUtils.fetchUser(targetUserId, new ChatProtectStatusCallback(this, this, false));
        UserUtils.fetchUser(targetUserId, this);
        IntentFilter countdownFilter = new IntentFilter(CountDownTimerService.ACTION_IN_RUNNING);
        countdownFilter.addAction(CountDownTimerService.ACTION_END_RUNNING);
        // Registered here and unregistered only in onDestroy, so countdown broadcasts still arrive
        // while the screen is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(countdownReceiver, countdownFilter);
    }

    /**
     * The partner as just fetched and stored.
     */
    @Override
    public void success(User fetched, Response response) {
        refreshChatUser();
        refreshFocusState(this, true);
    }

    @Override
    public void failure(RetrofitError error) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to the screen fetches the partner again through the reward service.
        rewardService.getUser(targetUserId, new ChatProtectRetryCallback(this, this, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause, which clears it, so only a chat in front is reported.
        current = this;
        chatManager.addMessageListener(messageListener);
        MessageUtils.cancelNotification();
        refreshChatUser();
        refreshFocusState(this, true);
        // false keeps the current scroll position.
        refreshNow(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        current = null;
        chatManager.removeMessageListener(messageListener);
        // Voice playback stops whenever the screen leaves the front.
        MessageUtils.stopVoicePlayback(null);
        ConversationRefresher.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discards any recording still in progress.
        voiceRecorder.discardRecording();
        refreshHandler.removeCallbacks(refreshRunnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countdownReceiver);
    }

    /**
     * Reloads the messages, marking them read, and scrolls to the last one if asked.
     */
    void refreshNow(boolean scrollToLast) {
        // Every reload also marks the conversation read.
        MessageUtils.markConversationRead(conversation);
        messageAdapter.refreshMessages();
        messageAdapter.notifyDataSetChanged();
        if (scrollToLast) {
            messageListView.setSelection(messageAdapter.getCount() - 1);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        refreshNow(false);
        return true;
    }

    /**
     * Mode 1 shows the emoji pager, and mode 3 swaps the text row for the voice row. Any mode
     * other than 0 hides the soft keyboard.
     */
    static void setInputMode(ChatActivity activity, int mode) {
        activity.inputMode = mode;
        activity.emojiPager.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        activity.textInputLayout.setVisibility(mode == 3 ? View.GONE : View.VISIBLE);
        activity.voiceInputLayout.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
        if (mode != 0) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.inputEditText.getWindowToken(), 0);
        }
    }

    /**
     * Shows the follow button while the partner is not followed. After a change (initial false), a
     * newly followed partner gets the follow tip message.
     */
    static void refreshFocusState(ChatActivity activity, boolean initial) {
        // Boolean.TRUE.equals treats a null hasFocus as not followed.
        boolean followed = Boolean.TRUE.equals(activity.user.hasFocus);
        activity.focusButton.setVisibility(followed ? View.GONE : View.VISIBLE);
        // Only calls with initial false can send the tip, and then the list scrolls to show it.
        if (followed && !initial) {
            MessageUtils.sendFocusTipMessage(activity.user);
            activity.refreshNow(true);
        }
    }

    void resetInput() {
        // Only the emoji panel is closed; voice mode is left as it is.
        if (inputMode == 1) {
            setInputMode(this, 0);
        }
    }

    static void sendMessage(ChatActivity activity, EMMessage message) {
        activity.sendMessage(message);
    }

    void sendMessage(EMMessage message) {
        message.setTo(String.valueOf(targetUserId));
        // The box is read at send time, so toggling it affects only later messages.
        if (noNameCheckBox.isChecked()) {
            message.setAttribute(MessageUtils.BURN, MessageUtils.EPHEMERAL);
        }
        message.setMessageStatusCallback(new MessageSendCallback(this));
        // The send button is re-enabled through setMessageSending(false), which also reloads the
        // list.
        setMessageSending(true);
        chatManager.sendMessage(message);
        // The list is reloaded and scrolled to the end as soon as the message is handed to the
        // SDK.
        refreshNow(true);
    }

    void sendVoice(File file, int length) {
        // Sent through the same path as text, so burn mode applies to voice as well.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        message.addBody(new EMVoiceMessageBody(file, length));
        sendMessage(message);
    }

    /**
     * The send button waits while a message is on its way; the list shows the outcome.
     */
    void setMessageSending(boolean sending) {
        sendButton.setEnabled(!sending);
        if (!sending) {
            refreshNow(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The colors depend on whether the input is empty at the moment of toggling.
        boolean empty = inputEditText.length() == 0;
        if (isChecked) {
            sendButton.setTextColor(resources.getColor(empty ? R.color.chat_name_no_name : R.color.white));
            sendButton.setBackgroundResource(empty ? R.drawable.chat_send_normal_no_name : R.drawable.chat_send_pressed_no_name);
        } else {
            sendButton.setTextColor(resources.getColor(R.color.white));
            sendButton.setBackgroundResource(empty ? R.drawable.chat_send_item_gray : R.drawable.chat_send_item_purple);
        }
        // The first time the mode is turned on, it is explained once.
        if (isChecked && !AppPreferences2.isFlagSet()) {
            View content = LayoutInflater.from(this).inflate(R.layout.dialog_item_button, null);
            AlertDialogPro dialog = new AlertDialogPro.Builder(this, R.style.theme_alertdialogpro_transparent)
                    .setView(content).show();
            ((TextView) content.findViewById(R.id.dialog_item_btn_title)).setText(R.string.chat_label_burn);
            ((TextView) content.findViewById(R.id.dialog_item_btn_text)).setText("对方查看消息后，消息会在倒计时结束时删除");
            TextView positiveButton = (TextView) content.findViewById(R.id.dialog_item_btn_positive);
            positiveButton.setText(R.string.common_label_confirm);
            positiveButton.setOnClickListener(new ConfirmDismissClickListener(this, dialog));
            // Hiding the negative button leaves a single confirm button.
            content.findViewById(R.id.dialog_item_btn_negative).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_voice_mode:
                // Toggles between voice mode and plain text mode.
                setInputMode(this, inputMode == 3 ? 0 : 3);
                break;
            case R.id.chat_focus:
                userService.focusUser(targetUserId, new ChatFocusCallback(this, this, true));
                break;
            // Only the clear dialog's positive button is given this listener; the block dialog's
            // button uses BlockUserClickListener, so this case always means clear.
            case R.id.dialog_item_btn_positive:
                clearDialog.dismiss();
                new ClearSpaceTask(this).execute();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only clear and block build a dialog; every other item goes to the default handling.
        if (id != R.id.chat_menu_clear && id != R.id.chat_menu_block) {
            return super.onOptionsItemSelected(item);
        }
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_item_button, null);
        AlertDialogPro dialog = new AlertDialogPro.Builder(this, R.style.theme_alertdialogpro_transparent).setView(content).show();
        TextView textView = (TextView) content.findViewById(R.id.dialog_item_btn_text);
        TextView positiveButton = (TextView) content.findViewById(R.id.dialog_item_btn_positive);
        TextView negativeButton = (TextView) content.findViewById(R.id.dialog_item_btn_negative);
        ((TextView) content.findViewById(R.id.dialog_item_btn_title)).setText(item.getTitle());
        positiveButton.setText(R.string.common_label_confirm);
        negativeButton.setText(R.string.common_label_cancel);
        negativeButton.setOnClickListener(new CancelDialogListener(this, dialog));
        if (id == R.id.chat_menu_clear) {
            textView.setText("确定清空与TA的聊天记录吗？");
            // Stored so onClick can dismiss it; each clear request replaces the reference.
            clearDialog = dialog;
            positiveButton.setOnClickListener(this);
        } else {
            textView.setText("你们彼此会从对方的好友列表中删除，且聊天记录会被清空，确定吗？");
            positiveButton.setOnClickListener(new BlockUserClickListener(this, dialog));
        }
        return true;
    }
}
