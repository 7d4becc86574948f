// Stand-in for the Hyphenate chat SDK's EMConversation: the messages exchanged with one user, kept on the
// device. "db" holds every stored message; the loaded list is the part in memory that callers page back through.
package com.hyphenate.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    /**
     * Only Chat and HelpDesk exist in this stub, while the SDK's EMConversationType also has
     * GroupChat and ChatRoom, among other kinds.
     */
    public enum EMConversationType { Chat, HelpDesk }

    static final int PAGE_SIZE = 20;

    final EMChatManager manager;
    final String id;
    final EMConversationType type;
    final List<EMMessage> db = new ArrayList<>();
    final List<EMMessage> loaded = new ArrayList<>();
    boolean shown = true;

    EMConversation(EMChatManager manager, String id, EMConversationType type) {
        this.manager = manager;
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    /** The loaded messages, oldest first; the live list. */
    public List<EMMessage> getAllMessages() {
        return loaded;
    }

    public EMMessage getLastMessage() {
        synchronized (manager) {
            if (!loaded.isEmpty()) {
                return loaded.get(loaded.size() - 1);
            }
            return db.isEmpty() ? null : db.get(db.size() - 1);
        }
    }

    public int getAllMsgCount() {
        synchronized (manager) {
            return db.size();
        }
    }

    public int getUnreadMsgCount() {
        synchronized (manager) {
            int count = 0;
            for (EMMessage message : db) {
                if (message.direct == EMMessage.Direct.RECEIVE && message.unread) {
                    count++;
                }
            }
            return count;
        }
    }

    /** Loads up to pageSize stored messages older than startMsgId in front of the loaded ones and returns them. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        synchronized (manager) {
            List<EMMessage> page = new ArrayList<>();
            int end = startMsgId == null ? db.size() : indexOf(db, startMsgId);
            for (int i = end - 1; i >= 0 && page.size() < pageSize; i--) {
                EMMessage message = db.get(i);
                if (!loaded.contains(message)) {
                    page.add(0, message);
                }
            }
            loaded.addAll(0, page);
            return page;
        }
    }

    public void removeMessage(String msgId) {
        synchronized (manager) {
            remove(msgId);
            manager.save();
        }
    }

    public void markMessageAsRead(String msgId) {
        synchronized (manager) {
            int index = indexOf(db, msgId);
            if (index >= 0) {
                db.get(index).unread = false;
                manager.save();
            }
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (manager) {
            for (EMMessage message : db) {
                message.unread = false;
            }
            manager.save();
        }
    }

    /** Deletes every message of the conversation, loaded or stored. */
    public void clearAllMessages() {
        synchronized (manager) {
            loaded.clear();
            db.clear();
            manager.save();
        }
    }

    public void clear() {
        clearAllMessages();
    }

    void remove(String msgId) {
        int index = indexOf(db, msgId);
        if (index >= 0) {
            db.remove(index);
        }
        index = indexOf(loaded, msgId);
        if (index >= 0) {
            loaded.remove(index);
        }
    }

    void add(EMMessage message) {
        remove(message.msgId);
        db.add(message);
        if (shown) {
            loaded.add(message);
        } else {
            shown = true;
            loadLatest();
        }
    }

    void loadLatest() {
        loaded.clear();
        loaded.addAll(db.subList(Math.max(0, db.size() - PAGE_SIZE), db.size()));
    }

    static int indexOf(List<EMMessage> messages, String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).msgId.equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    JSONObject toJson() throws JSONException {
        JSONArray messages = new JSONArray();
        for (EMMessage message : db) {
            messages.put(message.toJson());
        }
        return new JSONObject().put("id", id).put("type", type.name()).put("shown", shown).put("messages", messages);
    }

    static EMConversation fromJson(EMChatManager manager, JSONObject json) throws JSONException {
        EMConversation conversation = new EMConversation(manager, json.getString("id"),
                EMConversationType.valueOf(json.getString("type")));
        conversation.shown = json.optBoolean("shown", true);
        JSONArray messages = json.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            conversation.db.add(EMMessage.fromJson(messages.getJSONObject(i)));
        }
        conversation.loadLatest();
        return conversation;
    }
}
