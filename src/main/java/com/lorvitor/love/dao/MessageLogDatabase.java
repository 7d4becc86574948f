/*
 * Keeps one kind of command message in its own SQLite file and table on the device. A subclass
 * passes its file name, table name and CREATE statement to the constructor, builds rows by adding
 * its columns to sharedValues and passing them to insert, and rebuilds objects in cursorToItem,
 * which queryAll and queryLatest call on each row they read. The unread count, mark-all-read and
 * delete-all touch only the shared columns, so they serve every subclass unchanged.
 */
package com.lorvitor.love.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvitor.love.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One table of messages received as commands, kept on the device. Times are stored as epoch
 * milliseconds and read state as 0 or 1. Subclasses add their own columns.
 */
abstract class MessageLogDatabase<T> extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper runs onCreate only when the file does not yet exist, so changing a
     * subclass's CREATE statement leaves an existing file's table as it was.
     */
    private static final int DB_VERSION = 1;

    static final String COLUMN_USER_ID = "user_id";
    static final String COLUMN_HAS_READ = "has_read";
    static final String COLUMN_TIME = "time";

    /**
     * Taken from the runtime class, so log lines carry the subclass's name, such as
     * NewGiftMessageDatabase.
     */
    private final String tag = getClass().getSimpleName();
    private final String tableName;
    private final String createTable;

    MessageLogDatabase(Context context, String dbName, String tableName, String createTable) {
        super(context, dbName, null, DB_VERSION);
        this.tableName = tableName;
        this.createTable = createTable;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug(tag, "onCreate Database");
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(tag, "onUpgrade from " + oldVersion + " to " + newVersion);
    }

    abstract T cursorToItem(Cursor cursor);

    /**
     * Values holding the shared columns, for a subclass to add its own to and pass to insert.
     */
    static ContentValues sharedValues(long userId, boolean hasRead, Date time) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, userId);
        // A boolean is stored as 1 or 0, which getUnreadCount and each subclass's cursorToItem
        // rely on.
        values.put(COLUMN_HAS_READ, hasRead);
        // time must not be null: getTime() on null throws before any row is written.
        values.put(COLUMN_TIME, time.getTime());
        return values;
    }

    void insert(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(tableName, null, values);
    }

    /**
     * Newest first; an empty table gives an empty list.
     */
    List<T> queryAll() {
        List<T> items = new ArrayList<T>();
        SQLiteDatabase db = getReadableDatabase();
        // Null columns selects every column, which the name lookups in cursorToItem need; rows
        // saved at 1000 and 2000 ms come back with 2000 first.
        Cursor cursor = db.query(tableName, null, null, null, null, null, COLUMN_TIME + " DESC");
        while (cursor.moveToNext()) {
            items.add(cursorToItem(cursor));
        }
        cursor.close();
        return items;
    }

    /**
     * Returns null when the table is empty.
     */
    T queryLatest() {
        SQLiteDatabase db = getReadableDatabase();
        // The limit "1" keeps only the newest row; among rows with equal times, which one comes
        // back is not fixed.
        Cursor cursor = db.query(tableName, null, null, null, null, null, COLUMN_TIME + " DESC", "1");
        T item = null;
        if (cursor.moveToNext()) {
            item = cursorToItem(cursor);
        }
        cursor.close();
        return item;
    }

    public int getUnreadCount() {
        SQLiteDatabase db = getReadableDatabase();
        // The bound "0" matches rows stored with false, so the count is 0 both for an empty table
        // and when every row is read.
        Cursor cursor = db.query(tableName, new String[]{"COUNT(*)"}, COLUMN_HAS_READ + "=?",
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
        // A null where clause updates every row, read or not.
        db.update(tableName, values, null, null);
    }

    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tableName, null, null);
    }
}
