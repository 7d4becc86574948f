/*
 * Keeps received reward messages in their own database file and table, adding comment text, type,
 * user name and avatar, plus reward text, gift icon and id, to the shared columns. saveMessage
 * writes a row through sharedValues and insert, and getAllMessages and getLatestMessage read rows
 * back, newest first, through cursorToItem. One lazily built instance is shared by every caller,
 * so all of them see the same table.
 */
package com.lorvitor.love.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.entity.RewardMessage;

import java.util.Date;
import java.util.List;

/**
 * Reward messages received as commands, kept on the device. Times are stored as epoch
 * milliseconds and read state as 0 or 1.
 */
public class RewardMessageDatabase extends MessageLogDatabase<RewardMessage> {

    private static final String DB_NAME = "reward_message.db";

    private static final String TABLE_NAME = "reward_message";
    private static final String COLUMN_COMMENT_TEXT = "comment_text";
    private static final String COLUMN_COMMENT_TYPE = "comment_type";
    private static final String COLUMN_COMMENT_USER_NAME = "comment_user_name";
    private static final String COLUMN_COMMENT_USER_AVATAR = "comment_user_avatar";
    private static final String COLUMN_REWARD_TEXT = "reward_text";
    private static final String COLUMN_REWARD_GIFT_ICON = "reward_gift_icon";
    private static final String COLUMN_REWARD_ID = "reward_id";

    /**
     * Only user_id, has_read and time are NOT NULL. comment_type is TEXT, so the type travels as a
     * string both ways. reward_text shares its name with a gift-table column, but each lives in
     * its own database file.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_USER_ID + " INTEGER NOT NULL,"
            + COLUMN_HAS_READ + " BOOLEAN NOT NULL,"
            + COLUMN_TIME + " DATETIME NOT NULL,"
            + COLUMN_COMMENT_TEXT + " TEXT,"
            + COLUMN_COMMENT_TYPE + " TEXT,"
            + COLUMN_COMMENT_USER_NAME + " TEXT,"
            + COLUMN_COMMENT_USER_AVATAR + " TEXT,"
            + COLUMN_REWARD_TEXT + " TEXT,"
            + COLUMN_REWARD_GIFT_ICON + " TEXT,"
            + COLUMN_REWARD_ID + " INTEGER"
            + ")";

    private static RewardMessageDatabase instance;

    /**
     * Synchronized lazy creation: concurrent first calls still share one helper, built on whatever
     * LoveApplication.application holds at that moment.
     */
    public static synchronized RewardMessageDatabase getInstance() {
        if (instance == null) {
            instance = new RewardMessageDatabase(LoveApplication.application);
        }
        return instance;
    }

    private RewardMessageDatabase(Context context) {
        super(context, DB_NAME, TABLE_NAME, CREATE_TABLE);
    }

    public void saveMessage(RewardMessage message) {
        // message.time must be set; sharedValues turns it into epoch milliseconds, and a null
        // throws before the insert.
        ContentValues values = sharedValues(message.userId, message.hasRead, message.time);
        values.put(COLUMN_COMMENT_TEXT, message.commentText);
        values.put(COLUMN_COMMENT_TYPE, message.commentType);
        values.put(COLUMN_COMMENT_USER_NAME, message.commentUserName);
        values.put(COLUMN_COMMENT_USER_AVATAR, message.commentUserAvatar);
        values.put(COLUMN_REWARD_TEXT, message.rewardText);
        values.put(COLUMN_REWARD_GIFT_ICON, message.rewardGiftIcon);
        values.put(COLUMN_REWARD_ID, message.rewardId);
        insert(values);
    }

    public List<RewardMessage> getAllMessages() {
        // Newest first; an empty table gives an empty list.
        return queryAll();
    }

    public RewardMessage getLatestMessage() {
        // Null when nothing has been saved.
        return queryLatest();
    }

    @Override
    RewardMessage cursorToItem(Cursor cursor) {
        RewardMessage message = new RewardMessage();
        // Each index is found by name for every row; the base queries select every column, so all
        // of these names are present.
        message.userId = cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
        // Stored as 1 or 0, so any non-zero value reads back as read.
        message.hasRead = cursor.getInt(cursor.getColumnIndex(COLUMN_HAS_READ)) != 0;
        // Epoch milliseconds back to a Date; a stored 2000 gives a Date 2 s after the epoch.
        message.time = new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        message.commentText = cursor.getString(cursor.getColumnIndex(COLUMN_COMMENT_TEXT));
        message.commentType = cursor.getString(cursor.getColumnIndex(COLUMN_COMMENT_TYPE));
        message.commentUserName = cursor.getString(cursor.getColumnIndex(COLUMN_COMMENT_USER_NAME));
        message.commentUserAvatar = cursor.getString(cursor.getColumnIndex(COLUMN_COMMENT_USER_AVATAR));
        message.rewardText = cursor.getString(cursor.getColumnIndex(COLUMN_REWARD_TEXT));
        message.rewardGiftIcon = cursor.getString(cursor.getColumnIndex(COLUMN_REWARD_GIFT_ICON));
        // reward_id is the only extra column read as a number; the other extras are all read as
        // strings.
        message.rewardId = cursor.getLong(cursor.getColumnIndex(COLUMN_REWARD_ID));
        return message;
    }
}
