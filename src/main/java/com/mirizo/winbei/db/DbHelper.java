/*
 * Opens the app database and builds its tables, row values and objects by reflection over @Table,
 * @Column and @PrimaryKey. createSql turns a class's column fields into a CREATE TABLE statement,
 * toValues turns an object into ContentValues for insert or update, and fromCursor turns rows back
 * into objects. The DAOs obtain the single helper through get and rely on these three methods, so
 * they all use one column mapping.
 */
package com.mirizo.winbei.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.UserThirdParty;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's database. Its tables, and the rows read and written by the DAOs, follow the @Table
 * and @Column annotations of the stored classes.
 */
class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "winbei.db";
    /**
     * onCreate builds the tables only when no database file of this name exists yet.
     */
    private static final int DB_VERSION = 1;

    private static DbHelper instance;

    private final Context context;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** The one helper of the running application. */
    static synchronized DbHelper get(Context context) {
        Context app = context.getApplicationContext();
        // The singleton stores the application context rather than the caller's, so it never holds
        // an activity. A different application context yields a new helper.
        if (instance == null || instance.context != app) {
            instance = new DbHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes each statement do nothing for a table that is already there.
        db.execSQL(createSql(UserSimple.class));
        db.execSQL(createSql(UserThirdParty.class));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static String tableName(Class<?> type) {
        // A class without @Table makes this throw a NullPointerException.
        return type.getAnnotation(Table.class).name();
    }

    /** The @Column fields of type and its superclasses, made accessible. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        // Walks from type up through its superclasses, so inherited @Column fields are included,
        // with the subclass's fields before its superclass's.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    // setAccessible lets the later get and set calls reach private fields.
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static String createSql(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableName(type)).append(" (");
        String separator = "";
        for (Field f : columns(type)) {
            Column column = f.getAnnotation(Column.class);
            sql.append(separator).append(column.name()).append(' ');
            // A @PrimaryKey field always becomes INTEGER PRIMARY KEY AUTOINCREMENT, whatever its
            // @Column type or length.
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else if (column.length() > 0) {
                // For @Column(name = "uId", length = 32) this appends uId VARCHAR(32); a length of
                // 0 falls through to type, such as TEXT.
                sql.append("VARCHAR(").append(column.length()).append(')');
            } else {
                sql.append(column.type());
            }
            separator = ", ";
        }
        // For a class in table t with a @PrimaryKey field id and a plain field n, the result is
        // CREATE TABLE IF NOT EXISTS t (id INTEGER PRIMARY KEY AUTOINCREMENT, n TEXT).
        return sql.append(')').toString();
    }

    /** The column values of obj, without its primary key. */
    static ContentValues toValues(Object obj) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(obj.getClass())) {
                // The key is left out, so the database assigns it on insert and update never
                // overwrites it.
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    continue;
                }
                String name = f.getAnnotation(Column.class).name();
                Object value = f.get(obj);
                // Integer and Long keep their numeric type and a null field is stored as NULL.
                // Anything else, booleans included, is stored as its toString text.
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked so callers need no checked-exception handling.
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Builds one object of type from each row of cursor, then closes it. */
    static <T> List<T> fromCursor(Cursor cursor, Class<T> type) {
        List<T> items = new ArrayList<T>();
        try {
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                // newInstance needs an accessible no-argument constructor; without one, the call
                // fails with IllegalStateException.
                T item = type.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
                    // A column missing from the query's projection, or NULL in the row, leaves the
                    // field at its default, so a narrow column list yields partly filled objects.
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    // Only int and long fields get numbers; every other field is set from
                    // getString, so it must accept a String.
                    if (f.getType() == int.class) {
                        f.setInt(item, cursor.getInt(index));
                    } else if (f.getType() == long.class) {
                        f.setLong(item, cursor.getLong(index));
                    } else {
                        f.set(item, cursor.getString(index));
                    }
                }
                items.add(item);
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed even when building an object fails, so callers can pass a
            // query's cursor straight in.
            cursor.close();
        }
        return items;
    }
}
