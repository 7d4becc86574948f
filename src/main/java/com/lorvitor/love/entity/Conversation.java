/*
 * A chat-list row that pairs a conversation's kind, last message, delivery status, time and unread
 * count with the peer's nickname, avatar and level; its natural order puts the newest row first.
 */
package com.lorvitor.love.entity;

import android.support.annotation.NonNull;

import com.hyphenate.chat.EMMessage;

import java.util.Date;

public class Conversation implements Comparable<Conversation> {

    public CharSequence message;

    public Status status = Status.SUCCESS;

    public Date time;

    public Type type;

    public long userId;

    public int unreadCount;

    // 用户信息 //
    public String nickname;
    public String avatarUrl;
    public int level;
    // 用户信息 end //

    public Conversation(Type type) {
        this.type = type;
    }

    public enum Type {
        CHAT, VISIT_LOG, REWARD_MESSAGE, REDPACKET_MESSAGE, NEWGIFT_MESSAGE
    }

    public enum Status {
        SUCCESS, SENDING, FAILED
    }

    public static Status getStatusByEMStatus(EMMessage.Status status) {
        Status retVal = null;

        // CREATE and FAIL both map to FAILED, so a message that was created but never sent shows
        // as failed; a status outside these four cases returns null.
        switch (status) {
            case SUCCESS:
                retVal = Status.SUCCESS;
                break;
            case CREATE:
            case FAIL:
                retVal = Status.FAILED;
                break;
            case INPROGRESS:
                retVal = Status.SENDING;
                break;
        }

        return retVal;
    }

    @Override
    public int compareTo(@NonNull Conversation another) {
        // Negating Date.compareTo puts the later time first, so sorting a list gives newest-first
        // order.
        return -time.compareTo(another.time);
    }
}
