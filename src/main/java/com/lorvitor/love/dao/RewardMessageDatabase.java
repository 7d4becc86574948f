package com.lorvitor.love.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.entity.RewardMessage;
import com.lorvitor.love.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reward messages received as commands, kept on the device. Times are stored as epoch
 * milliseconds and read state as 0 or 1.
 */
public class RewardMessageDatabase extends SQLiteOpenHelper {

    private static final String TAG = "RewardMessageDatabase";
    private static final String DB_NAME = "reward_message.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_NAME = "reward_message";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_HAS_READ = "has_read";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_COMMENT_TEXT = "comment_text";
    private static final String COLUMN_COMMENT_TYPE = "comment_type";
    private static final String COLUMN_COMMENT_USER_NAME = "comment_user_name";
    private static final String COLUMN_COMMENT_USER_AVATAR = "comment_user_avatar";
    private static final String COLUMN_REWARD_TEXT = "reward_text";
    private static final String COLUMN_REWARD_GIFT_ICON = "reward_gift_icon";
    private static final String COLUMN_REWARD_ID = "reward_id";

    private static RewardMessageDatabase instance;

    public static synchronized RewardMessageDatabase getInstance() {
        if (instance == null) {
            instance = new RewardMessageDatabase(LoveApplication.application);
        }
        return instance;
    }

    private RewardMessageDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug(TAG, "onCreate Database");
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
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
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onUpgrade from " + oldVersion + " to " + newVersion);
    }

    public void saveMessage(RewardMessage message) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, message.userId);
        values.put(COLUMN_HAS_READ, message.hasRead);
        values.put(COLUMN_TIME, message.time.getTime());
        values.put(COLUMN_COMMENT_TEXT, message.commentText);
        values.put(COLUMN_COMMENT_TYPE, message.commentType);
        values.put(COLUMN_COMMENT_USER_NAME, message.commentUserName);
        values.put(COLUMN_COMMENT_USER_AVATAR, message.commentUserAvatar);
        values.put(COLUMN_REWARD_TEXT, message.rewardText);
        values.put(COLUMN_REWARD_GIFT_ICON, message.rewardGiftIcon);
        values.put(COLUMN_REWARD_ID, message.rewardId);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Newest first; an empty table gives an empty list.
     */
    public List<RewardMessage> getAllMessages() {
        List<RewardMessage> messages = new ArrayList<RewardMessage>();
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
    public RewardMessage getLatestMessage() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_TIME + " DESC", "1");
        RewardMessage message = null;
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

    private RewardMessage cursorToMessage(Cursor cursor) {
        RewardMessage message = new RewardMessage();
        message.userId = cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
        message.hasRead = cursor.getInt(cursor.getColumnIndex(COLUMN_HAS_READ)) != 0;
        message.time = new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        message.commentText = cursor.getString(cursor.getColumnIndex(COLUMN_COMMENT_TEXT));
        message.commentType = cursor.getString(cursor.getColumnIndex(COLUMN_COMMENT_TYPE));
        message.commentUserName = cursor.getString(cursor.getColumnIndex(COLUMN_COMMENT_USER_NAME));
        message.commentUserAvatar = cursor.getString(cursor.getColumnIndex(COLUMN_COMMENT_USER_AVATAR));
        message.rewardText = cursor.getString(cursor.getColumnIndex(COLUMN_REWARD_TEXT));
        message.rewardGiftIcon = cursor.getString(cursor.getColumnIndex(COLUMN_REWARD_GIFT_ICON));
        message.rewardId = cursor.getLong(cursor.getColumnIndex(COLUMN_REWARD_ID));
        return message;
    }
}
