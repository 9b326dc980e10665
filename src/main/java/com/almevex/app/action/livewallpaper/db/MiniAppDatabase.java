package com.almevex.app.action.livewallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.almevex.app.action.livewallpaper.condition.MiniData;

import java.util.ArrayList;
import java.util.Collections;

/**
 * アプリ起動専用テーブルを管理するためのクラス。 ROW ,MINIAPP_ID, ICON_ID,
 * TITLE,TYPE
 */
public class MiniAppDatabase extends SQLiteOpenHelper {
    private static final boolean DEBUG = false;

    private static final String TAG = "MiniappDatabaseLiveWallpaper";
    /**
     * This file is shared with GrowDatabase, and both open it at version 1.
     */
    private static final String DBNAME = "sample12";
    private static final int DBVERSION = 1;

    private static final String TABLE_NAME = "launchertb";
    private static final String COLUMN_MINIAPP_ID = "miniappid";
    private static final String COLUMN_ICON_ID = "iconid";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_ROW_ID = "rowid";

    private static final int TABLE_ROW_ID = 0;
    private static final int TABLE_MINIAPP_ID = 1;
    private static final int TABLE_ICON_ID = 2;
    private static final int TABLE_TITLE = 3;
    private static final int TABLE_TYPE = 4;

    /**
     * Indexes follow this order; rowid is at 0 here, unlike IgDatabase.
     */
    private static final String[] COLUMNS = { COLUMN_ROW_ID, COLUMN_MINIAPP_ID,
            COLUMN_ICON_ID, COLUMN_TITLE, COLUMN_TYPE };

    private static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME
            + "(" + COLUMN_ROW_ID + " integer primary key autoincrement,"
            + COLUMN_MINIAPP_ID + " text not null," + COLUMN_ICON_ID
            + " text not null," + COLUMN_TITLE + " text not null,"
            + COLUMN_TYPE + " text not null)";

    private static final String DROP_TABLE_SQL = "drop table if exists "
            + TABLE_NAME;

    /**
     * コンストラクタ.
     * 
     * @param context
     *            context
     */
    public MiniAppDatabase(Context context) {
        super(context, DBNAME, null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE_SQL);
        onCreate(db);
    }

    /**
     * an operation to insert a record(row) into a table.
     * 
     * @param context
     *            context
     * @param mini
     *            an incomming data saved a specified data structure
     * @return the row ID of the inserted row, or -1 on error
     */
    public static synchronized long putDatabase(Context context, MiniData mini) {
        long i = 0;

        MiniAppDatabase db = new MiniAppDatabase(context);
        SQLiteDatabase dbase = db.getWritableDatabase();
        ContentValues newData = new ContentValues();
        newData.put(COLUMN_MINIAPP_ID, mini.miniappId);
        newData.put(COLUMN_ICON_ID, mini.iconId);
        newData.put(COLUMN_TITLE, mini.title);
        // The checked state is stored as "true" or "false" text in the type column and read back
        // with parseBoolean.
        newData.put(COLUMN_TYPE, Boolean.toString(mini.isCheck));

        i = dbase.insert(TABLE_NAME, null, newData);

        dbase.close();
        return i;
    }

    /**
     * an operation to delete the records matching a where clause from a
     * table
     * 
     * @param context
     *            context
     * @param where
     *            where clause of the records to delete
     */
    public static void deleteDatabase(Context context, String where) {
        MiniAppDatabase db = new MiniAppDatabase(context);
        SQLiteDatabase dbase = db.getWritableDatabase();
        dbase.delete(TABLE_NAME, where, null);

        dbase.close();
    }

    /**
     * An operation to fetch the records from a table. When 26 records are
     * read, the records before the last one read are deleted.
     * 
     * @param context
     *            context
     * @return a list of table entries
     */
    public static ArrayList<MiniData> getDatabese(Context context) {
        Cursor cursor;
        int count = 0;
        // Reading stops at 26 rows and older rows are trimmed.
        int hitCount = 26;

        // Recreate the table if the query fails
        MiniAppDatabase db = new MiniAppDatabase(context);
        SQLiteDatabase database;
        try {
            database = db.getWritableDatabase();
            // Newest first, so the rows past the 26th read are the oldest ones; the list is turned
            // back to oldest first before it is returned.
            cursor = database.query(TABLE_NAME, COLUMNS, null, null, null,
                    null, "rowid desc");
        } catch (SQLException e) {
            // The drop and recreate erase all stored launcher rows.
            database = db.getWritableDatabase();
            database.execSQL(DROP_TABLE_SQL);
            database.execSQL(CREATE_TABLE_SQL);
            database.close();
            MiniAppDatabase db1 = new MiniAppDatabase(context);
            database = db1.getWritableDatabase();
            cursor = database.query(TABLE_NAME, COLUMNS, null, null, null,
                    null, "rowid desc");
        }
        ArrayList<MiniData> mini = new ArrayList<MiniData>();

        try {
            while (cursor.moveToNext()) {
                MiniData data = new MiniData();
                data.miniappId = cursor.getString(TABLE_MINIAPP_ID);
                data.title = cursor.getString(TABLE_TITLE);
                data.iconId = cursor.getString(TABLE_ICON_ID);
                data.isCheck = Boolean.parseBoolean(cursor.getString(TABLE_TYPE));
                mini.add(data);

                // Example: rows 30 down to 1 read in descending order reach 26 at rowid 5, giving
                // "rowid<='4'"; rows 1 to 4 are deleted, leaving rowid 5 and later.
                if (hitCount == ++count) {

                    int rowId = cursor.getInt(TABLE_ROW_ID);
                    String where = "rowid" + "<=" + "'" + (rowId - 1) + "'";
                    // Cursor and database are closed before deleteDatabase opens its own
                    // connection; the finally block closes them again.
                    cursor.close();
                    database.close();
                    deleteDatabase(context, where);
                    Collections.reverse(mini);
                    return mini;

                }
            }
        } catch (Exception e) {
            // Errors while reading are logged, and the rows read so far are returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        Collections.reverse(mini);
        return mini;
    }

}
