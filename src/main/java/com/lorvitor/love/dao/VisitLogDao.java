/*
 * Keeps a local SQLite log of visit records, each holding a user id, a read flag and a timestamp,
 * behind one lazily created shared helper. Callers insert records as they arrive, read them newest
 * first, count unread ones or mark all read, and trim old read rows. cursorToRecord turns each row
 * back into a VisitRecord. Times are stored as epoch milliseconds and read flags as 0 or 1, so
 * every ordering and filter here compares those raw numbers.
 */
package com.lorvitor.love.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.entity.VisitRecord;
import com.lorvitor.love.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VisitLogDao extends SQLiteOpenHelper {

    private static final String TAG = "VisitLogDao";
    private static final String DB_NAME = "visit_log.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_NAME = "visit_log";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_HAS_READ = "has_read";
    private static final String COLUMN_TIME = "time";

    private static VisitLogDao instance;

    /**
     * The helper is built on the first call from the application context, so
     * LoveApplication.application must be set before any DAO use. Later calls return the same
     * helper and therefore the same database connection.
     */
    public static VisitLogDao getInstance() {
        if (instance == null) {
            instance = new VisitLogDao(LoveApplication.application);
        }
        return instance;
    }

    private VisitLogDao(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug(TAG, "onCreate Database");
        // The time column is declared DATETIME, but insert writes millisecond longs into it, so
        // ordering by time is numeric.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(TABLE_NAME);
        builder.append("(");
        builder.append(COLUMN_USER_ID).append(" INTEGER NOT NULL,");
        builder.append(COLUMN_HAS_READ).append(" BOOLEAN NOT NULL,");
        builder.append(COLUMN_TIME).append(" DATETIME NOT NULL");
        builder.append(")");
        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onUpgrade from " + oldVersion + " to " + newVersion);
        StringBuilder builder = new StringBuilder();
        switch (oldVersion++) {

        }
        if (builder.length() > 0) {
            db.execSQL(builder.toString());
        }
    }

    public void insert(VisitRecord record) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, record.userId);
        // A boolean in ContentValues is stored as 1 or 0, which the has_read=0 and has_read!=0
        // filters below depend on.
        values.put(COLUMN_HAS_READ, record.hasRead);
        // Date.getTime() gives milliseconds since the epoch; a null record.time throws here before
        // any row is written.
        values.put(COLUMN_TIME, record.time.getTime());
        db.insert(TABLE_NAME, null, values);
    }

    public List<VisitRecord> getAll() {
        List<VisitRecord> records = new ArrayList<VisitRecord>();
        SQLiteDatabase db = getReadableDatabase();
        // Null columns select every column, and "time DESC" puts the newest record first; an empty
        // table gives an empty list.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "time DESC");
        while (cursor.moveToNext()) {
            records.add(cursorToRecord(cursor));
        }
        cursor.close();
        return records;
    }

    public int getUnreadCount() {
        SQLiteDatabase db = getReadableDatabase();
        // COUNT(*) always yields one row, so the result is 0 exactly when no row has has_read
        // equal to 0.
        Cursor cursor = db.query(TABLE_NAME, new String[] { "COUNT(*)" }, "has_read=0",
                null, null, null, null);
        int result = 0;
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    public VisitRecord getLatest() {
        SQLiteDatabase db = getReadableDatabase();
        // Limit "1" with newest-first order returns the most recent record, or null when the table
        // is empty.
        Cursor cursor = db.query(TABLE_NAME, null, null,
                null, null, null, "time DESC", "1");
        VisitRecord record = null;
        if (cursor.moveToNext()) {
            record = cursorToRecord(cursor);
        }
        cursor.close();
        return record;
    }

    public VisitRecord findByUserId(long userId) {
        SQLiteDatabase db = getReadableDatabase();
        // A user may have several rows; only the newest is returned, or null when that user has
        // none.
        Cursor cursor = db.query(TABLE_NAME, null, "user_id=?",
                new String[] { String.valueOf(userId) },
                null, null, "time DESC", "1");
        VisitRecord record = null;
        if (cursor.moveToNext()) {
            record = cursorToRecord(cursor);
        }
        cursor.close();
        return record;
    }

    public void markAllRead() {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues(1);
        values.put(COLUMN_HAS_READ, true);
        // A null where clause updates every row.
        db.update(TABLE_NAME, values, null, null);
    }

    public void deleteOldReadRecords() {
        SQLiteDatabase db = getWritableDatabase();
        // Offset 29 with limit 1 picks the time of the 30th newest read record; with fewer than 30
        // read records the cursor is empty and nothing is deleted.
        Cursor cursor = db.query(TABLE_NAME, new String[] {COLUMN_TIME},
                "has_read!=0", null, null, null, COLUMN_TIME + " DESC", "29,1");
        if (cursor.moveToNext()) {
            long time = cursor.getLong(0);
            Logger.debug(TAG, "删除时间小于" + time + "的已读记录");
            // Only read rows strictly older than that time go, so with 40 read records the newest
            // 30 stay, plus any older one sharing exactly the 30th's timestamp; unread rows are
            // never touched.
            String whereClause = COLUMN_HAS_READ + "!=0 AND " + COLUMN_TIME + "<?";
            db.delete(TABLE_NAME, whereClause, new String[]{String.valueOf(time)});
        }
        cursor.close();
    }

    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
    }

    private VisitRecord cursorToRecord(Cursor cursor) {
        VisitRecord record = new VisitRecord();
        // getColumnIndex finds every column here because each query feeding this method selects
        // all columns.
        record.userId = cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID));
        record.hasRead = cursor.getInt(cursor.getColumnIndex(COLUMN_HAS_READ)) != 0;
        record.time = new Date(cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
        return record;
    }
}
