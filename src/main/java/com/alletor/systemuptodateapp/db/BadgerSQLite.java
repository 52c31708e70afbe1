/*
 * Keeps text dayData values in one SQLite table whose rows get an auto-incremented id. Each method
 * gets a database from the helper, runs one statement and, for reads, maps column 0 to the id and
 * column 1 to the dayData of a BadgerSQLiteData. A schema version change and clearDatabase both
 * drop and rebuild the table, discarding all rows. addGroup and deleteitem close the database
 * after writing; the helper opens it again on the next get call.
 */
package com.alletor.systemuptodateapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class BadgerSQLite extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "noriupdatedb";
    /**
     * The SQL strings below spell this name literally, so changing it here alone affects only
     * insert, update and delete.
     */
    private static final String TABLE_NAME = "noriupdatetable";
    private static final String KEY_ID = "id";
    private static final String KEY_DAYDATA = "dayData";

    public BadgerSQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE noriupdatetable(id INTEGER PRIMARY KEY AUTOINCREMENT,dayData TEXT)");
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change discards every stored row before the table is recreated.
        database.execSQL("DROP TABLE IF EXISTS noriupdatetable");
        onCreate(database);
    }

    public List<String> getAllno() {
        List<String> list = new ArrayList<>();
        // No ORDER BY, so ids come back in whatever order SQLite yields; an empty table gives an
        // empty list because moveToFirst fails.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT id FROM noriupdatetable", null);
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void addGroup(BadgerSQLiteData data) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only dayData is set; SQLite assigns the id.
        values.put(KEY_DAYDATA, data.getDayData());
        database.insert(TABLE_NAME, null, values);
        database.close();
    }

    public int updateItem(BadgerSQLiteData data, String value) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DAYDATA, value);
        // Rewrites every row whose dayData equals the item's current value, so duplicates all
        // change; returns the number of rows changed, 0 if none matched.
        return database.update(TABLE_NAME, values, KEY_DAYDATA + " = ?", new String[]{String.valueOf(data.getDayData())});
    }

    public void deleteitem(int id) {
        SQLiteDatabase database = getWritableDatabase();
        // The int id is appended to the clause directly; an id with no row deletes nothing.
        database.delete(TABLE_NAME, KEY_ID + "=" + id, null);
        database.close();
    }

    public void clearDatabase() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DROP TABLE IF EXISTS noriupdatetable");
        onCreate(database);
    }

    public List<BadgerSQLiteData> getAllitems() {
        List<BadgerSQLiteData> list = new ArrayList<>();
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM noriupdatetable", null);
        // walk backwards so the newest rows come first
        if (cursor.moveToLast()) {
            do {
                BadgerSQLiteData data = new BadgerSQLiteData();
                data.setId(Integer.parseInt(cursor.getString(0)));
                data.setDayData(cursor.getString(1));
                list.add(data);
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        return list;
    }

    public List<BadgerSQLiteData> getselectedDayData(String dayData) {
        List<BadgerSQLiteData> list = new ArrayList<>();
        String query = "SELECT * FROM noriupdatetable WHERE " + KEY_DAYDATA + " = ?";
        Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{String.valueOf(dayData)});
        if (cursor.moveToFirst()) {
            do {
                BadgerSQLiteData data = new BadgerSQLiteData();
                // Column 0 is id and 1 is dayData, following the CREATE order; the bound parameter
                // must match exactly, including case.
                data.setId(Integer.parseInt(cursor.getString(0)));
                data.setDayData(cursor.getString(1));
                list.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public int number() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM noriupdatetable", null);
        // Counts by loading every row into a cursor and reading its size.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
