/*
 * Fragment that lists conversations through ConversationAdapter and routes taps, long presses and
 * the mark-all-read button. A static field remembers the instance between onResume and onPause.
 * This lets the static refresh methods reload whatever list is on screen from anywhere, and
 * refresh first posts the reload to the main thread. A tap opens the screen for the row's type.
 * Unread totals go to the tab only when the host is MainActivity.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.ConversationAdapter;
import com.lorvitor.love.entity.Conversation;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

/**
 * The conversation list of the main screen.
 */
public class ConversationRefresher extends Fragment implements ConversationAdapter.UnreadListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Resolved once, when the class is initialised. It is shared with the row listeners and used
     * for the unread totals.
     */
    static final EMChatManager chatManager = EMClient.getInstance().chatManager();
    /**
     * Bound to the main looper so that refresh can move from background threads to the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The list on screen, or null.
     */
    private static ConversationRefresher visible;

    /**
     * Package-visible; ConversationOptionClickListener calls addToBlacklist through it.
     */
    final UserService userService = ServiceFactory.createService(UserService.class);
    ConversationAdapter adapter;
    /**
     * The dialog shown last from this list.
     */
    AlertDialogPro dialog;

    /**
     * Reloads the list from any thread.
     */
    public static void refresh() {
        // The post defers the reload even when already on the main thread. It reads visible only
        // when it runs, so a list paused in the meantime is skipped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshIfVisible();
            }
        });
    }

    /**
     * Same as refreshConversations, with no thread hop.
     */
    public static void refreshIfVisible() {
        refreshConversations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        ListView listView = (ListView) view.findViewById(R.id.conversation_list);
        listView.setEmptyView(view.findViewById(R.id.conversation_empty));
        adapter = new ConversationAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new ConversationItemLongClickListener(this));
        view.findViewById(R.id.conversation_mark_all_read).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set here and cleared in onPause, so static refreshes reach only a resumed list.
        visible = this;
        refreshConversations();
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the fragment reloads it. Hiding it leaves visible set, so a hidden but
        // resumed list still takes static refreshes.
        if (!hidden) {
            refreshConversations();
        }
    }

    /**
     * Reloads the list on screen, if any.
     */
    public static void refreshConversations() {
        // Null between onPause and the next onResume, and before any instance has resumed.
        if (visible == null) {
            return;
        }
        visible.adapter.loadAllConversations();
    }

    /**
     * Shows the unread total of all chats on the main screen's tab.
     */
    void updateUnreadBadge() {
        int total = 0;
        // Sums the unread counts of all the chat manager's conversations: 3 and 5 unread give 8,
        // and with none the badge gets 0.
        for (EMConversation conversation : chatManager.getAllConversations().values()) {
            total += conversation.getUnreadMsgCount();
        }
        onUnreadCountChanged(total);
    }

    @Override
    public void onUnreadCountChanged(int totalUnread) {
        // instanceof is false for a null activity, so a detached fragment or any other host skips
        // the badge.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showUnreadCount(totalUnread);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Conversation conversation = adapter.getConversation(position);
        Intent intent;
        // CHAT passes the user id as the "userId" extra. The log types need no extra, and any
        // other type opens NewGiftMessageLogActivity.
        switch (conversation.type) {
            case CHAT:
                intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", conversation.userId);
                break;
            case VISIT_LOG:
                intent = new Intent(getActivity(), VisitLogActivity.class);
                break;
            case REWARD_MESSAGE:
                intent = new Intent(getActivity(), RewardMessageLogActivity.class);
                break;
            case REDPACKET_MESSAGE:
                intent = new Intent(getActivity(), RedPacketMessageLogActivity.class);
                break;
            default:
                intent = new Intent(getActivity(), NewGiftMessageLogActivity.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * The mark-all-read button asks first.
     */
    @Override
    public void onClick(View v) {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_item_button, null);
        // Stored in the field, replacing any earlier dialog, because both button listeners receive
        // only this fragment.
        dialog = new AlertDialogPro.Builder(getActivity(), R.style.theme_alertdialogpro_transparent).setView(content).show();
        ((TextView) content.findViewById(R.id.dialog_item_btn_title)).setText(R.string.common_label_warning);
        ((TextView) content.findViewById(R.id.dialog_item_btn_text)).setText("将所有消息标记为已读？");
        TextView positiveButton = (TextView) content.findViewById(R.id.dialog_item_btn_positive);
        TextView negativeButton = (TextView) content.findViewById(R.id.dialog_item_btn_negative);
        positiveButton.setText(R.string.common_label_confirm);
        negativeButton.setText(R.string.common_label_cancel);
        positiveButton.setOnClickListener(new MarkAllReadClickListener(this));
        negativeButton.setOnClickListener(new DismissClickListener3(this));
    }
}
