// Stand-in for the Hyphenate chat SDK's EMChatManager: the signed-in user's conversations, kept in the app's
// SharedPreferences, and delivery between the users of this device. A sent message is stored in its conversation
// (commands are not) and a copy waits in the receiver's inbox until the receiver signs in here; read receipts
// travel the same way. Listeners and message callbacks are told on the main thread.
package com.hyphenate.chat;

import android.net.Uri;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    // When another user of this device signs in, the conversations of the user before stay in memory for that
    // user's next sign-in, so a chat screen open meanwhile keeps its conversation; signing out drops them.
    private final Map<String, Map<String, EMConversation>> earlier = new HashMap<>();
    private boolean loaded;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized void loadAllConversations() {
        if (!loaded) {
            load();
        }
    }

    /** A snapshot of the listed conversations by id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> shown = new LinkedHashMap<>();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.shown) {
                shown.put(conversation.id, conversation);
            }
        }
        return shown;
    }

    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = conversations.get(id);
        return conversation != null && conversation.shown ? conversation : null;
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (!createIfNotExists) {
            return conversation != null && conversation.shown ? conversation : null;
        }
        if (conversation == null) {
            conversation = new EMConversation(this, id, type);
            conversations.put(id, conversation);
        } else if (!conversation.shown) {
            conversation.shown = true;
            conversation.loadLatest();
        }
        save();
        return conversation;
    }

    /** Takes the conversation off the list; its messages stay stored unless deleteMessages is set. */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            return false;
        }
        if (deleteMessages) {
            conversations.remove(id);
        } else {
            conversation.shown = false;
            conversation.loaded.clear();
        }
        save();
        return true;
    }

    /**
     * The SDK sends the message through its server; here it goes only into a SharedPreferences
     * inbox that a user signed in on this device later takes in.
     */
    public void sendMessage(final EMMessage message) {
        final boolean sent;
        synchronized (this) {
            String user = client.getCurrentUser();
            sent = user != null && message.to != null;
            if (sent) {
                message.from = user;
                message.direct = EMMessage.Direct.SEND;
                message.status = EMMessage.Status.INPROGRESS;
                message.unread = false;
                upload(message.body);
                if (message.type != EMMessage.Type.CMD) {
                    conversationOf(message.to).add(message);
                }
                deliver(message);
                save();
            } else {
                message.status = EMMessage.Status.FAIL;
            }
        }
        // The SDK reports results from its own threads; this stub hands them to EMClient.post, and
        // success needs no server reply.
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                if (sent) {
                    synchronized (EMChatManager.this) {
                        message.status = EMMessage.Status.SUCCESS;
                        save();
                    }
                }
                EMCallBack callback = message.callback;
                if (callback == null) {
                    return;
                }
                if (sent) {
                    callback.onSuccess();
                } else {
                    callback.onError(EMError.USER_NOT_LOGIN, "not signed in or no receiver");
                }
            }
        });
    }

    /** Stores the message in its conversation without sending it. */
    public synchronized void saveMessage(EMMessage message) {
        conversationOf(message.direct == EMMessage.Direct.SEND ? message.to : message.from).add(message);
        save();
    }

    public synchronized void setMessageListened(EMMessage message) {
        message.listened = true;
        save();
    }

    /** Tells the sender of a received message that it was read. */
    public synchronized void ackMessageRead(String to, String msgId) throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null || client.prefs == null) {
            throw new HyphenateException("not signed in");
        }
        queue("acks_" + to, msgId);
        if (to.equals(user)) {
            deliverPending();
        }
    }

    /**
     * Fetches the attachment from its remote address into the local file (chosen now if there is none) on a
     * worker thread, then tells the message's callback on the main thread.
     */
    public void downloadAttachment(final EMMessage message) {
        if (!(message.body instanceof EMFileMessageBody) || client.context == null) {
            return;
        }
        final EMFileMessageBody body = (EMFileMessageBody) message.body;
        final String remote = body.remoteUrl;
        if (TextUtils.isEmpty(body.localUrl)) {
            String name = TextUtils.isEmpty(body.fileName) ? "file" : body.fileName;
            body.localUrl = new File(new File(client.context.getFilesDir(), "chat"), message.msgId + "_" + name).getPath();
        }
        if (body instanceof EMImageMessageBody && TextUtils.isEmpty(((EMImageMessageBody) body).thumbnailLocalPath)) {
            ((EMImageMessageBody) body).thumbnailLocalPath = body.localUrl;
        }
        final File target = new File(body.localUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback's onProgress is never called here, though the SDK reports progress
                // while a download runs.
                final boolean done = fetch(remote, target);
                EMClient.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (EMChatManager.this) {
                            if (done) {
                                message.status = EMMessage.Status.SUCCESS;
                            }
                            save();
                        }
                        EMCallBack callback = message.callback;
                        if (callback != null && done) {
                            callback.onSuccess();
                        } else if (callback != null) {
                            callback.onError(EMError.FILE_DOWNLOAD_FAILED, "cannot fetch " + remote);
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean fetch(String remote, File target) {
        if (TextUtils.isEmpty(remote)) {
            return target.exists();
        }
        Uri uri = Uri.parse(remote);
        boolean isFile = "file".equals(uri.getScheme());
        if (isFile && new File(uri.getPath()).equals(target)) {
            return target.exists();
        }
        target.getParentFile().mkdirs();
        try (InputStream in = isFile ? new FileInputStream(uri.getPath()) : new URL(remote).openStream();
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            EMLog.d("EMChatManager", "download failed: " + e);
            target.delete();
            return false;
        }
    }

    /** Gives a sent file its address on this device, where the receiver fetches it from. */
    private static void upload(EMMessageBody body) {
        if (!(body instanceof EMFileMessageBody)) {
            return;
        }
        EMFileMessageBody file = (EMFileMessageBody) body;
        if (file.remoteUrl == null && !TextUtils.isEmpty(file.localUrl)) {
            file.remoteUrl = Uri.fromFile(new File(file.localUrl)).toString();
        }
        if (body instanceof EMImageMessageBody) {
            EMImageMessageBody image = (EMImageMessageBody) body;
            if (image.thumbnailUrl == null) {
                image.thumbnailUrl = file.remoteUrl;
            }
            if (image.thumbnailLocalPath == null) {
                image.thumbnailLocalPath = file.localUrl;
            }
        }
    }

    /** Puts the receiver's copy of a sent message in the receiver's inbox. */
    private void deliver(EMMessage message) {
        if (client.prefs == null) {
            return;
        }
        EMMessage copy = EMMessage.fromJson(message.toJson());
        copy.direct = EMMessage.Direct.RECEIVE;
        copy.status = EMMessage.Status.SUCCESS;
        copy.unread = true;
        copy.acked = false;
        copy.listened = false;
        queue("inbox_" + message.to, copy.toJson());
        if (message.to.equals(client.getCurrentUser())) {
            deliverPending();
        }
    }

    /** Takes in the messages and read receipts waiting for the signed-in user and tells the listeners. */
    synchronized void deliverPending() {
        String user = client.getCurrentUser();
        if (user == null || client.prefs == null) {
            return;
        }
        JSONArray inbox = readArray("inbox_" + user);
        JSONArray acks = readArray("acks_" + user);
        client.prefs.edit().remove("inbox_" + user).remove("acks_" + user).apply();
        final List<EMMessage> received = new ArrayList<>();
        final List<EMMessage> commands = new ArrayList<>();
        final List<EMMessage> read = new ArrayList<>();
        for (int i = 0; i < inbox.length(); i++) {
            EMMessage message = EMMessage.fromJson(inbox.optJSONObject(i));
            if (message.type == EMMessage.Type.CMD) {
                commands.add(message);
            } else {
                conversationOf(message.from).add(message);
                received.add(message);
            }
        }
        for (int i = 0; i < acks.length(); i++) {
            for (EMConversation conversation : conversations.values()) {
                int index = EMConversation.indexOf(conversation.db, acks.optString(i));
                if (index >= 0 && conversation.db.get(index).direct == EMMessage.Direct.SEND) {
                    conversation.db.get(index).acked = true;
                    read.add(conversation.db.get(index));
                }
            }
        }
        if (received.isEmpty() && commands.isEmpty() && read.isEmpty()) {
            return;
        }
        save();
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                // onMessageDelivered and onMessageChanged, which the SDK calls, are never called
                // by this stub.
                for (EMMessageListener listener : listeners) {
                    if (!received.isEmpty()) {
                        listener.onMessageReceived(received);
                    }
                    if (!commands.isEmpty()) {
                        listener.onCmdMessageReceived(commands);
                    }
                    if (!read.isEmpty()) {
                        listener.onMessageRead(read);
                    }
                }
            }
        });
    }

    private EMConversation conversationOf(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(this, id, EMConversation.EMConversationType.Chat);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    private JSONArray readArray(String key) {
        try {
            return new JSONArray(client.prefs.getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void queue(String key, Object item) {
        JSONArray array = readArray(key);
        array.put(item);
        client.prefs.edit().putString(key, array.toString()).apply();
    }

    synchronized void load() {
        conversations.clear();
        loaded = true;
        String user = client.getCurrentUser();
        if (user == null || client.prefs == null) {
            return;
        }
        Map<String, EMConversation> kept = earlier.remove(user);
        if (kept != null) {
            conversations.putAll(kept);
            return;
        }
        try {
            JSONArray array = new JSONArray(client.prefs.getString("conversations_" + user, "[]"));
            for (int i = 0; i < array.length(); i++) {
                EMConversation conversation = EMConversation.fromJson(this, array.getJSONObject(i));
                conversations.put(conversation.id, conversation);
            }
        } catch (JSONException e) {
            EMLog.d("EMChatManager", "stored conversations unreadable: " + e);
        }
    }

    synchronized void save() {
        String user = client.getCurrentUser();
        if (user == null || client.prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (EMConversation conversation : conversations.values()) {
                array.put(conversation.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The SDK keeps messages in its local database; this stub rewrites one JSON string of all
        // the user's conversations on every save.
        client.prefs.edit().putString("conversations_" + user, array.toString()).apply();
    }

    synchronized void unload(boolean keep) {
        if (keep && loaded && client.getCurrentUser() != null) {
            earlier.put(client.getCurrentUser(), new LinkedHashMap<>(conversations));
        }
        conversations.clear();
        loaded = false;
    }

    synchronized void reset() {
        listeners.clear();
        unload(false);
        earlier.clear();
    }
}
