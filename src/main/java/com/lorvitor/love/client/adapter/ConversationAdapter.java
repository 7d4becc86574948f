package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.dao.NewGiftMessageDatabase;
import com.lorvitor.love.dao.RedPacketMessageDatabase;
import com.lorvitor.love.dao.RewardMessageDatabase;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.dao.VisitLogDao;
import com.lorvitor.love.entity.Conversation;
import com.lorvitor.love.entity.NewGift;
import com.lorvitor.love.entity.RedPacketMessage;
import com.lorvitor.love.entity.RewardMessage;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.entity.VisitRecord;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Lists one row per chat conversation plus up to four system rows (visit log, reward, new gift,
 * red packet), and reports the chat unread total through UnreadListener.
 */
public class ConversationAdapter extends BaseAdapter {

    private static final String MARK_KEY = "ismark";
    Context context;
    private final LayoutInflater inflater;
    private final UnreadListener listener;
    private final EMChatManager chatManager = EMClient.getInstance().chatManager();
    private final UserDao userCache = UserDao.getInstance();
    private final List<Conversation> conversations = new ArrayList<>();
    private final Drawable sendingIcon, failedIcon;
    private Resources resources;
    private Gson gson = new Gson();
    private Set markedUserIds = new HashSet();

    public ConversationAdapter(Context context, UnreadListener listener) {
        this.inflater = LayoutInflater.from(context);
        resources = context.getResources();
        this.sendingIcon = resources.getDrawable(R.drawable.message_icon_sending);
        this.failedIcon = resources.getDrawable(R.drawable.message_icon_failed);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so every visual property set here is set in both branches; otherwise a
     * reused row would keep the previous conversation's icon, colour or badge.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_item_conversation, parent, false);
            holder = new ViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
            holder.nickname = (EmojiTextView) convertView.findViewById(R.id.nickname);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.unreadCount = (TextView) convertView.findViewById(R.id.unread_count);
            holder.markImage = (ImageView) convertView.findViewById(R.id.chat_mark_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Alternating background by position: even rows white, odd rows gray.
        if (position%2 == 0){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_white));
        }else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.encounter_listview_gray));
        }
        final Conversation conversation = getConversation(position);
        holder.avatar.setImageURI(Uri.parse(conversation.avatarUrl));
        String value = AppPreferences2.getMessageTip();
        // The preference is parsed again on every bind. Gson turns a JSON array into an untyped
        // Set, and its numbers come back as Double.
        markedUserIds = gson.fromJson(value, Set.class);
        if (markedUserIds != null) {
            // The id is cast to double because the set holds Doubles; a boxed Long never equals a
            // Double, so contains() would always be false.
            if (markedUserIds.contains((double) conversation.userId)) {
                holder.markImage.setVisibility(View.VISIBLE);
            } else {
                holder.markImage.setVisibility(View.GONE);
            }
        }
        // userId 10000 gets a trailing badge drawable and a purple nickname. The else branch
        // clears both so recycled rows lose them.
        if (conversation.userId == 10000){
            holder.nickname.setText(conversation.nickname);
            holder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.duiying_icon_official, 0);
            /**设置Drawable和Text之间的距离*/
            holder.nickname.setCompoundDrawablePadding(10);
            holder.nickname.setTextColor(Color.parseColor("#C622DD"));
        }else {
            holder.nickname.setText(conversation.nickname);
            holder.nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.nickname.setTextColor(Color.BLACK);
        }
        holder.message.setText(conversation.message);
        holder.time.setText(DateUtils.formatDate(conversation.time, 4));
        if (conversation.unreadCount > 0) {
            // Counts above 99 are capped. For example, 150 shows "99+" and 7 shows "7".
            holder.unreadCount.setText(String.valueOf(conversation.unreadCount > 99 ? "99+" : conversation.unreadCount));
            holder.unreadCount.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, still reserves the badge's space in the layout.
            holder.unreadCount.setVisibility(View.INVISIBLE);
        }
        // status is only assigned for sent messages in buildConversation, so received last
        // messages keep whatever status Conversation starts with.
        switch (conversation.status) {
            case SUCCESS:
                holder.message.setCompoundDrawables(null, null, null, null);
                break;
            case SENDING:
                holder.message.setCompoundDrawablesWithIntrinsicBounds(sendingIcon, null, null, null);
                break;
            case FAILED:
                holder.message.setCompoundDrawablesWithIntrinsicBounds(failedIcon, null, null, null);
                break;
        }
        // A new listener is bound each time so a recycled avatar opens the conversation now shown,
        // not the one it showed before.
        holder.avatar.setOnClickListener(new ConversationClickListener(this, conversation));
        return convertView;
    }
    /**
     * Rebuilds the list with only the marked users' conversations. The unread total still covers
     * every chat conversation, so the listener gets the same figure as from loadAllConversations.
     */
    public void loadMarkedConversations() {
        List<Long> markedIds = new ArrayList<>();
        String value = AppPreferences2.getMessageTip();
        markedUserIds = gson.fromJson(value, Set.class);
        if (markedUserIds != null) {
            Iterator iterator = markedUserIds.iterator();
            while (iterator.hasNext()) {
                // Each element is a Double (see getView); it is narrowed to long for the user
                // lookup, e.g. 12345.0 becomes 12345L.
                double oneId = (double) iterator.next();
                Long markId = new Double(oneId).longValue();
                markedIds.add(markId);
            }
        }
        List<User> markedUsers = userCache.getUsersByIds(markedIds);
        conversations.clear();
        Collection<EMConversation> emConversations = chatManager.getAllConversations().values();
        List<Long> allUsers = new ArrayList<>(emConversations.size());
        for (EMConversation emConversation : emConversations) {
            // Only Chat and HelpDesk conversations are kept, and their ids are read as numeric
            // user ids; a non-numeric id throws NumberFormatException.
            if ((emConversation.getType() == EMConversation.EMConversationType.Chat ||
                (emConversation.getType() == EMConversation.EMConversationType.HelpDesk))) {
                allUsers.add(Long.parseLong(emConversation.conversationId()));
            }
        }
        // Only conversations with at least one message add to the total, matching the rule in
        // loadAllConversations.
        int totalUnread = 0;
        for (User user : userCache.getUsersByIds(allUsers)) {
            EMConversation emConversation = chatManager.getConversation(user.userId.toString());
            if (emConversation.getAllMessages().size() > 0) {
                totalUnread += emConversation.getUnreadMsgCount();
            }
        }

        // No system rows are added here; the marked view shows user chats only.
        for (User markedUser : markedUsers) {
            EMConversation emConversation = chatManager.getConversation(markedUser.userId.toString());
            if (emConversation.getAllMessages().size() > 0) {
                conversations.add(buildConversation(emConversation, markedUser));
            } else {
                // An empty conversation is removed from the chat manager instead of being shown as
                // a row with no last message.
                chatManager.deleteConversation(emConversation.conversationId(), false);
            }
        }

        // Sorting uses Conversation's natural order and runs after every row is added.
        Collections.sort(conversations);
        notifyDataSetChanged();
        listener.onUnreadCountChanged(totalUnread);
    }

    /**
     * Rebuilds the full list: every user chat that has messages, then each system row whose store
     * has a latest record.
     */
    public void loadAllConversations() {
        Collection<EMConversation> conversationList = chatManager.getAllConversations().values();
        List<Long> userIds = new ArrayList<>(conversationList.size());
        for (EMConversation emConversation : conversationList) {
            if ((emConversation.getType() == EMConversation.EMConversationType.Chat ||
                (emConversation.getType() == EMConversation.EMConversationType.HelpDesk))) {
                userIds.add(Long.parseLong(emConversation.conversationId()));
            }
        }
        List<User> users = userCache.getUsersByIds(userIds);
        conversations.clear();
        int totalUnread = 0;
        for (User user : users) {
            EMConversation emConversation = chatManager.getConversation(user.userId.toString());
            if (emConversation.getAllMessages().size() > 0) {
                conversations.add(buildConversation(emConversation, user));
                // System row unread counts are shown on their rows but never added to the total
                // sent to the listener.
                totalUnread += emConversation.getUnreadMsgCount();
            } else {
                chatManager.deleteConversation(emConversation.conversationId(), false);
            }
        }
        // Each build method returns null when its store is empty, and that row is then left out.
        Conversation visitLogConversation = buildVisitLogConversation();
        if (visitLogConversation != null) {
            conversations.add(visitLogConversation);
        }
        Conversation rewardConversation = buildRewardConversation();
        if (rewardConversation != null) {
            conversations.add(rewardConversation);
        }
        Conversation newGiftConversation = buildNewGiftConversation();
        if (newGiftConversation != null) {
            conversations.add(newGiftConversation);
        }
        Conversation redPacketConversation = buildRedPacketConversation();
        if (redPacketConversation != null) {
            conversations.add(redPacketConversation);
        }

        Collections.sort(conversations);
        notifyDataSetChanged();
        listener.onUnreadCountChanged(totalUnread);
    }

    /**
     * Precondition: the conversation has at least one message, since getLastMessage() is read
     * without a null check. Both callers check size() > 0 first.
     */
    private Conversation buildConversation(EMConversation emConversation, User createUser) {
        Conversation conversation = new Conversation(Conversation.Type.CHAT);
        conversation.avatarUrl = createUser.avatarUrl;
        conversation.nickname = createUser.nickname;
        EMMessage lastMessage = emConversation.getLastMessage();
        conversation.message = describeMessage(lastMessage);
        conversation.time = new Date(lastMessage.getMsgTime());
        conversation.unreadCount = emConversation.getUnreadMsgCount();
        // Only sent messages carry a sending or failed state worth showing.
        if (lastMessage.direct() == EMMessage.Direct.SEND) {
            conversation.status = Conversation.getStatusByEMStatus(lastMessage.status());
        }
        conversation.userId = createUser.userId;
        return conversation;
    }

    private Conversation buildVisitLogConversation() {
        VisitLogDao dao = VisitLogDao.getInstance();
        VisitRecord latest = dao.getLatest();
        if (latest == null) {
            return null;
        } else {
            Conversation conversation = new Conversation(Conversation.Type.VISIT_LOG);
            conversation.avatarUrl = "res:///2130838143";
            conversation.nickname = "最近访问过我的";
            conversation.message = "点击查看";
            conversation.time = latest.time;
            conversation.unreadCount = dao.getUnreadCount();
            return conversation;
        }
    }

    private Conversation buildRewardConversation() {
        RewardMessageDatabase dao = RewardMessageDatabase.getInstance();
        RewardMessage latest = dao.getLatestMessage();
        if (latest == null) {
            return null;
        } else {
            Conversation conversation = new Conversation(Conversation.Type.REWARD_MESSAGE);
            conversation.avatarUrl = "res:///2130838142";
            conversation.nickname = "悬赏消息";
            conversation.message = latest.commentUserName+latest.commentType;
            conversation.time = latest.time;
            conversation.unreadCount = dao.getUnreadCount();
            return conversation;
        }
    }

    private Conversation buildNewGiftConversation() {
        NewGiftMessageDatabase dao = NewGiftMessageDatabase.getInstance();
        NewGift latest = dao.getLatestGift();
        if (latest == null) {
            return null;
        } else {
            Conversation conversation = new Conversation(Conversation.Type.NEWGIFT_MESSAGE);
            conversation.avatarUrl = "res:///2130838139";
            conversation.nickname = "新礼物";
            String tip = new String();
            // Names longer than 6 characters are cut to their first 5 plus "...". For example,
            // "ABCDEFGH" becomes "ABCDE..."; a 6-character name is shown whole.
            if (latest.userName.length() > 6){
                tip = latest.userName.substring(0,5) + "...";
            }else {
                tip = latest.userName;
            }
            String msg = "<font color='#9777FE'>" +tip+"  送你  "+latest.giftName+"  x" +latest.giftCount+"  查看收益</font>" ;
            conversation.message = Html.fromHtml(msg);
            conversation.time = latest.time;
            conversation.unreadCount = dao.getUnreadCount();
            return conversation;
        }
    }

    private Conversation buildRedPacketConversation() {
        RedPacketMessageDatabase dao = RedPacketMessageDatabase.getInstance();
        RedPacketMessage latest = dao.getLatestMessage();
        if (latest == null) {
            return null;
        } else {
            Conversation conversation = new Conversation(Conversation.Type.REDPACKET_MESSAGE);
            conversation.avatarUrl = "res:///2130838140";
            conversation.nickname = "红包消息";
            // userId 10000 gets fixed text instead of the user-named text.
            if (latest.userId == 10000){
                conversation.message = "意外获得1次翻牌次数";
            }else {
                conversation.message = latest.stepBoomUserName+"踩雷了";
            }
            conversation.time = latest.time;
            conversation.unreadCount = dao.getUnreadCount();
            return conversation;
        }
    }

    /**
     * Builds the one-line preview for a chat row from its last message.
     */
    private CharSequence describeMessage(EMMessage message) {
        // Checked before the type switch, so burn-after-reading messages never expose their
        // content, whatever their type.
        if ("ephemeral".equals(message.getStringAttribute("burn", null))) {
            return Html.fromHtml("<font color='#7777FF'>[阅后即焚消息]</font>");
        }
        switch (message.getType()) {
            case TXT:
                String giftType = message.getStringAttribute("msgType", null);
                if ("gift".equals(giftType)) {
                    String from = message.direct() == EMMessage.Direct.SEND ? "送出" : "收到";
                    // Missing attributes fall back to 0 and "礼物". For example, a sent gift with
                    // amount 3 and giftName "玫瑰" reads "你送出了3个 玫瑰".
                    int amount = message.getIntAttribute("amount", 0);
                    String giftName = message.getStringAttribute("giftName", "礼物");
                    return Html.fromHtml(String.format("<font color='#7777FF'>你%s了%d个 %s</font>", from, amount, giftName));
                }else if ("protect".equals(giftType)){
                    String from = message.direct() == EMMessage.Direct.SEND ? "送出" : "收到";
                    return Html.fromHtml(String.format("<font color='#7777FF'>你%s了一个守护印记</font>",from));
                }else {
                    // Plain TXT messages are assumed to carry an EMTextMessageBody.
                    return CommonUtils.stripLinkMarker(((EMTextMessageBody) message.getBody()).getMessage());
                }
            case IMAGE:
                return Html.fromHtml("<font color='#7777FF'>[图片]</font>");
            case VOICE:
                return Html.fromHtml("<font color='#7777FF'>[语音]</font>");
            // Any other message type gives an empty preview.
            default:
                return "";
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..getCount()-1.
     */
    public Conversation getConversation(int index) {
        return conversations.get(index);
    }

    private class ViewHolder {
        SimpleDraweeView avatar;
        EmojiTextView nickname;
        TextView message;
        TextView time;
        TextView unreadCount;
        ImageView markImage;
    }

    /**
     * Receives the summed unread count of chat conversations after each reload.
     */
    public interface UnreadListener {
        void onUnreadCountChanged(int totalUnread);
    }
}
