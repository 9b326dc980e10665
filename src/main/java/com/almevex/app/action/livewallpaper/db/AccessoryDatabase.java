package com.almevex.app.action.livewallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.almevex.app.action.livewallpaper.condition.AccessoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * アクセサリテーブル管理クラスコンストラクタ.
 * 
 *
 */
public class AccessoryDatabase extends SQLiteOpenHelper {
	private static final boolean DEBUG = false;

	private static final String TAG = "AccessoryDatabase";
	/**
	 * Each table lives in its own database file; changing this name leaves the old file and its
	 * rows behind.
	 */
	private static final String DBNAME = "sample13";
	private static final int DBVERSION = 1;
	
    private static final String TABLE_NAME = "accessorytb";
    private static final String COLUMN_ID = "rowid";
    private static final String COLUMN_IS_BUY = "buy";

    private static final int TABLE_ID = 0;
    private static final int TABLE_IS_BUY = 1;

    /**
     * Order must match TABLE_ID and TABLE_IS_BUY, which read the cursor by position.
     */
    private static final String[] COLUMNS = {COLUMN_ID, COLUMN_IS_BUY};

    private static final String CREATE_TABLE_SQL =
        "create table " + TABLE_NAME + " (" +
        COLUMN_ID + " integer primary key ," +
        COLUMN_IS_BUY + " integer not null" +
        ")";

    private static final String DROP_TABLE_SQL =
        "drop table if exists " + TABLE_NAME;

	/**
	 * コンストラクタ.
	 * 
	 * @param context
	 *            context
	 */
    public AccessoryDatabase(Context context) {
        // DBVERSION is 1, so onUpgrade only runs if it is raised, and then all rows are dropped.
        super(context, DBNAME, null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // An upgrade drops the table with its purchase state instead of migrating it.
        db.execSQL(DROP_TABLE_SQL);
        onCreate(db);
    }

    /**
     * an operation to update table (only)
     * 
     * @param context
     *            context
     * @param data
     *            a structure to store one table entry data
     * @param rowid
     *            rowid of the row to update
     * @return the number of rows affected
     */
    public static synchronized long updateDatabase(Context context,
                                                   AccessoryData data, int rowid) {
    	AccessoryDatabase db = new AccessoryDatabase(context);
    	SQLiteDatabase dbase = db.getWritableDatabase();
    	ContentValues newData = new ContentValues();

    	// The rowid column itself is rewritten, so a row can be moved to data.rowid while matched
    	// by the rowid argument.
    	newData.put(COLUMN_ID, data.rowid);
    	newData.put(COLUMN_IS_BUY, data.buy);

   	    // Matches one row by rowid; if none matches, nothing is written and 0 is returned.
   	    String where = COLUMN_ID + "=" + "'" + rowid + "'";
   	    long i = dbase.update(TABLE_NAME, newData, where, null);
        dbase.close();
        return i;
    }
    

    /**
     * an operation to insert a record(row) into a table.
     * 
     * @param context
     *            context
     * @param data
     *            a structure to store one table entry data
     * @return the row ID of the inserted row, or -1 on error
     */
    public static synchronized long putDatabase(Context context,
                                                AccessoryData data) {
    	AccessoryDatabase db = new AccessoryDatabase(context);
    	SQLiteDatabase dbase = db.getWritableDatabase();
    	ContentValues newData = new ContentValues();

    	// rowid is the primary key, so inserting an existing rowid fails and returns -1.
    	newData.put(COLUMN_ID, data.rowid);
        newData.put(COLUMN_IS_BUY, data.buy);
        
        long i = dbase.insert(TABLE_NAME, null, newData);
    	
        dbase.close();
        return i;
    }
    
    /**
     * An operation to delete all records from a table.
     * 
     * @param context
     *            context
     */
    public static synchronized void deleteDatabase(Context context) {
        AccessoryDatabase db = new AccessoryDatabase(context);
        SQLiteDatabase dbase = db.getWritableDatabase();

        // A null where clause deletes every row but keeps the table.
        dbase.delete(TABLE_NAME, null, null);
        dbase.close();
    }

    /**
     * An operation to fetch all records from a table, ordered by rowid.
     * The table is recreated if the query fails.
     * 
     * @param context
     *            context
     * @return a list of table entries
     */
    public static List<AccessoryData> getDatabese(Context context) {
		List<AccessoryData> access = new ArrayList<AccessoryData>();
		Cursor cursor;

		AccessoryDatabase accessDatabase = new AccessoryDatabase(context);
		SQLiteDatabase dbase = accessDatabase.getWritableDatabase();

		try {
			// Ordered by rowid, so the list index follows rowid order; an empty table gives an
			// empty list.
			cursor = dbase.query(TABLE_NAME, COLUMNS, null,
					null, null, null, COLUMN_ID);
		} catch (SQLException e) {
			// On a query failure the table is dropped and recreated, so any stored rows are lost.
			dbase.execSQL(DROP_TABLE_SQL);
			dbase.execSQL(CREATE_TABLE_SQL);
			AccessoryDatabase accessDatabase1 = new AccessoryDatabase(context);
			dbase = accessDatabase1.getWritableDatabase();
			cursor = dbase.query(TABLE_NAME, COLUMNS, null,
					null, null, null, COLUMN_ID);
		}

		while (cursor.moveToNext()) {
			AccessoryData data = new AccessoryData();
			data.rowid = cursor.getInt(TABLE_ID);
			data.buy = cursor.getInt(TABLE_IS_BUY);
			access.add(data);
		}
		cursor.close();
		dbase.close();
		return access;
	}
}
