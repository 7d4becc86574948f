/*
 * Keeps received gifts in their own database file and table, adding sender, gift and reward
 * columns to the shared user, read-state and time columns. saveGift fills a row from a NewGift
 * through sharedValues and insert, and getAllGifts and getLatestGift read rows back, newest first,
 * through cursorToItem. The class is a lazily built singleton, so every caller shares one helper
 * and the database it opens.
 */
package com.lorvitor.love.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.entity.NewGift;

import java.util.Date;
import java.util.List;

/**
 * Gifts received as commands, kept on the device. Times are stored as epoch milliseconds and
 * read state as 0 or 1.
 */
public class NewGiftMessageDatabase extends MessageLogDatabase<NewGift> {

    private static final String DB_NAME = "new_gift_message.db";

    private static final String TABLE_NAME = "new_gift";
    private static final String COLUMN_REWARD_ID = "reward_id";
    private static final String COLUMN_USER_AVATAR = "user_avatar";
    private static final String COLUMN_USER_NAME = "user_name";
    private static final String COLUMN_GIFT_NAME = "gift_name";
    private static final String COLUMN_GIFT_COUNT = "gift_count";
    private static final String COLUMN_GIFT_VALUE = "gift_value";
    private static final String COLUMN_GIFT_ICON = "gift_icon";
    private static final String COLUMN_REWARD_TEXT = "reward_text";

    /**
     * Only user_id, has_read and time are NOT NULL; every other column accepts NULL. Saving and
     * reading both go by column name, so the column order here does not affect the mapping.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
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
            + ")";

    private static NewGiftMessageDatabase instance;

    /**
     * Synchronized so that threads calling at the same moment still get one shared helper; it is
     * built on whatever LoveApplication.application holds at the first call, and every later call
     * reuses it.
     */
    public static synchronized NewGiftMessageDatabase getInstance() {
        if (instance == null) {
            instance = new NewGiftMessageDatabase(LoveApplication.application);
        }
        return instance;
    }

    private NewGiftMessageDatabase(Context context) {
        super(context, DB_NAME, TABLE_NAME, CREATE_TABLE);
    }

    public void saveGift(NewGift gift) {
        // sharedValues supplies user id, read state and time, so gift.time must be set before
        // saving.
        ContentValues values = sharedValues(gift.userId, gift.hasRead, gift.time);
        values.put(COLUMN_REWARD_ID, gift.rewardId);
        values.put(COLUMN_USER_AVATAR, gift.userAvatar);
        values.put(COLUMN_USER_NAME, gift.userName);
        values.put(COLUMN_GIFT_NAME, gift.giftName);
        values.put(COLUMN_GIFT_COUNT, gift.giftCount);
        values.put(COLUMN_GIFT_VALUE, gift.giftValue);
        values.put(COLUMN_GIFT_ICON, gift.giftIcon);
        values.put(COLUMN_REWARD_TEXT, gift.rewardText);
        insert(values);
    }

    /**
     * For the gift log (GiftLogAdapter).
     */
    public List<NewGift> getAllGifts() {
        // An empty table gives an empty list, not null.
        return queryAll();
    }

    public NewGift getLatestGift() {
        // Returns null when no gift has been saved, so callers must check before use.
        return queryLatest();
    }

    @Override
    NewGift cursorToItem(Cursor cursor) {
        NewGift gift = new NewGift();
        // Each index is looked up by name for every row; all of these names are present because
        // the base queries select every column.
        gift.userId = cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
        gift.rewardId = cursor.getLong(cursor.getColumnIndex(COLUMN_REWARD_ID));
        gift.userAvatar = cursor.getString(cursor.getColumnIndex(COLUMN_USER_AVATAR));
        gift.userName = cursor.getString(cursor.getColumnIndex(COLUMN_USER_NAME));
        // has_read was written as 1 or 0, so any non-zero value reads back as true.
        gift.hasRead = cursor.getInt(cursor.getColumnIndex(COLUMN_HAS_READ)) != 0;
        // time holds epoch milliseconds; a stored 1500 becomes a Date 1.5 s after the epoch.
        gift.time = new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        gift.giftName = cursor.getString(cursor.getColumnIndex(COLUMN_GIFT_NAME));
        gift.giftCount = cursor.getInt(cursor.getColumnIndex(COLUMN_GIFT_COUNT));
        gift.giftValue = cursor.getDouble(cursor.getColumnIndex(COLUMN_GIFT_VALUE));
        gift.giftIcon = cursor.getString(cursor.getColumnIndex(COLUMN_GIFT_ICON));
        gift.rewardText = cursor.getString(cursor.getColumnIndex(COLUMN_REWARD_TEXT));
        return gift;
    }
}
