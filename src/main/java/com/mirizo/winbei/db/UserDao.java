/*
 * Reads and writes UserSimple rows through the shared DbHelper's reflection mapping, matching rows
 * by uId. saveUser inserts or replaces a row as a delete plus insert in one transaction,
 * updateUser changes existing rows only, and query passes its arguments straight to
 * SQLiteDatabase.query on the user table. Every method is synchronized on the one instance.
 */
package com.mirizo.winbei.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mirizo.winbei.object.UserSimple;

import java.util.List;

/**
 * Stores users in table "user", keyed by their server id (column uId). The row with login = 1 is
 * the current session.
 */
public class UserDao {
    private static UserDao instance;

    private final DbHelper helper;

    private UserDao(DbHelper helper) {
        this.helper = helper;
    }

    public static synchronized UserDao getInstance(Context context) {
        DbHelper current = DbHelper.get(context);
        // Recreated when DbHelper.get hands back a new helper, which keeps this DAO on the current
        // database.
        if (instance == null || instance.helper != current) {
            instance = new UserDao(current);
        }
        return instance;
    }

    /**
     * Inserts the user, or replaces the stored row with the same server id.
     */
    public synchronized void saveUser(UserSimple user) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = { String.valueOf(user.getUid()) };
        db.beginTransaction();
        try {
            // Deleting first removes every row with this uId, so any duplicates collapse into the
            // one inserted row.
            db.delete(DbHelper.tableName(UserSimple.class), "uId = ?", args);
            db.insert(DbHelper.tableName(UserSimple.class), null, DbHelper.toValues(user));
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, for example when insert throws, the delete is
            // rolled back.
            db.endTransaction();
        }
    }

    /**
     * Writes the user's fields over the stored row with the same server id; no row is added.
     */
    public synchronized void updateUser(UserSimple user) {
        // toValues leaves out the primary key, so the row keeps its id; a user with no stored row
        // changes nothing.
        helper.getWritableDatabase().update(DbHelper.tableName(UserSimple.class),
                DbHelper.toValues(user), "uId = ?", new String[] { String.valueOf(user.getUid()) });
    }

    public synchronized List<UserSimple> query(String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // Arguments follow SQLiteDatabase.query. A null columns array reads all columns, and any
        // column left out stays at its default in the returned objects.
        return DbHelper.fromCursor(helper.getReadableDatabase().query(
                DbHelper.tableName(UserSimple.class), columns, selection, selectionArgs, groupBy,
                having, orderBy, limit), UserSimple.class);
    }

    /**
     * Deletes every user row, the session row among them.
     */
    public synchronized void clear() {
        helper.getWritableDatabase().delete(DbHelper.tableName(UserSimple.class), null, null);
    }
}
