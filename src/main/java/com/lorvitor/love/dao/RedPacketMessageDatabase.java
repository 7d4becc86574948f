package com.lorvitor.love.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.entity.RedPacketMessage;
import com.lorvitor.love.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Red packet messages received as commands, kept on the device. Times are stored as epoch
 * milliseconds and read state as 0 or 1.
 */
public class RedPacketMessageDatabase extends SQLiteOpenHelper {

    private static final String TAG = "RedPacketMessageDatabase";
    private static final String DB_NAME = "red_packet_message.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_NAME = "red_packet_message";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_HAS_READ = "has_read";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_STEP_BOOM_USER_NAME = "step_boom_user_name";
    private static final String COLUMN_STEP_BOOM_USER_AVATAR = "step_boom_user_avatar";
    private static final String COLUMN_RED_PACKET_ID = "red_packet_id";
    private static final String COLUMN_PAY_GOLD = "pay_gold";

    private static RedPacketMessageDatabase instance;

    public static synchronized RedPacketMessageDatabase getInstance() {
        if (instance == null) {
            instance = new RedPacketMessageDatabase(LoveApplication.application);
        }
        return instance;
    }

    private RedPacketMessageDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug(TAG, "onCreate Database");
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_USER_ID + " INTEGER NOT NULL,"
                + COLUMN_HAS_READ + " BOOLEAN NOT NULL,"
                + COLUMN_TIME + " DATETIME NOT NULL,"
                + COLUMN_STEP_BOOM_USER_NAME + " TEXT,"
                + COLUMN_STEP_BOOM_USER_AVATAR + " TEXT,"
                + COLUMN_RED_PACKET_ID + " INTEGER,"
                + COLUMN_PAY_GOLD + " INTEGER"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onUpgrade from " + oldVersion + " to " + newVersion);
    }

    public void saveMessage(RedPacketMessage message) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, message.userId);
        values.put(COLUMN_HAS_READ, message.hasRead);
        values.put(COLUMN_TIME, message.time.getTime());
        values.put(COLUMN_STEP_BOOM_USER_NAME, message.stepBoomUserName);
        values.put(COLUMN_STEP_BOOM_USER_AVATAR, message.stepBoomUserAvatar);
        values.put(COLUMN_RED_PACKET_ID, message.redPacketId);
        values.put(COLUMN_PAY_GOLD, message.payGold);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Newest first; an empty table gives an empty list.
     */
    public List<RedPacketMessage> getAllMessages() {
        List<RedPacketMessage> messages = new ArrayList<RedPacketMessage>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_TIME + " DESC");
        while (cursor.moveToNext()) {
            messages.add(cursorToMessage(cursor));
        }
        cursor.close();
        return messages;
    }

    /**
     * Returns null when the table is empty.
     */
    public RedPacketMessage getLatestMessage() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_TIME + " DESC", "1");
        RedPacketMessage message = null;
        if (cursor.moveToNext()) {
            message = cursorToMessage(cursor);
        }
        cursor.close();
        return message;
    }

    public int getUnreadCount() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"COUNT(*)"}, COLUMN_HAS_READ + "=?",
                new String[]{"0"}, null, null, null);
        int result = 0;
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    public void markAllRead() {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues(1);
        values.put(COLUMN_HAS_READ, true);
        db.update(TABLE_NAME, values, null, null);
    }

    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
    }

    private RedPacketMessage cursorToMessage(Cursor cursor) {
        RedPacketMessage message = new RedPacketMessage();
        message.userId = cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
        message.hasRead = cursor.getInt(cursor.getColumnIndex(COLUMN_HAS_READ)) != 0;
        message.time = new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        message.stepBoomUserName = cursor.getString(cursor.getColumnIndex(COLUMN_STEP_BOOM_USER_NAME));
        message.stepBoomUserAvatar = cursor.getString(cursor.getColumnIndex(COLUMN_STEP_BOOM_USER_AVATAR));
        message.redPacketId = cursor.getLong(cursor.getColumnIndex(COLUMN_RED_PACKET_ID));
        message.payGold = cursor.getInt(cursor.getColumnIndex(COLUMN_PAY_GOLD));
        return message;
    }
}
