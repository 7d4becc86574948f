package com.lorvitor.love.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.entity.NewGift;
import com.lorvitor.love.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Gifts received as commands, kept on the device. Times are stored as epoch milliseconds and
 * read state as 0 or 1.
 */
public class NewGiftMessageDatabase extends SQLiteOpenHelper {

    private static final String TAG = "NewGiftMessageDatabase";
    private static final String DB_NAME = "new_gift_message.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_NAME = "new_gift";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_REWARD_ID = "reward_id";
    private static final String COLUMN_USER_AVATAR = "user_avatar";
    private static final String COLUMN_USER_NAME = "user_name";
    private static final String COLUMN_HAS_READ = "has_read";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_GIFT_NAME = "gift_name";
    private static final String COLUMN_GIFT_COUNT = "gift_count";
    private static final String COLUMN_GIFT_VALUE = "gift_value";
    private static final String COLUMN_GIFT_ICON = "gift_icon";
    private static final String COLUMN_REWARD_TEXT = "reward_text";

    private static NewGiftMessageDatabase instance;

    public static synchronized NewGiftMessageDatabase getInstance() {
        if (instance == null) {
            instance = new NewGiftMessageDatabase(LoveApplication.application);
        }
        return instance;
    }

    private NewGiftMessageDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug(TAG, "onCreate Database");
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_USER_ID + " INTEGER NOT NULL,"
                + COLUMN_REWARD_ID + " INTEGER,"
                + COLUMN_USER_AVATAR + " TEXT,"
                + COLUMN_USER_NAME + " TEXT,"
                + COLUMN_HAS_READ + " BOOLEAN NOT NULL,"
                + COLUMN_TIME + " DATETIME NOT NULL,"
                + COLUMN_GIFT_NAME + " TEXT,"
                + COLUMN_GIFT_COUNT + " INTEGER,"
                + COLUMN_GIFT_VALUE + " REAL,"
                + COLUMN_GIFT_ICON + " TEXT,"
                + COLUMN_REWARD_TEXT + " TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onUpgrade from " + oldVersion + " to " + newVersion);
    }

    public void saveGift(NewGift gift) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, gift.userId);
        values.put(COLUMN_REWARD_ID, gift.rewardId);
        values.put(COLUMN_USER_AVATAR, gift.userAvatar);
        values.put(COLUMN_USER_NAME, gift.userName);
        values.put(COLUMN_HAS_READ, gift.hasRead);
        values.put(COLUMN_TIME, gift.time.getTime());
        values.put(COLUMN_GIFT_NAME, gift.giftName);
        values.put(COLUMN_GIFT_COUNT, gift.giftCount);
        values.put(COLUMN_GIFT_VALUE, gift.giftValue);
        values.put(COLUMN_GIFT_ICON, gift.giftIcon);
        values.put(COLUMN_REWARD_TEXT, gift.rewardText);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Newest first; an empty table gives an empty list. For the gift log (GiftLogAdapter).
     */
    public List<NewGift> getAllGifts() {
        List<NewGift> gifts = new ArrayList<NewGift>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_TIME + " DESC");
        while (cursor.moveToNext()) {
            gifts.add(cursorToGift(cursor));
        }
        cursor.close();
        return gifts;
    }

    /**
     * Returns null when the table is empty.
     */
    public NewGift getLatestGift() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_TIME + " DESC", "1");
        NewGift gift = null;
        if (cursor.moveToNext()) {
            gift = cursorToGift(cursor);
        }
        cursor.close();
        return gift;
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

    private NewGift cursorToGift(Cursor cursor) {
        NewGift gift = new NewGift();
        gift.userId = cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
        gift.rewardId = cursor.getLong(cursor.getColumnIndex(COLUMN_REWARD_ID));
        gift.userAvatar = cursor.getString(cursor.getColumnIndex(COLUMN_USER_AVATAR));
        gift.userName = cursor.getString(cursor.getColumnIndex(COLUMN_USER_NAME));
        gift.hasRead = cursor.getInt(cursor.getColumnIndex(COLUMN_HAS_READ)) != 0;
        gift.time = new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        gift.giftName = cursor.getString(cursor.getColumnIndex(COLUMN_GIFT_NAME));
        gift.giftCount = cursor.getInt(cursor.getColumnIndex(COLUMN_GIFT_COUNT));
        gift.giftValue = cursor.getDouble(cursor.getColumnIndex(COLUMN_GIFT_VALUE));
        gift.giftIcon = cursor.getString(cursor.getColumnIndex(COLUMN_GIFT_ICON));
        gift.rewardText = cursor.getString(cursor.getColumnIndex(COLUMN_REWARD_TEXT));
        return gift;
    }
}
