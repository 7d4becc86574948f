/*
 * Stores user profiles and relationship flags in one local SQLite table through a single shared
 * SQLiteOpenHelper. Writes go through toContentValues and a private saveUser that updates an
 * existing row and then inserts if none exists, so only non-null User fields overwrite stored
 * values. Reads map cursor rows back to User objects in readUser. The friends, following,
 * followers and blacklist views are the same table filtered by the has_focus, focus_me and
 * has_black flags through shared where builders. The clear methods reset those flags and keep the
 * rows. New installs get the full schema from onCreate, while older databases are brought up to
 * date by a fall-through onUpgrade.
 */
package com.lorvitor.love.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class UserDao extends SQLiteOpenHelper {
    private static final String TAG = "UserDao";

    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static UserDao instance;

    private static final String DATABASE_NAME = "user.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases. A new column must
     * be added both to onCreate and as a new case at the end of the onUpgrade switch.
     */
    private static final int DATABASE_VERSION = 9;

    private static final String TABLE_NAME = "user";

    private static final String userIdColumn = "user_id";
    private static final String nicknameColumn = "nickname";
    private static final String avatarColumn = "avatar";
    private static final String sexColumn = "sex";
    private static final String birthdateColumn = "birthdate";
    private static final String signatureColumn = "signature";
    private static final String friendshipColumn = "friendship";
    private static final String goldColumn = "gold";
    private static final String scoreColumn = "score";
    private static final String wealthColumn = "wealth";
    private static final String charmColumn = "charm";
    private static final String hasFocusColumn = "has_focus";
    private static final String focusMeColumn = "focus_me";
    private static final String hasBlackColumn = "has_black";
    private static final String cityCodeColumn = "citycode";
    private static final String jobIdColumn = "job_id";
    private static final String jobNameColumn = "job_name";
    private static final String statureColumn = "stature";
    private static final String weightColumn = "weight";
    private static final String hobbiesColumn = "hobbies";
    private static final String protectColumn = "protect";
    private static final String dandelionOpenedColumn = "dandelion_opened";
    private static final String hasLikedColumn = "has_liked";
    private static final String likeMeColumn = "like_me";

    /**
     * Birthdates are stored as text in this pattern, and readUser parses them back with the same
     * instance. Changing the pattern would leave older rows unparsable.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Turns the hobbies set into JSON text for storage and parses it back on read.
     */
    private final Gson gson = new Gson();

    /**
     * LoveApplication.application must be set before the first call, because it supplies the
     * context for the helper.
     */
    public static UserDao getInstance() {
        if (instance == null) {
            instance = new UserDao(LoveApplication.application);
        }
        return instance;
    }

    private UserDao(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this only when no database file exists. The table therefore has to
     * contain every column that the upgrade steps add. The default user is inserted once the table
     * exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug(TAG, "onCreate Database");
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + userIdColumn + " INTEGER PRIMARY KEY NOT NULL,"
                + nicknameColumn + " TEXT NOT NULL,"
                + avatarColumn + " TEXT,"
                + sexColumn + " CHAR(1),"
                + birthdateColumn + " DATE,"
                + signatureColumn + " TEXT,"
                + goldColumn + " INTEGER,"
                + scoreColumn + " INTEGER,"
                + wealthColumn + " INTEGER,"
                + charmColumn + " INTEGER,"
                + friendshipColumn + " INTEGER,"
                + hasFocusColumn + " INTEGER,"
                + focusMeColumn + " INTEGER,"
                + hasBlackColumn + " INTEGER,"
                + cityCodeColumn + " TEXT,"
                + jobIdColumn + " INTEGER,"
                + jobNameColumn + " TEXT,"
                + statureColumn + " INTEGER,"
                + weightColumn + " INTEGER,"
                + hobbiesColumn + " TEXT,"
                + protectColumn + " INTEGER,"
                + dandelionOpenedColumn + " INTEGER,"
                + hasLikedColumn + " INTEGER,"
                + likeMeColumn + " INTEGER"
                + ")");
        // Uses the same upsert as normal saves. On a fresh table the update matches nothing, and
        // the insert adds the row.
        insertDefaultUser(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(TAG, "onUpgrade from " + oldVersion + " to " + newVersion);
        List<String> list = new LinkedList<String>();
        boolean insertDefault = false;
        // Cases fall through on purpose: entering at oldVersion + 1 queues every step newer than
        // the stored schema. An upgrade from version 5 enters at case 6. It queues the
        // dandelion_opened, protect, has_liked and like_me columns and sets the default-user flag.
        switch (oldVersion + 1) {
            case 1:
            case 2:
                list.add("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + friendshipColumn + " INTEGER");
            case 3:
            case 4:
            case 5:
                list.add("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + cityCodeColumn + " TEXT");
                list.add("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + jobIdColumn + " INTEGER");
                list.add("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + jobNameColumn + " TEXT");
                list.add("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + statureColumn + " INTEGER");
                list.add("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + weightColumn + " INTEGER");
                list.add("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + hobbiesColumn + " TEXT");
            case 6:
                list.add("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + dandelionOpenedColumn + " INTEGER");
            case 7:
                // the default user is written once all columns exist
                insertDefault = true;
            case 8:
                list.add("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + protectColumn + " INTEGER");
            case 9:
                list.add("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + hasLikedColumn + " INTEGER");
                list.add("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + likeMeColumn + " INTEGER");
        }

        // Statements run in queue order, which follows the version order of the cases.
        for (String sql : list) {
            db.execSQL(sql);
        }

        if (insertDefault) {
            insertDefaultUser(db);
        }
    }

    /**
     * A null user is ignored. Any other user gets one upsert through the private overload.
     */
    public void saveUser(User user) {
        if (user != null) {
            final SQLiteDatabase db = getWritableDatabase();

            saveUser(user, db);
        }
    }

    /**
     * The list and its elements must be non-null, since each user's id is read while it is
     * written. Each user is written on its own, with no surrounding transaction.
     */
    public void saveUsers(List<User> users) {
        final SQLiteDatabase db = getWritableDatabase();

        for (User user : users) {
            saveUser(user, db);
        }
    }

    /**
     * Ids of zero or below return null without a query, and an unknown id also returns null. The
     * limit of one row matches the primary key on user_id.
     */
    public User getUser(long userId) {
        User user = null;

        if (userId > 0) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(TABLE_NAME, null, userIdColumn + "=?",
                    new String[]{String.valueOf(userId)}, null, null, null, "1");
            if (cursor.moveToNext()) {
                user = readUser(cursor);
            }
            cursor.close();
        }

        return user;
    }

    /**
     * A null list returns null, and an empty list returns an empty list without a query. Ids are
     * written straight into the clause, so [5, 9] becomes "user_id IN (5,9)". Rows come back in
     * database order, and ids with no stored row are simply absent from the result.
     */
    public List<User> getUsersByIds(List<Long> ids) {
        List<User> users = null;

        if (ids != null) {
            users = new ArrayList<User>(ids.size());
            if (ids.size() != 0) {
                StringBuilder where = new StringBuilder(userIdColumn).append(" IN ").append("(");
                for (Long id : ids) {
                    where.append(id).append(",");
                }
                where.setLength(where.length() - 1);
                where.append(")");
                SQLiteDatabase db = getReadableDatabase();
                Cursor cursor = db.query(TABLE_NAME, null, where.toString(), null, null, null, null, null);
                while (cursor.moveToNext()) {
                    users.add(readUser(cursor));
                }
                cursor.close();
            }
        }
        return users;
    }

    /**
     * Rows whose flags are NULL match none of the relation clauses, because an SQL comparison with
     * NULL is never true.
     */
    public List<User> getFriends() {
        List<User> users = new ArrayList<User>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, friendsWhere(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                users.add(readUser(cursor));
            }
        } finally {
            cursor.close();
        }

        return users;
    }

    /**
     * Uses the same filter as getFriends but reads only the id column, which is column 0 of the
     * projection.
     */
    public List<Long> getFriendIds() {
        List<Long> users = new ArrayList<Long>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{userIdColumn}, friendsWhere(),
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                users.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }

        return users;
    }

    /**
     * COUNT(*) yields one row, so the zero branch only covers an empty cursor. The finally block
     * closes the cursor on both returns.
     */
    public int countFriends() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"COUNT(*)"}, friendsWhere(),
                null, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Following means has_focus is set and focus_me is zero, so mutual follows appear in
     * getFriends instead of here.
     */
    public List<User> getFollowing() {
        List<User> users = new ArrayList<User>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, followingWhere(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                users.add(readUser(cursor));
            }
        } finally {
            cursor.close();
        }

        return users;
    }

    public List<Long> getFollowingIds() {
        List<Long> users = new ArrayList<Long>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{userIdColumn}, followingWhere(),
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                users.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }

        return users;
    }

    public int countFollowing() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"COUNT(*)"}, followingWhere(),
                null, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Followers are the mirror of getFollowing: focus_me is set and has_focus is zero.
     */
    public List<User> getFollowers() {
        List<User> users = new ArrayList<User>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, followersWhere(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                users.add(readUser(cursor));
            }
        } finally {
            cursor.close();
        }

        return users;
    }

    public List<Long> getFollowerIds() {
        List<Long> users = new ArrayList<Long>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{userIdColumn}, followersWhere(),
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                users.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }

        return users;
    }

    public int countFollowers() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"COUNT(*)"}, followersWhere(),
                null, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Blacklisted rows match on has_black alone, whatever their focus flags are. The other three
     * clauses require has_black = 0, so a blacklisted user appears in none of them.
     */
    public List<User> getBlacklist() {
        List<User> users = new ArrayList<User>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, blacklistWhere(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                users.add(readUser(cursor));
            }
        } finally {
            cursor.close();
        }

        return users;
    }

    /**
     * Loads every blacklisted id and scans the list, so the cost grows with the size of the
     * blacklist.
     */
    public boolean isBlacklisted(long userId) {
        return getBlacklistIds().contains(userId);
    }

    public List<Long> getBlacklistIds() {
        List<Long> users = new ArrayList<Long>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{userIdColumn}, blacklistWhere(),
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                users.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }

        return users;
    }

    public int countBlacklist() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"COUNT(*)"}, blacklistWhere(),
                null, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Each given user is saved first, then every other row still counted as a friend has all three
     * flags cleared. An empty list clears every stored friend. For ids 5 and 9 the extra condition
     * is "user_id NOT IN(5,9)".
     */
    public void clearFriendsExcept(List<User> users) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < users.size(); i++) {
            final User user = users.get(i);
            saveUser(user);
            builder.append(user.userId).append(",");
        }

        // Drops the trailing comma, so the list reads "5,9" rather than "5,9,".
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        if (builder.length() == 0) {
            clearFriends();
            return;
        }

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues(3);
        // All three flags are reset, not only the ones that define the set. A cleared row
        // therefore drops out of every relation view.
        values.put(hasFocusColumn, false);
        values.put(focusMeColumn, false);
        values.put(hasBlackColumn, false);

        // The given users were saved first, and the NOT IN clause keeps this update off their
        // rows.
        db.update(TABLE_NAME, values, friendsWhere() + " AND " + userIdColumn + " NOT IN(" + builder + ")", null);
    }

    /**
     * Works like clearFriendsExcept but over the follower set.
     */
    public void clearFollowersExcept(List<User> users) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < users.size(); i++) {
            final User user = users.get(i);
            saveUser(user);
            builder.append(user.userId).append(",");
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        if (builder.length() == 0) {
            clearFollowers();
            return;
        }

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues(3);
        values.put(hasFocusColumn, false);
        values.put(focusMeColumn, false);
        values.put(hasBlackColumn, false);

        // Follower rows not among the given ids lose all three flags.
        db.update(TABLE_NAME, values, followersWhere() + " AND " + userIdColumn + " NOT IN(" + builder + ")", null);
    }

    /**
     * Works like clearFriendsExcept but over the following set.
     */
    public void clearFollowingExcept(List<User> users) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < users.size(); i++) {
            final User user = users.get(i);
            saveUser(user);
            builder.append(user.userId).append(",");
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        if (builder.length() == 0) {
            clearFollowing();
            return;
        }

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues(3);
        values.put(hasFocusColumn, false);
        values.put(focusMeColumn, false);
        values.put(hasBlackColumn, false);

        // Following rows not among the given ids lose all three flags.
        db.update(TABLE_NAME, values, followingWhere() + " AND " + userIdColumn + " NOT IN(" + builder + ")", null);
    }

    /**
     * Follows the clearFriendsExcept pattern over blacklistWhere. Each user is saved, and every
     * other blacklisted row has all three flags reset, so it leaves the blacklist. An empty list
     * falls back to clearBlacklist.
     */
    public void clearBlacklistExcept(List<User> users) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < users.size(); i++) {
            final User user = users.get(i);
            saveUser(user);
            builder.append(user.userId).append(",");
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        if (builder.length() == 0) {
            clearBlacklist();
            return;
        }

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues(3);
        values.put(hasFocusColumn, false);
        values.put(focusMeColumn, false);
        values.put(hasBlackColumn, false);

        db.update(TABLE_NAME, values, blacklistWhere() + " AND " + userIdColumn + " NOT IN(" + builder + ")", null);
    }

    /**
     * Profile data stays in place; only the three flags are set to false, stored as 0. The rows
     * then match none of the relation queries.
     */
    public void clearFriends() {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues(3);
        values.put(hasFocusColumn, false);
        values.put(focusMeColumn, false);
        values.put(hasBlackColumn, false);

        db.update(TABLE_NAME, values, friendsWhere(), null);
    }

    public void clearFollowing() {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues(3);
        values.put(hasFocusColumn, false);
        values.put(focusMeColumn, false);
        values.put(hasBlackColumn, false);

        db.update(TABLE_NAME, values, followingWhere(), null);
    }

    public void clearFollowers() {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues(3);
        values.put(hasFocusColumn, false);
        values.put(focusMeColumn, false);
        values.put(hasBlackColumn, false);

        db.update(TABLE_NAME, values, followersWhere(), null);
    }

    public void clearBlacklist() {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues(3);
        values.put(hasFocusColumn, false);
        values.put(focusMeColumn, false);
        values.put(hasBlackColumn, false);

        db.update(TABLE_NAME, values, blacklistWhere(), null);
    }

    /**
     * A null where clause updates every row, including the default user from insertDefaultUser.
     * That user then no longer appears in getFriends.
     */
    public void clearAllRelations() {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues(3);
        values.put(hasFocusColumn, false);
        values.put(focusMeColumn, false);
        values.put(hasBlackColumn, false);

        db.update(TABLE_NAME, values, null, null);
    }

    /**
     * Works as an upsert. The update rewrites only the columns that toContentValues filled in an
     * existing row. The insert then adds the row if none existed, and for an existing row the
     * primary key conflict makes it a no-op. userId must be non-null, since it becomes the bind
     * argument.
     */
    private void saveUser(User user, SQLiteDatabase db) {
        ContentValues values = toContentValues(user);

        db.update(TABLE_NAME, values, userIdColumn + "=?", new String[]{user.userId.toString()});
        db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Columns are looked up by name, so the cursor must come from a query that selects every
     * column, as the null projections in this class do.
     */
    private User readUser(Cursor cursor) {
        User user = new User();
        user.userId = cursor.getLong(cursor.getColumnIndex(userIdColumn));
        user.nickname = cursor.getString(cursor.getColumnIndex(nicknameColumn));
        user.avatarUrl = cursor.getString(cursor.getColumnIndex(avatarColumn));
        user.sex = cursor.getString(cursor.getColumnIndex(sexColumn));

        String dateString = cursor.getString(cursor.getColumnIndex(birthdateColumn));
        // A NULL birthdate stays null. Text that does not match DATE_FORMAT prints a stack trace
        // and also leaves the field null.
        if (dateString != null) {
            try {
                user.birthdate = DATE_FORMAT.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        user.signature = cursor.getString(cursor.getColumnIndex(signatureColumn));
        user.gold = cursor.getInt(cursor.getColumnIndex(goldColumn));
        user.score = cursor.getInt(cursor.getColumnIndex(scoreColumn));
        user.wealth = cursor.getInt(cursor.getColumnIndex(wealthColumn));
        user.charm = cursor.getInt(cursor.getColumnIndex(charmColumn));
        user.friendship = cursor.getInt(cursor.getColumnIndex(friendshipColumn));
        user.cityCode = cursor.getString(cursor.getColumnIndex(cityCodeColumn));
        user.jobCatagory = cursor.getInt(cursor.getColumnIndex(jobIdColumn));
        user.job = cursor.getString(cursor.getColumnIndex(jobNameColumn));
        int statureColumnIndex = cursor.getColumnIndex(statureColumn);
        // Unlike the other integer fields, stature and weight keep a stored NULL as null instead
        // of reading it as a number.
        user.stature = cursor.isNull(statureColumnIndex) ? null : cursor.getInt(statureColumnIndex);
        int weightColumnIndex = cursor.getColumnIndex(weightColumn);
        user.weight = cursor.isNull(weightColumnIndex) ? null : cursor.getInt(weightColumnIndex);
        String hobbies = cursor.getString(cursor.getColumnIndex(hobbiesColumn));
        // Hobbies are stored as JSON text. A NULL column passes null to Gson, which returns null.
        user.hobbies = gson.fromJson(hobbies, Set.class);

        // Flags are stored as integers, so any non-zero value reads as true.
        user.hasFocus = cursor.getInt(cursor.getColumnIndex(hasFocusColumn)) != 0;
        user.focusMe = cursor.getInt(cursor.getColumnIndex(focusMeColumn)) != 0;
        user.hasBlack = cursor.getInt(cursor.getColumnIndex(hasBlackColumn)) != 0;
        user.dandelionOpened = cursor.getInt(cursor.getColumnIndex(dandelionOpenedColumn)) != 0;
        user.protectMe = cursor.getInt(cursor.getColumnIndex(protectColumn)) != 0;
        user.hasLiked = cursor.getInt(cursor.getColumnIndex(hasLikedColumn)) != 0;
        user.likeMe = cursor.getInt(cursor.getColumnIndex(likeMeColumn)) != 0;
        return user;
    }

    /**
     * Only non-null fields are put, so a partial User changes just those columns and leaves the
     * rest of the stored row as it was. Boolean fields are bound as 1 or 0.
     */
    private ContentValues toContentValues(User user) {
        final ContentValues values = new ContentValues();
        values.put(userIdColumn, user.userId);
        if (user.nickname != null) {
            values.put(nicknameColumn, user.nickname);
        }
        if (user.avatarUrl != null) {
            values.put(avatarColumn, user.avatarUrl);
        }
        if (user.sex != null) {
            values.put(sexColumn, user.sex);
        }
        if (user.birthdate != null) {
            values.put(birthdateColumn, DATE_FORMAT.format(user.birthdate));
        }
        if (user.signature != null) {
            values.put(signatureColumn, user.signature);
        }
        if (user.gold != null) {
            values.put(goldColumn, user.gold);
        }
        if (user.score != null) {
            values.put(scoreColumn, user.score);
        }
        if (user.wealth != null) {
            values.put(wealthColumn, user.wealth);
        }
        if (user.charm != null) {
            values.put(charmColumn, user.charm);
        }
        if (user.friendship != null) {
            values.put(friendshipColumn, user.friendship);
        }
        if (user.hasFocus != null) {
            values.put(hasFocusColumn, user.hasFocus);
        }
        if (user.focusMe != null) {
            values.put(focusMeColumn, user.focusMe);
        }
        if (user.hasBlack != null) {
            values.put(hasBlackColumn, user.hasBlack);
        }
        if (user.cityCode != null) {
            values.put(cityCodeColumn, user.cityCode);
        }
        if (user.jobCatagory != null) {
            values.put(jobIdColumn, user.jobCatagory);
        }
        if (user.job != null) {
            values.put(jobNameColumn, user.job);
        }
        if (user.stature != null) {
            values.put(statureColumn, user.stature);
        }
        if (user.weight != null) {
            values.put(weightColumn, user.weight);
        }
        if (user.hobbies != null) {
            values.put(hobbiesColumn, gson.toJson(user.hobbies));
        }
        if (user.dandelionOpened != null) {
            values.put(dandelionOpenedColumn, user.dandelionOpened);
        }
        if (user.protectMe != null) {
            values.put(protectColumn, user.protectMe);
        }
        if (user.hasLiked != null) {
            values.put(hasLikedColumn, user.hasLiked);
        }
        if (user.likeMe != null) {
            values.put(likeMeColumn, user.likeMe);
        }
        return values;
    }

    /**
     * Friends are users where both sides follow and the user is not blacklisted. These where
     * builders contain only constant column names and no user input.
     */
    private String friendsWhere() {
        return hasFocusColumn + "!=0 AND " + focusMeColumn + "!=0 AND " + hasBlackColumn + "=0";
    }

    /**
     * The user is followed without following back, and is not blacklisted.
     */
    private String followingWhere() {
        return hasFocusColumn + "!=0 AND " + focusMeColumn + "=0 AND " + hasBlackColumn + "=0";
    }

    /**
     * The user follows without being followed back, and is not blacklisted.
     */
    private String followersWhere() {
        return hasFocusColumn + "=0 AND " + focusMeColumn + "!=0 AND " + hasBlackColumn + "=0";
    }

    private String blacklistWhere() {
        return hasBlackColumn + "!=0";
    }

    /**
     * Builds a fixed account with id 10000 whose two focus flags are true, so it counts as a
     * friend. Fields such as gold and score are left unset, so a newly inserted row stores NULL in
     * those columns.
     */
    private void insertDefaultUser(SQLiteDatabase db) {
        User user = new User();
        user.userId = (long) 10000;
        user.nickname = "小影";
        user.avatarUrl = "http://192.168.1.254:8080/uploads/user/10000/avatar.jpg";
        user.sex = "M";
        user.birthdate = new GregorianCalendar(2014, Calendar.NOVEMBER, 1).getTime();
        user.signature = "有问题请给小影留言，不方便描述的问题，可以发截图哦～勿调戏～";
        user.wealth = 0;
        user.charm = 0;
        user.novice = false;
        user.friendship = 0;
        user.hasFocus = true;
        user.focusMe = true;
        user.hasBlack = false;
        user.protectMe = false;
        // During an upgrade this row may already exist. In that case the update half of saveUser
        // overwrites the fields set here.
        saveUser(user, db);
    }
}
