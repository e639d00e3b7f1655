/*
 * Keeps third-party account bindings in SQLite through the shared DbHelper, reading and writing
 * rows by the @Table and @Column mapping of UserThirdParty. Rows are addressed by the pair of app
 * user id and account type, and saveBinding replaces any row for that pair inside one transaction.
 * All methods are synchronized on the single instance.
 */
package com.mirizo.winbei.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mirizo.winbei.object.UserThirdParty;

import java.util.List;

/**
 * Stores the third-party accounts (QQ 100, Sina 101) bound to app users in table "third_user",
 * one row per app user and account type.
 */
public class AccountDao {
    /**
     * Where clause for one binding; pair fills its two placeholders in the same order.
     */
    private static final String PAIR = "winbei_id = ? AND type = ?";

    private static AccountDao instance;

    private final DbHelper helper;

    private AccountDao(DbHelper helper) {
        this.helper = helper;
    }

    public static synchronized AccountDao getInstance(Context context) {
        DbHelper current = DbHelper.get(context);
        // A new DAO is made whenever DbHelper.get returns a different helper, so this DAO never
        // keeps a helper of an earlier application context.
        if (instance == null || instance.helper != current) {
            instance = new AccountDao(current);
        }
        return instance;
    }

    /**
     * The account of this type bound to the user, or null.
     */
    public synchronized UserThirdParty findAccount(int winbeiId, int type) {
        // The limit "1" asks for one row, so if the pair was stored twice only the first row found
        // is returned. fromCursor closes the cursor.
        List<UserThirdParty> found = DbHelper.fromCursor(helper.getReadableDatabase().query(
                DbHelper.tableName(UserThirdParty.class), null, PAIR, pair(winbeiId, type), null,
                null, null, "1"), UserThirdParty.class);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Stores account as the user's binding of this type, replacing the one stored before.
     */
    public synchronized void saveBinding(int winbeiId, int type, UserThirdParty account) {
        // The key fields are set on the passed object before it is converted, so the caller's
        // account object is changed as well.
        account.WinbeiId = winbeiId;
        account.AccountType = type;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and insert run in one transaction; if anything throws before
            // setTransactionSuccessful, endTransaction rolls the delete back.
            db.delete(DbHelper.tableName(UserThirdParty.class), PAIR, pair(winbeiId, type));
            db.insert(DbHelper.tableName(UserThirdParty.class), null, DbHelper.toValues(account));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every binding of every user.
     */
    public synchronized void clear() {
        helper.getWritableDatabase().delete(DbHelper.tableName(UserThirdParty.class), null, null);
    }

    private static String[] pair(int winbeiId, int type) {
        return new String[] { String.valueOf(winbeiId), String.valueOf(type) };
    }
}
