/*
 * Renders a Hyphenate chat conversation in a ListView. refreshMessages copies the conversation's
 * messages into an array, loads the users at both ends and picks which rows get a timestamp.
 * getView then inflates one of ten row kinds (text, image, voice, gift and protect, each sent or
 * received) and binds it. The adapter itself is the click and long-click listener for every row,
 * and each bind stores the row's message in the tags of the clickable views so onClick and
 * onLongClick can pass events to the MessageActionListener. Ephemeral messages sit under a shade
 * until tapped, and setCountdown drives a countdown label whose "0" value starts a fade-out.
 * Protect messages and anonymous gifts open dialogs, and the protect dialog posts a delayed
 * message to a handler.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.DateUtils;
import com.lorvitor.love.util.MessageUtils;
import com.lorvitor.love.util.UserUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * One instance serves as the OnClickListener and OnLongClickListener of every row view it creates,
 * so the clicked view's tag, not a list position, tells it which message was touched.
 */
public class ChatMessageAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    /**
     * View types come in send/receive pairs and must stay between 0 and VIEW_TYPE_COUNT - 1,
     * because ListView recycling requires getItemViewType to return values below getViewTypeCount.
     */
    private static final int VIEW_TYPE_TEXT_SEND = 0;
    private static final int VIEW_TYPE_TEXT_RECEIVE = 1;
    private static final int VIEW_TYPE_IMAGE_SEND = 2;
    private static final int VIEW_TYPE_IMAGE_RECEIVE = 3;
    private static final int VIEW_TYPE_VOICE_SEND = 4;
    private static final int VIEW_TYPE_VOICE_RECEIVE = 5;
    private static final int VIEW_TYPE_GIFT_SEND = 6;
    private static final int VIEW_TYPE_GIFT_RECEIVE = 7;
    private static final int VIEW_TYPE_PROTECT_SEND = 8;
    private static final int VIEW_TYPE_PROTECT_RECEIVE = 9;

    private static final int VIEW_TYPE_COUNT = 10;
    /**
     * Five minutes, 300000 ms: a message gets a timestamp row once it is at least this long after
     * the last message that got one.
     */
    private static final long TIME_GAP_MILLIS = 5 * 60 * 1000L;

    private final LayoutInflater inflater;
    /**
     * Cap for the longer side of a picture, 120dp converted to pixels in the constructor; on a
     * density-2 screen it is 240.
     */
    private final float maxImageSize;
    private User currentUser;
    private User otherUser;

    /**
     * Taken once from the EMClient singleton when the adapter is built; used to download failed
     * image attachments and to send read acks.
     */
    private final EMChatManager chatManager = EMClient.getInstance().chatManager();

    /**
     * Snapshot taken by refreshMessages; list positions index straight into it. It starts empty,
     * so getCount is 0 when the conversation is null.
     */
    EMMessage[] messages = new EMMessage[0];
    /**
     * Positions that show a timestamp, rebuilt on each refreshMessages call.
     */
    private Set<Integer> timeMarkPositions = new HashSet<>();

    private final MessageActionListener listener;

    /**
     * Set together by setCountdown; only the row whose message id equals countdownMessageId shows
     * countdownText.
     */
    private String countdownMessageId;
    private String countdownText;
    /**
     * Shade of the most recently tapped received ephemeral message; onClick stores it and its
     * IMAGE branch toggles it.
     */
    private ImageView shadeView;
    Set<String> seenMessageIds = new HashSet<>();
    Gson gson = new Gson();

    private Context context;
    private Animation protectAnimation;
    private AnimationDrawable shieldDrawable;
    private String senderName;
    private String receiverName;
    final EMConversation conversation;
    /**
     * Dialog from the latest showProtectAnimation call.
     */
    com.alertdialogpro.AlertDialogPro protectDialog;
    /**
     * Receives the what-0 message that showProtectAnimation posts with a delay.
     */
    private Handler handler = new DismissHandler(this);

    @Override
    public Object getItem(int position) {
        return getMessage2(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Rows are not selectable as list items; taps are handled by the listeners on the avatar,
        // message layout and status views instead.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Loads the first snapshot with refreshMessages, so getCount and getView have data before the
     * list first asks for rows.
     */
    public ChatMessageAdapter(Context context, EMConversation conversation, MessageActionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        Resources r = context.getResources();
        maxImageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, r.getDisplayMetrics());
        this.listener = listener;
        this.conversation = conversation;
        refreshMessages();
    }

    @Override
    public int getCount() {
        return messages.length;
    }

    public EMMessage getMessage2(int position) {
        return messages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // TXT messages split three ways by their msgType attribute: gift and protect get their own
        // rows, and anything else, dandelion messages included, renders as plain text. Image and
        // voice rows depend only on direction.
        EMMessage message = getMessage2(position);
        switch (message.getType()) {
            case TXT: {
                String msgType = message.getStringAttribute("msgType", null);
                if ("gift".equals(msgType)) {
                    return message.direct() == EMMessage.Direct.SEND ? VIEW_TYPE_GIFT_SEND : VIEW_TYPE_GIFT_RECEIVE;
                } else if ("protect".equals(msgType)) {
                    return message.direct() == EMMessage.Direct.SEND ? VIEW_TYPE_PROTECT_SEND : VIEW_TYPE_PROTECT_RECEIVE;
                } else {
                    return message.direct() == EMMessage.Direct.SEND ? VIEW_TYPE_TEXT_SEND : VIEW_TYPE_TEXT_RECEIVE;
                }
            }
            case IMAGE: {
                return message.direct() == EMMessage.Direct.SEND ? VIEW_TYPE_IMAGE_SEND : VIEW_TYPE_IMAGE_RECEIVE;
            }
            case VOICE: {
                return message.direct() == EMMessage.Direct.SEND ? VIEW_TYPE_VOICE_SEND : VIEW_TYPE_VOICE_RECEIVE;
            }
        }

        // Other message types fall through to -1, which matches no case in createItemView.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a brand-new row is inflated; a recycled convertView already carries the holder for
        // this same view type, because the list only reuses rows with a matching getItemViewType.
        int type = getItemViewType(position);
        EMMessage message = getMessage2(position);
        if (convertView == null) {
            convertView = createItemView(type, parent, message);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Tags are rewritten on every bind so a recycled row's click handlers act on its current
        // message, not on the one it first showed.
        holder.avatarView.setTag(message);
        holder.messageLayout.setTag(message);
        if (holder.statusView != null) {
            holder.statusView.setTag(message);
        }
        if (holder.sendProgressView != null) {
            holder.sendProgressView.setTag(message);
        }
        // A sent ephemeral message fades out once the peer has acknowledged it.
        if (message.direct() == EMMessage.Direct.SEND &&
                "ephemeral".equals(message.getStringAttribute("burn", null))
                && message.isAcked()) {
            fadeOutMessage(convertView, message);
        }
        // While a countdown is set, the label is made visible on every row that has one, but only
        // the matching row gets the countdown background and text; a countdown of "0" fades that
        // row out instead. The pass further down hides the label again on sent and non-ephemeral
        // rows.
        if (holder.countdownView != null) {
            if (countdownMessageId == null || countdownText == null) {
                holder.countdownView.setVisibility(View.GONE);
            } else {
                holder.countdownView.setVisibility(View.VISIBLE);
                if (countdownMessageId.equals(messages[position].getMsgId())) {
                    if (!countdownText.equals("0")) {
                        holder.countdownView.setBackgroundResource(R.drawable.message_bg_countdown);
                        holder.countdownView.setText(countdownText);
                    } else {
                        fadeOutMessage(convertView, message);
                    }
                }
            }
        }

        // Rows not chosen by refreshMessages hide the stamp, so a recycled row does not keep the
        // time of the message it showed before.
        if (timeMarkPositions.contains(position)) {
            holder.timeView.setText(DateUtils.formatTime(message.getMsgTime(), 4));
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        // Sent rows show the current user's avatar and received rows the other user's; both users
        // are loaded by refreshMessages.
        holder.avatarView.setImageURI(Uri.parse(message.direct() == EMMessage.Direct.SEND ? currentUser.avatarUrl : otherUser.avatarUrl));

        // The status icon and progress bar are handled together under the statusView check. CREATE
        // and INPROGRESS show the spinner, and FAIL shows the failed icon that onClick turns into
        // a resend.
        if (holder.statusView != null) {
            switch (message.status()) {
                case SUCCESS: {
                    holder.statusView.setVisibility(View.GONE);
                    holder.sendProgressView.setVisibility(View.GONE);
                    break;
                }
                case CREATE:
                case INPROGRESS: {
                    holder.statusView.setVisibility(View.GONE);
                    holder.sendProgressView.setVisibility(View.VISIBLE);
                    break;
                }
                case FAIL: {
                    holder.statusView.setImageResource(R.drawable.message_icon_failed);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.sendProgressView.setVisibility(View.GONE);
                    break;
                }
            }
        }

        // The unread dot applies only to received voice messages that have not been listened to.
        if (holder.voiceUnreadView != null) {
            if (type == VIEW_TYPE_VOICE_RECEIVE && !message.isListened()) {
                holder.voiceUnreadView.setVisibility(View.VISIBLE);
                // ephemeral voice message: show the burn badge instead of the unread dot
                if ("ephemeral".equals(
                        message.getStringAttribute("burn", null))) {
                    holder.voiceUnreadView.setVisibility(View.GONE);
                    holder.countdownView.setVisibility(View.VISIBLE);
                    holder.countdownView.setBackgroundResource(R.drawable.message_bg_burn);
                } else {
                    holder.voiceUnreadView.setVisibility(View.VISIBLE);
                    holder.countdownView.setVisibility(View.GONE);
                }
            } else {
                holder.voiceUnreadView.setVisibility(View.GONE);
            }
        }

        // The dandelion tip shows only on received messages whose msgType is dandelion.
        if (holder.dandelionTipView != null) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                String msgType = message.getStringAttribute("msgType", null);
                holder.dandelionTipView.setVisibility("dandelion".equals(msgType) ? View.VISIBLE : View.GONE);
            } else {
                holder.dandelionTipView.setVisibility(View.GONE);
            }
        }

        // On sent rows the reward tip needs rewardgift set and no msgType at all, so a sent gift
        // or protect message shows none. On received rows msgType is not checked.
        if (holder.rewardSendTipView != null) {
            if (message.direct() == EMMessage.Direct.SEND) {
                String isRewarded = message.getStringAttribute("rewardgift", null);
                String msgType = message.getStringAttribute("msgType", null);
                holder.rewardSendTipView.setVisibility("rewardgift".equals(isRewarded) && msgType == null ? View.VISIBLE : View.GONE);
            } else {
                holder.rewardSendTipView.setVisibility(View.GONE);
            }
        }

        if (holder.rewardReceiveTipView != null) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                String isRewarded = message.getStringAttribute("rewardgift", null);
                holder.rewardReceiveTipView.setVisibility("rewardgift".equals(isRewarded) ? View.VISIBLE : View.GONE);
            } else {
                holder.rewardReceiveTipView.setVisibility(View.GONE);
            }
        }

        // Per-type binding runs after the shared tips, so bindGiftMessage can override the
        // received reward tip for an anonymous gift.
        switch (type) {
            case VIEW_TYPE_TEXT_SEND:
            case VIEW_TYPE_TEXT_RECEIVE:
                bindTextMessage(holder, message);
                break;
            case VIEW_TYPE_IMAGE_SEND:
            case VIEW_TYPE_IMAGE_RECEIVE:
                bindImageMessage(holder, message);
                break;
            case VIEW_TYPE_VOICE_SEND:
            case VIEW_TYPE_VOICE_RECEIVE:
                bindVoiceMessage(holder, message);
                break;
            case VIEW_TYPE_GIFT_SEND:
            case VIEW_TYPE_GIFT_RECEIVE:
                bindGiftMessage(holder, message);
                break;
            case VIEW_TYPE_PROTECT_SEND:
            case VIEW_TYPE_PROTECT_RECEIVE:
                bindProtectMessage(holder, message);

                break;
        }

        // This pass settles the countdown label last. Sent rows and non-ephemeral received rows
        // hide it, an unread ephemeral row gets the empty burn badge, and a read ephemeral image
        // shows its shade.
        if (holder.countdownView != null) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                if (!"ephemeral".equals(
                        message.getStringAttribute("burn", null))) {
                    holder.countdownView.setVisibility(View.GONE);
                } else {
                    if (message.isUnread()) {
                        holder.countdownView.setVisibility(View.VISIBLE);
                        holder.countdownView.setBackgroundResource(R.drawable.message_bg_burn);
                        holder.countdownView.setText("");
                    } else if (type == VIEW_TYPE_IMAGE_RECEIVE) {
                        holder.shadeView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.countdownView.setVisibility(View.GONE);
            }
        }

        // The shade choice depends on the countdown label's text, which the unread-ephemeral
        // branch above has just emptied. Outside that case the shade is shown on every image row
        // and hidden on all others.
        if (holder.shadeView != null) {
            if (message.direct() == EMMessage.Direct.RECEIVE
                    && "ephemeral".equals(message.getStringAttribute("burn", null))
                    && holder.countdownView.getText().toString() == "") {
                switch (message.getType()) {
                    case TXT:
                        holder.shadeView.setVisibility(View.VISIBLE);
                        holder.shadeView.setImageResource(R.drawable.chat_shade_text);
                        // an unread ephemeral text stays hidden behind the shade
                        holder.textView.setText("");
                        break;
                    case IMAGE:
                        holder.shadeView.setVisibility(View.VISIBLE);
                        holder.shadeView.setImageResource(R.drawable.chat_shade_image);
                        break;
                    case VOICE:
                        holder.shadeView.setVisibility(View.GONE);
                        holder.shadeView.setImageResource(R.drawable.chat_shade_text);
                        break;
                }
            } else {
                holder.shadeView.setVisibility(message.getType() == EMMessage.Type.IMAGE ? View.VISIBLE : View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Every clickable row view carries its message as its tag, set in getView; the view id
        // tells which part of the row was tapped.
        EMMessage message = (EMMessage) v.getTag();
        switch (v.getId()) {
            case R.id.avatar:
                listener.onAvatarClick(message.direct() == EMMessage.Direct.SEND ? currentUser.userId : otherUser.userId);
                break;
            case R.id.layout_message: {
                // Tapping a received ephemeral message reveals it: its shade is hidden, it is
                // marked read in the local conversation, the listener is told, and a read ack goes
                // to the sender. A failed ack is only printed and does not undo the local read.
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    if ("ephemeral".equals(
                            message.getStringAttribute("burn", null))) {
                        shadeView = (ImageView) v.findViewById(R.id.chat_shade_message);
                        shadeView.setVisibility(View.GONE);
                        conversation.markMessageAsRead(message.getMsgId());
                        listener.onMessageRead(message);
                        try {
                            chatManager.ackMessageRead(message.getFrom(), message.getMsgId());
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }
                switch (message.getType()) {
                    case TXT: {
                        // getView blanked the text of a shaded ephemeral message, so the body is
                        // put back here, except for rewardgift messages.
                        TextView messageTextView = (TextView) v.findViewById(R.id.message_text);
                        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                        if (messageTextView != null && !"rewardgift".equals(message.getStringAttribute("rewardgift", null))) {
                            messageTextView.setText(body.getMessage());
                        }
                        String msgType = message.getStringAttribute("msgType", null);
                        if ("protect".equals(msgType)) {
                            showProtectAnimation(message, currentUser, otherUser, context);
                        } else if ("gift".equals(msgType) && message.getBooleanAttribute("nameless", false) && message.direct() != EMMessage.Direct.SEND) {
                            showNamelessDialog();
                        }

                        if (messageTextView != null) {
                            // The text view does not follow links itself (createItemView turns
                            // that off). Instead a tap on the bubble opens the URL of the last
                            // URLSpan in the text, if there is one, with an ACTION_VIEW intent.
                            Spannable span = new SpannableString(messageTextView.getText());
                            URLSpan[] urls = span.getSpans(0, span.length(), URLSpan.class);
                            String url = null;
                            for (URLSpan urlSpan : urls) {
                                url = urlSpan.getURL();
                            }
                            if (url != null) {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }
                        }

                        break;
                    }
                    case IMAGE: {
                        // The listener is told first. Then the shade held in the field is shown
                        // again for an ephemeral image and hidden for any other image.
                        listener.onImageClick(message);
                        if ("ephemeral".equals(
                                message.getStringAttribute("burn", null))) {
                            if (shadeView != null) {
                                shadeView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (shadeView != null) {
                                shadeView.setVisibility(View.GONE);
                            }
                        }

                        break;
                    }
                    case VOICE: {
                        listener.onVoiceClick(message);
                        break;
                    }
                }
                break;
            }
            case R.id.message_status: {
                // The failed icon resends only a FAIL message, and the progress bar resends only
                // one still in CREATE; taps in other states do nothing.
                if (message.status() == EMMessage.Status.FAIL) {
                    listener.onResendClick(message);
                }
                break;
            }
            case R.id.message_send_status: {
                if (message.status() == EMMessage.Status.CREATE) {
                    listener.onResendClick(message);
                }
                break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the message layout consumes a long click; returning false for other views leaves
        // the event to the system.
        boolean result = false;
        EMMessage message = (EMMessage) v.getTag();
        if (v.getId() == R.id.layout_message) {
            listener.onMessageLongClick(message);
            result = true;
        }
        return result;
    }

    /**
     * Stores which message shows which countdown and rebinds every row; a countdown of "0" makes
     * getView fade that message's row out. Passing null for either argument hides the label on all
     * rows.
     */
    public void setCountdown(String messageId, String countdown) {
        countdownMessageId = messageId;
        countdownText = countdown;
        notifyDataSetChanged();
    }

    /**
     * Reloads both users and the message snapshot, then rebuilds the timestamp positions. It does
     * not notify the list, so callers other than the constructor must call notifyDataSetChanged
     * afterwards.
     */
    public void refreshMessages() {
        UserDao userDao = UserDao.getInstance();
        currentUser = userDao.getUser(AppPreferences.getUserId());
        if (conversation != null) {
            // The conversation id is parsed as a numeric user id, and a non-numeric id makes
            // Long.parseLong throw NumberFormatException. A null conversation keeps the previous
            // snapshot and users.
            otherUser = userDao.getUser(Long.parseLong(conversation.conversationId()));
            messages = conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
        }

        timeMarkPositions.clear();
        long lastTimeMark = 0L;
        // The gap is measured from the last message that got a timestamp, not from the previous
        // message, and lastTimeMark starts at 0, which gives the first message one. Example: times
        // 1000000, 1200000 and 1400000 ms mark positions 0 and 2, because 200000 is under the gap
        // but 400000 is not.
        for (int i = 0; i < messages.length; i++) {
            if (messages[i].getMsgTime() - lastTimeMark >= TIME_GAP_MILLIS) {
                timeMarkPositions.add(i);
                lastTimeMark = messages[i].getMsgTime();
            }
        }
    }

    /**
     * Inflates the sent or received frame, makes the adapter the listener of the avatar, layout
     * and status views, and fills the frame's ViewStub with the per-type content. The holder is
     * stored as the row's tag so getView can reuse it.
     */
    private View createItemView(int type, ViewGroup parent, EMMessage message) {
        View convertView;
        switch (type) {
            case VIEW_TYPE_TEXT_SEND:
            case VIEW_TYPE_IMAGE_SEND:
            case VIEW_TYPE_VOICE_SEND:
            case VIEW_TYPE_GIFT_SEND:
            case VIEW_TYPE_PROTECT_SEND:
                convertView = inflater.inflate(R.layout.chat_item_message_send, parent, false);
                break;
            case VIEW_TYPE_TEXT_RECEIVE:
            case VIEW_TYPE_IMAGE_RECEIVE:
            case VIEW_TYPE_VOICE_RECEIVE:
            case VIEW_TYPE_GIFT_RECEIVE:
            case VIEW_TYPE_PROTECT_RECEIVE:
                convertView = inflater.inflate(R.layout.chat_item_message_receive, parent, false);
                break;
            default:
                return null;
        }

        ViewHolder holder = new ViewHolder();
        holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
        holder.avatarView.setOnClickListener(this);

        holder.messageLayout = (FrameLayout) convertView.findViewById(R.id.layout_message);
        holder.messageLayout.setOnClickListener(this);
        holder.messageLayout.setOnLongClickListener(this);

        holder.timeView = (TextView) convertView.findViewById(R.id.message_time);
        // These lookups return null when the chosen frame lacks the view, which is why getView
        // checks each one before use.
        holder.statusView = (ImageView) convertView.findViewById(R.id.message_status);
        holder.dandelionTipView = (TextView) convertView.findViewById(R.id.message_tip_dandelion);
        holder.rewardReceiveTipView = (TextView) convertView.findViewById(R.id.message_tip_rewardgift_recive);
        holder.rewardSendTipView = (TextView) convertView.findViewById(R.id.message_tip_rewardgift_send);

        holder.sendProgressView = (ProgressBar) convertView.findViewById(R.id.message_send_status);
        holder.shadeView = (ImageView) convertView.findViewById(R.id.chat_shade_message);
        holder.countdownView = (TextView) convertView.findViewById(R.id.message_tip_countdown);
        if (holder.statusView != null) {
            holder.statusView.setOnClickListener(this);
        }
        if (holder.sendProgressView != null) {
            holder.sendProgressView.setOnClickListener(this);
        }
        holder.voiceUnreadView = (ImageView) convertView.findViewById(R.id.voice_unread);
        ViewStub viewStub = (ViewStub) convertView.findViewById(R.id.viewstub);
        switch (type) {
            case VIEW_TYPE_TEXT_RECEIVE:
            case VIEW_TYPE_TEXT_SEND: {
                viewStub.setLayoutResource(R.layout.chat_item_message_type_text);
                viewStub.inflate();

                holder.textView = (TextView) convertView.findViewById(R.id.message_text);
                // Links are opened by onClick rather than by the text view.
                holder.textView.setLinksClickable(false);

                if (type == VIEW_TYPE_TEXT_SEND) {
                    holder.textView.setTextColor(Color.WHITE);
                    holder.textView.setLinkTextColor(context.getResources().getColor(R.color.chat_number_link));
                }

                break;
            }
            case VIEW_TYPE_IMAGE_RECEIVE:
            case VIEW_TYPE_IMAGE_SEND: {
                viewStub.setLayoutResource(R.layout.chat_item_message_type_image);
                viewStub.inflate();

                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.message_image);

                break;
            }
            case VIEW_TYPE_VOICE_RECEIVE:
            case VIEW_TYPE_VOICE_SEND: {
                viewStub.setLayoutResource(type == VIEW_TYPE_VOICE_SEND
                        ? R.layout.chat_item_message_type_voice_send
                        : R.layout.chat_item_message_type_voice_receive);
                viewStub.inflate();

                holder.voiceIconView = (ImageView) convertView.findViewById(R.id.message_voice);
                holder.voiceTimeView = (TextView) convertView.findViewById(R.id.voice_time);
                break;
            }
            case VIEW_TYPE_GIFT_RECEIVE:
            case VIEW_TYPE_GIFT_SEND:
                viewStub.setLayoutResource(R.layout.chat_item_message_gift);
                viewStub.inflate();
                // Gift rows span the full width, so both the message layout and the stub are set
                // to MATCH_PARENT.
                holder.messageLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewStub.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                holder.giftIconView = (SimpleDraweeView) convertView.findViewById(R.id.gift_icon);
                holder.giftNameView = (TextView) convertView.findViewById(R.id.gift_name);
                holder.giftDescView = (TextView) convertView.findViewById(R.id.gift_desc);

                holder.noNameView = (TextView) convertView.findViewById(R.id.gift_no_name);
                holder.noNameIconView = (ImageButton) convertView.findViewById(R.id.gift_no_name_icon);
                break;
            case VIEW_TYPE_PROTECT_SEND:
            case VIEW_TYPE_PROTECT_RECEIVE:
                viewStub.setLayoutResource(R.layout.chat_item_message_type_protect);
                viewStub.inflate();
                holder.textView = (TextView) convertView.findViewById(R.id.chat_protect_tv);
                // The protect animation runs when a protect row is first created, not when a
                // recycled row is rebound, and only if showProtectAnimationIfNeeded finds the
                // message unrecorded.
                showProtectAnimationIfNeeded(message);
                break;
        }

        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Shows the body with CommonUtils.stripLinkMarker applied and makes the bubble and avatar
     * visible again.
     */
    private void bindTextMessage(ViewHolder holder, EMMessage message) {
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        String text = CommonUtils.stripLinkMarker(body.getMessage());
        holder.textView.setText(text);
        holder.textView.setVisibility(View.VISIBLE);
        holder.avatarView.setVisibility(View.VISIBLE);
        holder.messageLayout.setVisibility(View.VISIBLE);
    }

    private void bindProtectMessage(ViewHolder holder, EMMessage message) {
        if (message.direct() == EMMessage.Direct.SEND) {

        }

        // Every protect row shows the same fixed label, whatever its direction.
        holder.textView.setText("魅力值 +999 ");
    }

    /**
     * Sent images take their size from the width and height attributes and show the local
     * thumbnail. Received images take the body's size and the path from MessageUtils.getImagePath.
     * A received message in FAIL status starts downloadAttachment and shows no picture for now.
     */
    private void bindImageMessage(ViewHolder holder, EMMessage message) {
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();

        int width;
        int height;
        Uri imageUri;
        if (message.direct() == EMMessage.Direct.SEND) {
            width = message.getIntAttribute("width", 0);
            height = message.getIntAttribute("height", 0);
            resizeImageView(holder.imageView, width, height);
            imageUri = Uri.parse("file://" + body.thumbnailLocalPath());
        } else {
            width = body.getWidth();
            height = body.getHeight();
            resizeImageView(holder.imageView, width, height);
            if (message.status() == EMMessage.Status.FAIL) {
                chatManager.downloadAttachment(message);
                imageUri = null;
            } else {
                String path = MessageUtils.getImagePath(body);
                imageUri = new Uri.Builder().scheme("file").path(path).build();
            }
        }

        // A null URI clears the picture a recycled row showed before.
        if (imageUri == null) {
            holder.imageView.setImageURI((Uri) null);
            return;
        }
        // The decode size is the original image size, not the clamped view size. A missing size
        // uses the cap instead.
        if (width <= 0 || height <= 0) {
            width = height = (int) maxImageSize;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(new ResizeOptions(width, height)).build();
        // Passing the old controller lets Fresco reuse the recycled row's controller where it can,
        // instead of building a fresh one.
        PipelineDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.imageView.getController())
                .setImageRequest(request)
                .build();

        holder.imageView.setController(controller);
    }

    /**
     * Formats the length as minutes followed by ' and seconds followed by ": 75 gives 1'15", 60
     * gives 1', 45 gives 45", and 0 leaves the label empty.
     */
    private void bindVoiceMessage(ViewHolder holder, EMMessage message) {
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();

        int seconds = body.getLength();
        StringBuilder timeText = new StringBuilder(6);
        if (seconds >= 60) {
            timeText.append(seconds / 60).append('\'');
        }
        if (seconds % 60 > 0) {
            timeText.append(seconds % 60).append('\"');
        }
        holder.voiceTimeView.setText(timeText);

        // Only the message that MessageUtils reports as playing gets the frame animation, started
        // here; every other row shows the static third frame for its direction.
        if (message.getMsgId().equals(MessageUtils.getPlayingMessageId())) {
            if (message.direct() == EMMessage.Direct.SEND) {
                holder.voiceIconView.setImageResource(R.anim.chat_anim_voice_playing_send);
            } else {
                holder.voiceIconView.setImageResource(R.anim.chat_anim_voice_playing_receive);
            }
            AnimationDrawable drawable = (AnimationDrawable) holder.voiceIconView.getDrawable();
            drawable.start();
        } else {
            if (message.direct() == EMMessage.Direct.SEND) {
                holder.voiceIconView.setImageResource(R.drawable.chat_anim_voice_playing_send_3);
            } else {
                holder.voiceIconView.setImageResource(R.drawable.chat_anim_voice_playing_receive_3);
            }
        }
    }

    private void bindGiftMessage(ViewHolder holder, EMMessage message) {
        // A missing giftName becomes the text null through String.valueOf. The name is
        // HTML-escaped before it goes into the markup, and the amount follows it in coloured text.
        holder.giftIconView.setImageURI(Uri.parse(message.getStringAttribute("giftIconUrl", null)));
        holder.giftNameView.setText(Html.fromHtml(String.format("%s<font color='#F8B62D'> x %d</font>",
                TextUtils.htmlEncode(String.valueOf(message.getStringAttribute("giftName", null))),
                message.getIntAttribute("amount", 0))));

        boolean isNameless = message.getBooleanAttribute("nameless", false);
        // Anonymous gifts show the no-name marker and icon. On the sending side the description is
        // a fixed string with the send icon.
        if (isNameless) {
            holder.noNameIconView.setVisibility(View.VISIBLE);
            holder.noNameView.setVisibility(View.VISIBLE);
            if (message.direct() == EMMessage.Direct.SEND) {
                holder.giftDescView.setText(String.format("魅力值+0",
                        message.getIntAttribute("score", 0)));
                holder.noNameIconView.setBackgroundResource(R.drawable.gift_send_without_name_icon);
            } else {
                holder.noNameIconView.setBackgroundResource(R.drawable.nameless_explain);
                holder.giftDescView.setText(String.format("魅力值+%d",
                        message.getIntAttribute("charm", 0)));
                // For a received anonymous gift the reward tip is overwritten with the money
                // earned: score times amount as an int, divided by 100.0 and scaled by
                // UserUtils.getDiscountRate for the level attribute. Example: score 50, amount 2
                // and a rate of 0.8 give 100 / 100.0 × 0.8, shown as 0.80.
                holder.rewardReceiveTipView.setVisibility(View.VISIBLE);
                holder.rewardReceiveTipView.setText(Html.fromHtml(String.format("收到匿名礼物,我的零钱<font color='#ffe210'>+%.2f</font>元",
                        message.getIntAttribute("score", 0) * message.getIntAttribute("amount", 0) / 100. * UserUtils.getDiscountRate(message.getIntAttribute("level", 0)))));
            }
        } else {
            holder.noNameIconView.setVisibility(View.GONE);
            holder.noNameView.setVisibility(View.GONE);
            // Named gifts show the amount times a per-unit value, wealth for the sender and charm
            // for the receiver; amount 3 with charm 10 shows +30.
            int amount = message.getIntAttribute("amount", 0);
            if (message.direct() == EMMessage.Direct.SEND) {
                holder.giftDescView.setText(String.format("魅力值+%d",
                        amount * message.getIntAttribute("wealth", 0)));
            } else {
                holder.giftDescView.setText(String.format("魅力值+%d",
                        amount * message.getIntAttribute("charm", 0)));
            }
        }
    }

    /**
     * Fits a picture into a maxImageSize square, keeping the aspect ratio by scaling its longer
     * side to the cap. Sizes already within the cap are kept, and a missing size becomes a full
     * square. With a 240px cap, 480x320 becomes 240x160 and 300x600 becomes 120x240.
     */
    private void resizeImageView(SimpleDraweeView imageView, int width, int height) {
        if (width <= 0 || height <= 0) {
            width = height = (int) maxImageSize;
        } else if (width > maxImageSize || height > maxImageSize) {
            if (width > height) {
                float scale = maxImageSize / width;
                width = (int) maxImageSize;
                height = (int) (height * scale);
            } else {
                float scale = maxImageSize / height;
                height = (int) maxImageSize;
                width = (int) (width * scale);
            }
        }

        // The view's existing layout params are edited in place, so the view must already have
        // params from its layout.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = height;
    }


    /**
     * Skips the animation when AppPreferences2.getAnimId() contains this message id; a null value
     * counts as not yet shown.
     */
    private void showProtectAnimationIfNeeded(EMMessage message) {
        if (AppPreferences2.getAnimId() == null || !AppPreferences2.getAnimId().contains(message.getMsgId())) {
            showProtectAnimation(message, currentUser, otherUser, context);
        }
    }

    /**
     * Opens a transparent, undimmed dialog with the shield frame animation and both avatars
     * scaling in. It captions who became whose protector and posts a message to handler three
     * seconds later. The shared scale animation's callbacks go to ChatAvatarAnimationListener.
     */
    private void showProtectAnimation(EMMessage message, User user, User otherUser, Context context) {
        // avatars scale up from nothing
        protectAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 0.5F, 0.5F);
        //设定动画持续时间
        protectAnimation.setDuration(1000L);
        View view = LayoutInflater.from(context).inflate(R.layout.chat_protect_anim, null);
        com.alertdialogpro.AlertDialogPro.Builder builder = new com.alertdialogpro.AlertDialogPro.Builder(context, R.style.theme_alertdialogpro_transparent_nodim);
        builder.setView(view);
        protectDialog = builder.show();
        ImageView imageView = (ImageView) view.findViewById(R.id.chat_protect_shield);
        imageView.setImageResource(R.drawable.protectanimation);
        shieldDrawable = (AnimationDrawable) imageView.getDrawable();
        shieldDrawable.start();
        imageView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.chat_protect_message));
        SimpleDraweeView personImage = (SimpleDraweeView) view.findViewById(R.id.chat_protect_person_head_portrait);
        SimpleDraweeView userImage = (SimpleDraweeView) view.findViewById(R.id.chat_protect_user_head_portrait);
        TextView becomeText = (TextView) view.findViewById(R.id.chat_protect_become_protecter);
        // who protects whom depends on the message direction
        if (message.direct() == EMMessage.Direct.SEND) {
            senderName = currentUser.nickname;
            receiverName = this.otherUser.nickname;
            // The user and otherUser parameters shadow the fields: the names come from the fields
            // and the avatars from the parameters.
            personImage.setImageURI(Uri.parse(user.avatarUrl));
            userImage.setImageURI(Uri.parse(otherUser.avatarUrl));
        } else {
            receiverName = currentUser.nickname;
            senderName = this.otherUser.nickname;
            personImage.setImageURI(Uri.parse(otherUser.avatarUrl));
            userImage.setImageURI(Uri.parse(user.avatarUrl));
        }
        personImage.setAnimation(protectAnimation);
        userImage.setAnimation(protectAnimation);
        protectAnimation.setAnimationListener(new ChatAvatarAnimationListener(this, personImage, context, userImage, message));
        // Names longer than five characters keep their first four plus an ellipsis: a
        // six-character name shows four characters and "...", while a five-character name stays
        // whole.
        if (receiverName.length() > 5) {
            receiverName = receiverName.substring(0, 4) + "...";
        }
        if (senderName.length() > 5) {
            senderName = senderName.substring(0, 4) + "...";
        }

        // Both names are HTML-escaped before they go into the font markup.
        becomeText.setText(Html.fromHtml("<font size = '13' color='#F7B72C'>" + TextUtils.htmlEncode(senderName) + "</font>" +
                "<font size = '28' color='#FFFFFF'>成了</font>" +
                "<font size = '13' color='#F7B72C'>" + TextUtils.htmlEncode(receiverName) + "</font>" +
                "<font size = '28' color='#FFFFFF'>的守护者</font>"));
        // DismissHandler gets what 0 after 3000 ms.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 3000);
    }


    /**
     * Plays the removal alpha animation on the whole row and hands the animation callbacks,
     * together with the message, to MessageRemovalListener. getView calls it for acked sent
     * ephemeral messages and for a countdown that reached 0.
     */
    private void fadeOutMessage(View theEventView, EMMessage message) {
        Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.chat_remove_message_alpha);
        theEventView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new MessageRemovalListener(this, message));
    }

    /**
     * Shows the anonymous-gift explanation, with its button wired to DialogDismissListener for
     * this dialog.
     */
    private void showNamelessDialog() {
        View mainView = LayoutInflater.from(context).inflate(R.layout.name_less_dialog_item, null);
        com.alertdialogpro.AlertDialogPro.Builder builder = new com.alertdialogpro.AlertDialogPro.Builder(context, R.style.theme_alertdialogpro_transparent);
        builder.setView(mainView);
        final com.alertdialogpro.AlertDialogPro alert = builder.show();
        Button button = (Button) mainView.findViewById(R.id.nameless_bt);
        button.setOnClickListener(new DialogDismissListener(this, alert));
    }

    /**
     * Callbacks for row interactions: the adapter only detects them and leaves navigation,
     * playback, resending and read handling to the implementer.
     */
    public interface MessageActionListener {

        void onClearRequested();

        void onAvatarClick(long userId);

        void onImageClick(EMMessage message);

        void onVoiceClick(EMMessage message);

        void onMessageLongClick(EMMessage message);

        void onResendClick(EMMessage message);

        void onMessageRead(EMMessage message);

    }

    /**
     * Cached views of one row, filled once in createItemView; fields for parts the row's layout
     * lacks stay null.
     */
    private class ViewHolder {
        public SimpleDraweeView avatarView;
        public FrameLayout messageLayout;
        public TextView timeView;
        public ImageView statusView;

        public TextView textView;

        public SimpleDraweeView imageView;

        public ImageView voiceIconView;
        public TextView voiceTimeView;
        public ImageView voiceUnreadView;

        public SimpleDraweeView giftIconView;
        public TextView giftNameView;
        public TextView giftDescView;
        public TextView dandelionTipView;
        public TextView rewardReceiveTipView;
        public TextView rewardSendTipView;

        public ProgressBar sendProgressView;
        public ImageView shadeView;
        public TextView countdownView;
        public TextView noNameView;
        public ImageButton noNameIconView;
    }

}
