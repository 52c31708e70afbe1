/*
 * Keeps package-name strings in one SQLite table whose rows get an auto-incremented id. Every
 * method asks the helper for a database, runs one statement and, for reads, turns column 0 into
 * the id and column 1 into the pkName of an SQLiteData. Raising the schema version or calling
 * clearDatabase drops and rebuilds the table, so all rows are lost. addGroup and deleteitem close
 * the database after writing, and the next get call reopens it.
 */
package com.alletor.systemuptodateapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SQLite extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "sphere_update_db";
    /**
     * The CREATE, DROP and SELECT strings repeat this name literally; only insert, update and
     * delete read this constant.
     */
    private static final String TABLE_NAME = "sphere_update_table";
    private static final String KEY_ID = "id";
    private static final String KEY_PKNAME = "pkName";

    public SQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE sphere_update_table(id INTEGER PRIMARY KEY AUTOINCREMENT,pkName TEXT)");
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Every stored row is lost on any version change, since the table is simply rebuilt.
        database.execSQL("DROP TABLE IF EXISTS sphere_update_table");
        onCreate(database);
    }

    public List<String> getAllno() {
        List<String> list = new ArrayList<>();
        // Without ORDER BY the ids arrive in SQLite's own order; moveToFirst failing on an empty
        // table leaves the list empty.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT id FROM sphere_update_table", null);
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void addGroup(SQLiteData data) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        // The id column is left out so AUTOINCREMENT fills it.
        values.put(KEY_PKNAME, data.getPkName());
        database.insert(TABLE_NAME, null, values);
        database.close();
    }

    public int updateItem(SQLiteData data, String value) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PKNAME, value);
        // Matches on the old pkName, so every row holding that name is renamed; the return value
        // is the count of rows changed, 0 when nothing matched.
        return database.update(TABLE_NAME, values, KEY_PKNAME + " = ?", new String[]{String.valueOf(data.getPkName())});
    }

    public void deleteitem(int id) {
        SQLiteDatabase database = getWritableDatabase();
        // The id is concatenated into the where clause; an unknown id removes no rows.
        database.delete(TABLE_NAME, KEY_ID + "=" + id, null);
        database.close();
    }

    public void clearDatabase() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DROP TABLE IF EXISTS sphere_update_table");
        onCreate(database);
    }

    public List<SQLiteData> getAllitems() {
        List<SQLiteData> list = new ArrayList<>();
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM sphere_update_table", null);
        // walk backwards so the newest rows come first
        if (cursor.moveToLast()) {
            do {
                SQLiteData data = new SQLiteData();
                // SELECT * returns columns in CREATE order, so 0 is id and 1 is pkName; the id
                // text is parsed back to an int.
                data.setId(Integer.parseInt(cursor.getString(0)));
                data.setPkName(cursor.getString(1));
                list.add(data);
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        return list;
    }

    public List<SQLiteData> getselectedPkName(String pkName) {
        List<SQLiteData> list = new ArrayList<>();
        String query = "SELECT * FROM sphere_update_table WHERE " + KEY_PKNAME + " = ?";
        // Exact, case-sensitive match through the bound parameter; no matching rows give an empty
        // list.
        Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{String.valueOf(pkName)});
        if (cursor.moveToFirst()) {
            do {
                SQLiteData data = new SQLiteData();
                data.setId(Integer.parseInt(cursor.getString(0)));
                data.setPkName(cursor.getString(1));
                list.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public int number() {
        // Row count comes from a cursor over every row, not from a COUNT query.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM sphere_update_table", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
