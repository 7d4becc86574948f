/*
 * Routes incoming chat-SDK messages, sends outgoing text messages whose extension attributes carry
 * gifts, rewards and tips, cleans up conversations and their attachment files, and plays voice
 * messages. handleIncomingMessage leaves group and chat-room traffic, hands CMD messages to
 * handleCmdAction (which writes to the local record stores), and for one-to-one messages resolves
 * the sender, directly or through UserFetchCallback2, before handleCmdMessage updates that user
 * and raises a notification. All state is static and shared: the lazily built notification objects
 * with their unread counter, and the single MediaPlayer with the id of the message it is playing.
 * The counter grows with each notification until cancelNotification resets it.
 */
package com.lorvitor.love.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMMessage.Status;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.lorvitor.love.R;
import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.client.activity.BaseActivity;
import com.lorvitor.love.client.activity.ChatActivity;
import com.lorvitor.love.client.activity.ConversationRefresher;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.SplashActivity;
import com.lorvitor.love.dao.NewGiftMessageDatabase;
import com.lorvitor.love.dao.RedPacketMessageDatabase;
import com.lorvitor.love.dao.RewardMessageDatabase;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.dao.VisitLogDao;
import com.lorvitor.love.entity.Gift;
import com.lorvitor.love.entity.NewGift;
import com.lorvitor.love.entity.RedPacketMessage;
import com.lorvitor.love.entity.RewardMessage;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.entity.VisitRecord;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * 与环信相关的内容
 */
public class MessageUtils {

    /**
     * Fetched once when the class is first loaded; most chat calls in this class go through this
     * field, though a few call EMClient.getInstance() again.
     */
    private static final EMChatManager chatManager = EMClient.getInstance().chatManager();

    private static final EMClient emClient = EMClient.getInstance();

    private static final PathUtil pathUtil = PathUtil.getInstance();

    private static final UserDao userStore = UserDao.getInstance();

    /**
     * Used only by cleanExpiredMessages, to read back the saved set of message ids waiting for
     * deletion.
     */
    private static Gson gson = new Gson();

    // cmd相关动作
    public static final String VISIT_PERSONAL_HOME = "visitPersonalHome";
    public static final String UPDATE_USER_INFO = "updateUserInfo";
    public static final String REWARD_MESSAGE = "rewardmessage";
    public static final String RED_PACKET_MESSAGE = "redpacketmessage";
    public static final String NEW_GIFT_MESSAGE = "newgiftmessage";


    // 消息扩展属性msgType，表示某些消息的类型
    public static final String MSG_TYPE = "msgType";
    /**
     * Of these MSG_TYPE values, handleCmdMessage reacts to GIFT, PROTECT, DANDELION_REPLY and
     * DANDELION_FAILED; it writes DANDELION on the message it rebuilds from a reply.
     */
    public static final String GIFT = "gift";
    public static final String DANDELION = "dandelion";
    public static final String DANDELION_FAILED = "dandelionFailed";
    public static final String DANDELION_REPLY = "dandelionReply";
    public static final String MSG_FIRST_TIP = "msg_firest_tip";

    public static final String PROTECT = "protect"; // 守护
    /**
     * BURN is an attribute key rather than a MSG_TYPE value; markConversationRead treats a message
     * whose BURN attribute equals EPHEMERAL as burn-after-reading.
     */
    public static final String BURN = "burn"; // 阅后即焚
    public static final String EPHEMERAL = "ephemeral";

    /**
     * Both of these are written as key and value at once, so a receiver can detect them by key
     * alone.
     */
    public static final String REWARD_GIFT = "rewardgift"; // 回馈打赏的礼物
    public static final String REPLY_GIFT = "replygift"; // 回复打赏

    public static final String FRIEND_TIP = "friendtip";
    public static final String CHARGE_CHAT_TIP = "chargeChatTip";

    // dandelionType的取值
    public static final String TXT_TYPE = "txt";
    public static final String VOICE_TYPE = "voice";

    /**
     * Shown in the notification text; raised by one for each notification and set back to 0 by
     * cancelNotification.
     */
    private static int unreadNotificationCount;
    /**
     * These three fields, together with notificationManager, are built together on first use, and
     * a null notificationManager is the only sign that they have not been built yet.
     */
    private static NotificationCompat.Builder notificationBuilder;
    private static Intent notificationIntent;

    private static NotificationManager notificationManager;

    /**
     * The chat account of the logged-in user, set at login.
     */
    public static String imUsername, imPassword;

    public static String extraStringU;
    public static String extraStringV;

    /**
     * Synchronized because the lazy setup and the counter increment must not interleave across
     * threads. The tone and vibration always run, even when the visual notification is then
     * suppressed.
     */
    public static synchronized void showNewMessageNotification(EMMessage message) {
        EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);

        Activity current = BaseActivity.getCurrentActivity();
        // Since && binds tighter than ||, this reads as MainActivity in front, or ChatActivity in
        // front and open with this message's sender; either case returns without a notification
        // and without raising the counter.
        if (current instanceof MainActivity ||
                current instanceof ChatActivity && message.getFrom().equals(String.valueOf(ChatActivity.getChatUserId()))) {
            return;
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) LoveApplication.application.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationBuilder = new NotificationCompat.Builder(LoveApplication.application)
                    .setContentTitle(LoveApplication.application.getResources().getText(R.string.common_appname))
                    .setSmallIcon(R.drawable.notification_icon_small)
                    .setAutoCancel(true);

            // If the drawable is missing or has no bitmap, the notification simply has no large
            // icon.
            BitmapDrawable icon = (BitmapDrawable) LoveApplication.application.getResources().getDrawable(R.drawable.notification_icon_large);
            Bitmap bitmap = icon == null ? null : icon.getBitmap();
            if (bitmap != null) notificationBuilder.setLargeIcon(bitmap);

            // Every notification reopens the app through the splash screen with this action; the
            // flags start a new task and clear any activities above an existing instance.
            notificationIntent = new Intent(LoveApplication.application, SplashActivity.class);
            notificationIntent.setAction("com.lorvitor.love.action.START_CHAT");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // The pre-increment happens before the text is built, so the first notification after a
        // reset reads 1 and the third reads 3.
        String tip = "您收到了" + ++unreadNotificationCount + "条新消息";

        // The extra is overwritten each time, so tapping the notification opens the chat with the
        // latest sender. A non-numeric sender throws NumberFormatException out of this method.
        notificationIntent.putExtra("userId", Long.parseLong(message.getFrom()));

        // FLAG_CANCEL_CURRENT, used with the fixed request code 1, replaces the previous pending
        // intent so that the new userId extra is delivered.
        PendingIntent contentIntent = PendingIntent.getActivity(LoveApplication.application, 1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = notificationBuilder.setTicker(tip)
                .setContentText(tip)
                .setContentIntent(contentIntent)
                .getNotification();
        // 发送通知
        notificationManager.notify(1, notification);
    }

    /**
     * Safe to call before any notification exists: it only resets the counter when no manager has
     * been built.
     */
    public static void cancelNotification() {
        unreadNotificationCount = 0;
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }

    /**
     * Only one-to-one messages are processed; group and chat-room messages make the client leave
     * that group or room and are otherwise dropped.
     */
    public static void handleIncomingMessage(EMMessage message) {
        // 群聊和聊天室的消息：直接退出
        switch (message.getChatType()) {
            case GroupChat:
                try {
                    // A failure to leave the group is swallowed, so the message is still
                    // discarded.
                    emClient.groupManager().leaveGroup(message.getTo());
                } catch (Exception e) {

                }
                break;
            case ChatRoom:
                emClient.chatroomManager().leaveChatRoom(message.getTo());
                break;
            default:
                // CMD messages never reach handleCmdMessage and never raise a notification from
                // this path.
                if (message.getType() == EMMessage.Type.CMD) {
                    String action = ((EMCmdMessageBody) message.getBody()).action();
                    handleCmdAction(action, message);
                } else {
                    try {
                        // The sender id must parse as a long user id; otherwise the message is
                        // logged and dropped.
                        long usreId = Long.parseLong(message.getFrom());

                        User user = userStore.getUser(usreId);

                        if (user == null) {
                            // When the user is not cached, handling continues asynchronously: the
                            // callback fetches the user, with retries, and then calls
                            // handleCmdMessage.
                            UserUtils.fetchUser(usreId, new UserFetchCallback2(message, usreId));
                        } else {
                            handleCmdMessage(message, user);
                        }
                    } catch (NumberFormatException e) {
                        Logger.info("EMUtils", e.getMessage(), e);
                    }
                }
                break;
        }
    }

    /**
     * 发送礼物消息
     */
    public static void sendGiftMessage(int giftLevel, long to, Gift gift, int amount, boolean nameless) {
        // The text body is empty and all gift data travels in attributes. MSG_TYPE and "type" are
        // both set to gift, and "nameless" marks an anonymous gift.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        message.setAttribute(MSG_TYPE, GIFT);

        message.setAttribute("type", GIFT);

        EMTextMessageBody body = new EMTextMessageBody("");

        message.addBody(body);
        message.setAttribute("giftName", gift.name);
        message.setAttribute("giftIconUrl", gift.iconUrl);
        message.setAttribute("amount", amount);
        message.setAttribute("wealth", gift.wealth);
        message.setAttribute("charm", gift.charm);
        message.setAttribute("friendship", gift.friendship);
        message.setAttribute("score", gift.score);

        message.setAttribute("nameless", nameless);
        message.setAttribute("level", giftLevel);

        message.setTo(String.valueOf(to));

        // 发送消息未接收回馈
        chatManager.sendMessage(message);
    }

    /**
     * 发送回馈打赏礼物消息
     */
    public static void sendRewardGiftMessage(int giftLevel, long to, Gift gift, int amount, long rewardId) {
        // Builds the same attributes as sendGiftMessage, without "nameless", and tags the message
        // with REWARD_GIFT and the rewardId it answers.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        message.setAttribute(MSG_TYPE, GIFT);

        message.setAttribute("type", GIFT);

        EMTextMessageBody body = new EMTextMessageBody("");

        message.addBody(body);
        message.setAttribute("giftName", gift.name);
        message.setAttribute("giftIconUrl", gift.iconUrl);
        message.setAttribute("amount", amount);
        message.setAttribute("wealth", gift.wealth);
        message.setAttribute("charm", gift.charm);
        message.setAttribute("friendship", gift.friendship);
        message.setAttribute("score", gift.score);

        message.setAttribute(REWARD_GIFT, REWARD_GIFT);

        message.setAttribute("rewardId", rewardId);

        message.setAttribute("level", giftLevel);

        message.setTo(String.valueOf(to));

        // 发送消息未接收回馈
        chatManager.sendMessage(message);
    }

    /**
     * 发送回复打赏礼物消息
     */
    public static void sendReplyGiftMessage(int giftLevel, long to, Gift gift, int amount, long rewardId) {
        // Same as sendRewardGiftMessage except that the tag is REPLY_GIFT.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        message.setAttribute(MSG_TYPE, GIFT);

        message.setAttribute("type", GIFT);

        EMTextMessageBody body = new EMTextMessageBody("");

        message.addBody(body);
        message.setAttribute("giftName", gift.name);
        message.setAttribute("giftIconUrl", gift.iconUrl);
        message.setAttribute("amount", amount);
        message.setAttribute("wealth", gift.wealth);
        message.setAttribute("charm", gift.charm);
        message.setAttribute("friendship", gift.friendship);
        message.setAttribute("score", gift.score);

        message.setAttribute(REPLY_GIFT, REPLY_GIFT);

        message.setAttribute("rewardId", rewardId);

        message.setAttribute("level", giftLevel);

        message.setTo(String.valueOf(to));

        // 发送消息未接收回馈
        chatManager.sendMessage(message);
    }


    /**
     * Sends an empty text message tagged PROTECT; on the receiving side, handleCmdMessage adds the
     * message's friendship attribute to the sender's friendship.
     */
    public static void sendProtectMessage(final User user) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        message.setAttribute(MSG_TYPE, PROTECT);

        message.addBody(new EMTextMessageBody(""));

        message.setTo(String.valueOf(user.userId));

        chatManager.sendMessage(message);
    }

    /**
     * 发送现在开始聊天提示消息
     */
    public static void sendFriendTipMessage(long to) {
        // The fixed text is the message body itself; the FRIEND_TIP tag lets the view tell it
        // apart from ordinary text.
        EMMessage message = EMMessage.createSendMessage(Type.TXT);

        message.setAttribute(MSG_TYPE, FRIEND_TIP);

        message.addBody(new EMTextMessageBody("我们彼此喜欢对方的卡片，现在可以开始聊天了"));

        message.setTo(String.valueOf(to));

        chatManager.sendMessage(message);
    }


    /**
     * 发送关注或关注回关消息
     */
    public static void sendFocusTipMessage(User user) {
        // The body text and the toast depend on user.focusMe: if the other user already follows
        // back, both say the two are now friends; otherwise they say the local user became a fan.
        // No MSG_TYPE attribute is set.
        EMMessage message = EMMessage.createSendMessage(Type.TXT);

        EMTextMessageBody body;

        if (user.focusMe) {
            body = new EMTextMessageBody(LoveApplication.application.getResources().getString(R.string.chat_message_friend));

            CommonUtils.showToast("你们已经成为好友，赶紧联系TA吧～");
        } else {
            body = new EMTextMessageBody(LoveApplication.application.getResources().getString(R.string.chat_message_fans));

            CommonUtils.showToast("你成为TA的粉丝，联系TA关注你，成为好友");
        }

        message.addBody(body);

        message.setTo(String.valueOf(user.userId));

        chatManager.sendMessage(message);
    }


    /**
     * 把会话中的消息标记为已读，阅后即焚消息除外
     *
     * @param conversation 要标记为已读的会话
     */
    public static void markConversationRead(EMConversation conversation) {
        List<EMMessage> messages = conversation.getAllMessages();
        for (EMMessage msg : messages) {
            // Setting a burn-after-reading message's unread flag to its own current value leaves
            // its state unchanged, so only ordinary messages are marked read.
            if (EPHEMERAL.equals(msg.getStringAttribute(BURN, null))) {
                msg.setUnread(msg.isUnread());
            } else {
                conversation.markMessageAsRead(msg.getMsgId());
            }
        }
    }


    /**
     * 删除对方已读的已发送消息，以及已读且记录在待删除列表中的接收消息
     *
     * @param allConversations 要清理的所有对话
     */
    public static void cleanExpiredMessages(Map<String, EMConversation> allConversations) {
        // Conversations holding no messages are skipped. For the others, messages are loaded from
        // the database relative to the first message in memory, and the last message is added so
        // it is checked as well.
        for (EMConversation conversation : allConversations.values()) {
            if (conversation.getAllMsgCount() > 0) {
                String startMessageId = conversation.getAllMessages().get(0).getMsgId();

                EMMessage lastMessage = conversation.getLastMessage();

                List<EMMessage> messages = conversation.loadMoreMsgFromDB(startMessageId, conversation.getAllMsgCount());
                messages.add(lastMessage);

                for (EMMessage message : messages) {
                    // A sent message is removed once the peer has acknowledged reading it.
                    if (message.isAcked() && message.direct() == EMMessage.Direct.SEND) {
                        conversation.removeMessage(message.getMsgId());

                        ConversationRefresher.refresh();
                    }

                    // The saved id set is parsed again for every message, so removals saved on
                    // earlier iterations are seen; if nothing was saved, msgIds is null and no
                    // received message is removed.
                    Set<String> msgIds = gson.fromJson(AppPreferences2.getMsgId(), HashSet.class);

                    // A received message is removed only when it has been read and its id is in
                    // the saved set; the id is then dropped from the set and the set saved again,
                    // so it is handled once.
                    if (msgIds != null && !message.isUnread() && message.direct() == Direct.RECEIVE && msgIds.contains(message.getMsgId())) {
                        conversation.removeMessage(message.getMsgId());

                        msgIds.remove(message.getMsgId());

                        AppPreferences2.setMsgId(msgIds);

                        ConversationRefresher.refresh();
                    }
                }
            }
        }
    }

    /**
     * 删除一条消息对应的资源文件
     *
     * @param message 要删除文件的消息对象
     * @return 是否删除成功
     */
    public static boolean deleteMessageFiles(EMMessage message) {
        // Only image and voice messages have files to remove. Every other type, and a file that is
        // already missing, count as success; false is returned only when an existing file cannot
        // be deleted.
        boolean success = true;
        if (message.getType() == Type.IMAGE || message.getType() == Type.VOICE) {
            EMFileMessageBody fileMessageBody = (EMFileMessageBody) message.getBody();

            File file;
            // A received image's file is the local path chosen by getImagePath, which is the
            // thumbnail when one exists; every other file path comes from the body's local URL.
            if (message.getType() == Type.IMAGE && message.direct() == Direct.RECEIVE) {
                file = new File(getImagePath((EMImageMessageBody) fileMessageBody));
            } else {
                file = new File(fileMessageBody.getLocalUrl());
            }

            if (file.exists() && !file.delete()) {
                success = false;
            }
        }
        return success;
    }

    /**
     * 清除会话，包括会话中的文件和本地记录
     *
     * @param conversation 要清除的会话
     * @param isKeepRecord 是否保留本地记录，true为保留
     */
    public static void clearConversation(EMConversation conversation, boolean isKeepRecord) {
        // Files for the messages in memory are deleted first. The database is then paged 1024 at a
        // time from the oldest message seen, moving the start to the first message of each page.
        // For 2500 further stored messages, the pages hold 1024, 1024 and 452, and the short last
        // page ends the loop.
        int pageSize = 1024;
        if (conversation.getAllMessages().size() > 0) {
            List<EMMessage> allMessages = conversation.getAllMessages();
            for (EMMessage message : allMessages) {
                deleteMessageFiles(message);
            }
            EMMessage startMessage = allMessages.get(0);
            // Memory is cleared before paging, and again after each page, so pages loaded from the
            // database do not pile up in the conversation.
            conversation.clearAllMessages();
            List<EMMessage> messages;
            do {
                messages = conversation.loadMoreMsgFromDB(startMessage.getMsgId(), pageSize);
                if (messages.isEmpty()) {
                    break;
                }
                for (EMMessage message : messages) {
                    deleteMessageFiles(message);
                }
                startMessage = messages.get(0);
                conversation.clear();
            } while (messages.size() >= pageSize);
        }

        // The second argument of deleteConversation is whether stored messages are deleted too, so
        // keeping the record passes false.
        if (isKeepRecord) {
            chatManager.deleteConversation(conversation.conversationId(), false);
        } else {
            chatManager.deleteConversation(conversation.conversationId(), true);
        }
    }

    /**
     * 清除所有会话，包括会话中的文件和本地记录
     */
    public static void clearAllConversations() {
        // Every conversation is cleared with isKeepRecord false, which also deletes its stored
        // messages.
        Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
        for (EMConversation conversation : allConversations.values()) {
            clearConversation(conversation, false);
        }
    }


    /**
     * A non-empty remote thumbnail URL means a thumbnail was downloaded, so its local path is
     * used; otherwise the full image's local URL is returned.
     */
    public static String getImagePath(EMImageMessageBody imageMessageBody) {
        return !TextUtils.isEmpty(imageMessageBody.getThumbnailUrl())
                ? imageMessageBody.thumbnailLocalPath() : imageMessageBody.getLocalUrl();
    }

    /**
     * Id of the voice message that is playing or waiting for its download, or null when idle;
     * volatile because it is read outside the methods that set it.
     */
    static volatile String playingMessageId;
    /**
     * The single shared player; at most one voice message plays at a time, and stopVoicePlayback
     * or a failed start releases it and sets it back to null.
     */
    static MediaPlayer mediaPlayer;

    public static String getPlayingMessageId() {
        return playingMessageId;
    }

    public static void playVoiceMessage(EMMessage message, Message whenPlayBegin) {
        // Tapping the message that is already playing acts as a toggle: playback stops and
        // whenPlayBegin is sent as the stop signal.
        if (message.getMsgId().equals(playingMessageId)) {
            stopVoicePlayback(whenPlayBegin);
        } else {
            // stop playing previous voice file
            stopVoicePlayback(null);

            playingMessageId = message.getMsgId();
            EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
            File voiceFile = new File(voiceBody.getLocalUrl());
            if (voiceFile.exists()) {
                // The completion callback gets a copy of whenPlayBegin, because the original is
                // sent below and cannot be sent twice.
                startPlayback(voiceFile, Message.obtain(whenPlayBegin));
            } else {
                // This holds only for a received message that has not succeeded. A status callback
                // will start playback once the download finishes, and only a message whose
                // download failed is downloaded again here.
                if (!(message.direct() == Direct.SEND || message.status() == Status.SUCCESS)) {
                    Message voiceDownloadCallback = Message.obtain(whenPlayBegin);
                    message.setMessageStatusCallback(new VoiceDownloadCallback(message, voiceFile, voiceDownloadCallback));

                    if (message.status() == Status.FAIL) {
                        EMClient.getInstance().chatManager().downloadAttachment(message);
                    }
                } else {
                    // A sent message, or a received one that has succeeded, whose file is missing
                    // cannot be recovered here, so the playing id is cleared.
                    playingMessageId = null;
                    CommonUtils.showToast("语音文件不存在");
                }
            }
            // Reached on every new-message path, including the missing-file case, so the caller is
            // always told that an attempt began.
            whenPlayBegin.sendToTarget();
        }
    }

    /**
     * 停止当前语音播放
     *
     * @param whenStop 消息对象，停止后发送
     */
    public static void stopVoicePlayback(Message whenStop) {
        // Releasing the player and clearing the id before whenStop is sent lets the receiver of
        // that message see that nothing is playing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        playingMessageId = null;

        if (whenStop != null) {
            whenStop.sendToTarget();
        }
    }

    /**
     * The player is assigned before setDataSource, so it is non-null inside the catch block.
     * prepare runs synchronously on the calling thread.
     */
    static void startPlayback(File file, Message playbackCompletionCallback) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(playbackCompletionCallback));
            mediaPlayer.start();
        } catch (IOException e) {
            // On an unreadable file the player is discarded and the playing id cleared; no
            // completion callback is sent.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playingMessageId = null;
        }
    }


    /**
     * Called for one-to-one, non-CMD messages once the sender is known. A null user ends handling
     * with no notification; every other outcome ends with showNewMessageNotification.
     */
    static void handleCmdMessage(EMMessage message, User user) {
        if (user == null) {
            return;
        }
        String msgType = message.getStringAttribute(MSG_TYPE, null);
        if (msgType != null) {
            if (GIFT.equals(msgType)) {
                // A null friendship counts as 0, so a first gift carrying friendship 5 leaves the
                // user at 5; the updated user is saved and the open chat refreshed.
                user.friendship = user.friendship == null ? 0 : user.friendship;
                user.friendship += message.getIntAttribute("friendship", 0);
                userStore.saveUser(user);
                ChatActivity.refreshUser(user.userId);

            } else if (PROTECT.equals(msgType)) {
                user.friendship = user.friendship == null ? 0 : user.friendship;
                user.friendship += message.getIntAttribute("friendship", 0);
                userStore.saveUser(user);
                ChatActivity.refreshUser(user.userId);
            } else if (DANDELION_REPLY.equals(msgType)) {
                // The reply's attributes are used to rebuild the original outgoing message as if
                // the local user had sent it. A dandelionType that is neither txt nor voice saves
                // nothing.
                String dandelionType = message.getStringAttribute("dandelionType", null);
                EMMessage dandelion = null;
                if (TXT_TYPE.equals(dandelionType)) {
                    dandelion = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    dandelion.addBody(new EMTextMessageBody(message.getStringAttribute("text", "")));
                } else if (VOICE_TYPE.equals(dandelionType)) {
                    dandelion = EMMessage.createSendMessage(EMMessage.Type.VOICE);
                    // The voice body has no local file; it points at the remote URL and secret so
                    // the attachment can be downloaded later.
                    EMVoiceMessageBody body = new EMVoiceMessageBody(new File(""), message.getIntAttribute("voiceLength", 0));
                    body.setFileName("");
                    body.setLocalUrl(null);
                    body.setRemoteUrl(message.getStringAttribute("voiceUrl", ""));
                    body.setSecret(message.getStringAttribute("voiceSecret", ""));
                    dandelion.addBody(body);
                }
                if (dandelion != null) {
                    dandelion.setFrom(String.valueOf(AppPreferences.getUserId()));
                    dandelion.setTo(user.userId.toString());
                    // The stored dandelionTime is used when present; otherwise the current time is
                    // used.
                    dandelion.setMsgTime(Long.parseLong(
                            message.getStringAttribute("dandelionTime",
                                    String.valueOf(System.currentTimeMillis()))
                    ));
                    dandelion.setAttribute(MSG_TYPE, DANDELION);
                    dandelion.setStatus(EMMessage.Status.SUCCESS);
                    chatManager.saveMessage(dandelion);

                    List<EMMessage> messages =
                            chatManager.getConversation(user.userId.toString()).getAllMessages();
                    // When at least two messages are held in memory, the last two entries are
                    // swapped; dandelion then refers to the entry that was last before the swap.
                    if (messages.size() >= 2) {
                        dandelion = messages.get(messages.size() - 1);
                        EMMessage temp = messages.get(messages.size() - 2);
                        messages.set(messages.size() - 1, temp);
                        messages.set(messages.size() - 2, dandelion);
                    }
                    if (dandelion.getType() == EMMessage.Type.VOICE) {
                        chatManager.downloadAttachment(dandelion);
                    }

                }
            } else if (DANDELION_FAILED.equals(msgType)) {
                try {
                    // A missing dandelionId defaults to 0, and a non-numeric one is ignored.
                    AppPreferences2.setDandelionFailedId(Long.parseLong(message.getStringAttribute("dandelionId", "0")));
                } catch (NumberFormatException ignore) {
                }
            }
        }

        showNewMessageNotification(message);
    }

    /**
     * Attribute reads with no default can throw HyphenateException and numbers can fail to parse;
     * either one abandons the whole action at the catch blocks below. A null or unknown action
     * does nothing.
     */
    private static void handleCmdAction(String action, EMMessage message) {
        try {
            if (action != null) {
                switch (action) {
                    case VISIT_PERSONAL_HOME:
                        Date visitTime;
                        VisitRecord visitLog;
                        long from = Long.parseLong(message.getFrom());
                        long time = Long.parseLong(message.getStringAttribute("time"));

                        VisitLogDao visitLogDao = VisitLogDao.getInstance();
                        visitTime = new Date(time);
                        visitLog = new VisitRecord(from, visitTime);
                        VisitRecord lastVisitLog = visitLogDao.findByUserId(from);

                        // A visit is recorded only when it is the sender's first, or when it comes
                        // more than 600000 ms after the last recorded one. With the last visit at
                        // 10:00, a visit at 10:09 is ignored and one at 10:11 is inserted.
                        if (lastVisitLog == null || (time - lastVisitLog.time.getTime() > 10 * 60 * 1000)) {
                            visitLogDao.insert(visitLog);
                            ConversationRefresher.refresh();
                        }
                        break;
                    case REWARD_MESSAGE:
                        long from1 = Long.parseLong(message.getFrom());
                        long time1 = Long.parseLong(message.getStringAttribute("time"));
                        long rewardId = Long.parseLong(message.getStringAttribute("rewardId"));
                        // String.valueOf makes each text field a string before it is stored with
                        // the reward.
                        String contentStr = String.valueOf(message.getStringAttribute("commenttext"));
                        String giftIcon = String.valueOf(message.getStringAttribute("rewardGiftIcon"));
                        String giftName = String.valueOf(message.getStringAttribute("rewardText"));
                        String type = String.valueOf(message.getStringAttribute("commentType"));
                        String nickname = String.valueOf(message.getStringAttribute("commentUserName"));
                        String userAvatar = String.valueOf(message.getStringAttribute("commentUserAvatar"));

                        RewardMessageDatabase rewardMessageDatabase = RewardMessageDatabase.getInstance();

                        rewardMessageDatabase.saveMessage(new RewardMessage(from1, new Date(time1), contentStr, giftIcon, giftName, type, nickname, userAvatar, rewardId));

                        ConversationRefresher.refresh();
                        break;
                    case RED_PACKET_MESSAGE:
                        long from2 = Long.parseLong(message.getFrom());
                        long time2 = Long.parseLong(message.getStringAttribute("time"));
                        long redPacketId = Long.parseLong(message.getStringAttribute("redPacketId"));
                        int payGold = Integer.parseInt(message.getStringAttribute("redPacketPayGold"));
                        String diamondUserName = String.valueOf(message.getStringAttribute("stepBoomUserName"));
                        String diamondUserAvatar = String.valueOf(message.getStringAttribute("stepBoomUserAvatar"));

                        RedPacketMessageDatabase redPacketMessageDatabase = RedPacketMessageDatabase.getInstance();
                        redPacketMessageDatabase.saveMessage(new RedPacketMessage(from2, new Date(time2), diamondUserName, diamondUserAvatar, redPacketId, payGold));

                        ConversationRefresher.refresh();
                        break;
                    case NEW_GIFT_MESSAGE:
                        long from3 = Long.parseLong(message.getFrom());
                        long time3 = Long.parseLong(message.getStringAttribute("time"));
                        long rewardId3 = Long.parseLong(message.getStringAttribute("rewardId"));
                        // giftCount and giftValue arrive as strings and are parsed here; a bad
                        // number goes to the NumberFormatException handler.
                        int giftCount = Integer.valueOf(message.getStringAttribute("giftCount"));
                        double giftValue = Double.valueOf(message.getStringAttribute("giftValue"));
                        String giftIcon3 = String.valueOf(message.getStringAttribute("rewardGiftIcon"));
                        String giftName3 = String.valueOf(message.getStringAttribute("giftName"));
                        String userName3 = String.valueOf(message.getStringAttribute("userName"));
                        String userAvatar3 = String.valueOf(message.getStringAttribute("userAvatar"));
                        String title3 = String.valueOf(message.getStringAttribute("rewardText"));

                        NewGiftMessageDatabase newGiftMessageDatabase = NewGiftMessageDatabase.getInstance();
                        newGiftMessageDatabase.saveGift(new NewGift(from3, rewardId3, userAvatar3, userName3, new Date(time3), giftName3, giftCount, giftValue, giftIcon3, title3));

                        ConversationRefresher.refresh();
                        break;
                    case UPDATE_USER_INFO:
                        // A fresh User is built entirely from the attributes and saved, replacing
                        // any cached fields; its id comes from the userId attribute, not from the
                        // sender.
                        User user = new User();
                        user.userId = Long.parseLong(message.getStringAttribute("userId"));
                        user.nickname = message.getStringAttribute("nickname");
                        user.avatarUrl = message.getStringAttribute("avatarUrl");
                        user.sex = message.getStringAttribute("sex");
                        user.birthdate = new Date(Long.parseLong(message.getStringAttribute("birthdate")));
                        user.signature = message.getStringAttribute("signature");
                        user.wealth = message.getIntAttribute("wealth");
                        user.charm = message.getIntAttribute("charm");
                        user.friendship = message.getIntAttribute("friendship");
                        user.hasFocus = message.getBooleanAttribute("hasFocus");
                        user.focusMe = message.getBooleanAttribute("focusMe");
                        user.hasBlack = message.getBooleanAttribute("hasBlack");
                        UserDao.getInstance().saveUser(user);
                        ConversationRefresher.refresh();
                        ChatActivity.refreshUser(user.userId);
                        Logger.info("EMMessageReceiver", "刷新user信息成功: " + user.userId);
                        break;
                }
            }
        } catch (HyphenateException
                e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Logger.info("EMUtils", e.getMessage(), e);
        }
    }


}
