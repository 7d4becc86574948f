/*
 * Keeps received red packet messages in their own database file and table, adding the step-boom
 * user's name and avatar, the packet id and the gold paid to the shared columns. saveMessage
 * writes a row through sharedValues and insert; getAllMessages and getLatestMessage read rows
 * back, newest first, through cursorToItem. One lazily built instance is shared by every caller.
 */
package com.lorvitor.love.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.entity.RedPacketMessage;

import java.util.Date;
import java.util.List;

/**
 * Red packet messages received as commands, kept on the device. Times are stored as epoch
 * milliseconds and read state as 0 or 1.
 */
public class RedPacketMessageDatabase extends MessageLogDatabase<RedPacketMessage> {

    private static final String DB_NAME = "red_packet_message.db";

    private static final String TABLE_NAME = "red_packet_message";
    private static final String COLUMN_STEP_BOOM_USER_NAME = "step_boom_user_name";
    private static final String COLUMN_STEP_BOOM_USER_AVATAR = "step_boom_user_avatar";
    private static final String COLUMN_RED_PACKET_ID = "red_packet_id";
    private static final String COLUMN_PAY_GOLD = "pay_gold";

    /**
     * Only the three shared columns are NOT NULL; the four red packet columns accept NULL.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_USER_ID + " INTEGER NOT NULL,"
            + COLUMN_HAS_READ + " BOOLEAN NOT NULL,"
            + COLUMN_TIME + " DATETIME NOT NULL,"
            + COLUMN_STEP_BOOM_USER_NAME + " TEXT,"
            + COLUMN_STEP_BOOM_USER_AVATAR + " TEXT,"
            + COLUMN_RED_PACKET_ID + " INTEGER,"
            + COLUMN_PAY_GOLD + " INTEGER"
            + ")";

    private static RedPacketMessageDatabase instance;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one helper built on
     * LoveApplication.application.
     */
    public static synchronized RedPacketMessageDatabase getInstance() {
        if (instance == null) {
            instance = new RedPacketMessageDatabase(LoveApplication.application);
        }
        return instance;
    }

    private RedPacketMessageDatabase(Context context) {
        super(context, DB_NAME, TABLE_NAME, CREATE_TABLE);
    }

    public void saveMessage(RedPacketMessage message) {
        // message.time must be set, since sharedValues reads it as epoch milliseconds.
        ContentValues values = sharedValues(message.userId, message.hasRead, message.time);
        values.put(COLUMN_STEP_BOOM_USER_NAME, message.stepBoomUserName);
        values.put(COLUMN_STEP_BOOM_USER_AVATAR, message.stepBoomUserAvatar);
        values.put(COLUMN_RED_PACKET_ID, message.redPacketId);
        values.put(COLUMN_PAY_GOLD, message.payGold);
        insert(values);
    }

    public List<RedPacketMessage> getAllMessages() {
        // Newest first; an empty table gives an empty list.
        return queryAll();
    }

    public RedPacketMessage getLatestMessage() {
        // Null when no message has been saved.
        return queryLatest();
    }

    @Override
    RedPacketMessage cursorToItem(Cursor cursor) {
        RedPacketMessage message = new RedPacketMessage();
        message.userId = cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
        // Stored as 1 or 0, so any non-zero value means read.
        message.hasRead = cursor.getInt(cursor.getColumnIndex(COLUMN_HAS_READ)) != 0;
        message.time = new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        message.stepBoomUserName = cursor.getString(cursor.getColumnIndex(COLUMN_STEP_BOOM_USER_NAME));
        message.stepBoomUserAvatar = cursor.getString(cursor.getColumnIndex(COLUMN_STEP_BOOM_USER_AVATAR));
        // red_packet_id is read as a long and pay_gold as an int, matching their INTEGER columns.
        message.redPacketId = cursor.getLong(cursor.getColumnIndex(COLUMN_RED_PACKET_ID));
        message.payGold = cursor.getInt(cursor.getColumnIndex(COLUMN_PAY_GOLD));
        return message;
    }
}
