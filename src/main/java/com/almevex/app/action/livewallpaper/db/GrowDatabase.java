/*
 * Keeps one growth record in table growtb as a single row with rowid 0. putDatabase inserts that
 * row with default values only when getDatabese finds no row, and updateDatabase always rewrites
 * the row whose rowid is 0, so putDatabase has to run first or updates change nothing. Each static
 * call opens its own helper and closes the connection before returning; the writing methods are
 * synchronized on the class, getDatabese is not. A failed query drops and recreates the table,
 * which loses any stored values.
 */
package com.almevex.app.action.livewallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.almevex.app.action.livewallpaper.condition.GrowData;

/**
 * 成長テーブル管理クラスコンストラクタ.
 * 
 *
 */
public class GrowDatabase extends SQLiteOpenHelper {
	private static final boolean DEBUG = false;

	private static final String TAG = "GrowDatabase";
	/**
	 * MiniAppDatabase opens the same file name at the same version; onCreate runs only when the
	 * file is first made, so growtb can be missing when the other helper made the file, and
	 * getDatabese then creates it in its catch.
	 */
	private static final String DBNAME = "sample12";
	private static final int DBVERSION = 1;
	
    private static final String TABLE_NAME = "growtb";
    private static final String COLUMN_ID = "rowid";
    private static final String COLUMN_EXP = "exp";
    private static final String COLUMN_NOW = "now";
    private static final String COLUMN_POSITIVE = "positive";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_COMSTAMP1 = "comstamp1";
    private static final String COLUMN_COMSTAMP2 = "comstamp2";
    private static final String COLUMN_COMSTAMP3 = "comstamp3";
    private static final String COLUMN_COMSTAMP4 = "comstamp4";
    private static final String COLUMN_COMSTAMP5 = "comstamp5";
    private static final String COLUMN_COMSTAMP6 = "comstamp6";
    



    /**
     * These are cursor positions; each must equal the index of its column in COLUMNS below, since
     * getDatabese reads every value by position.
     */
    private static final int TABLE_ID = 0;
    private static final int TABLE_EXP = 1;
    private static final int TABLE_NOW = 2;
    private static final int TABLE_POSITIVE = 3;
    private static final int TABLE_TIMESTAMP = 4;
    private static final int TABLE_COMSTAMP1 = 5;
    private static final int TABLE_COMSTAMP2 = 6;
    private static final int TABLE_COMSTAMP3 = 7;
    private static final int TABLE_COMSTAMP4 = 8;
    private static final int TABLE_COMSTAMP5 = 9;
    private static final int TABLE_COMSTAMP6 = 10;

    private static final String[] COLUMNS = {COLUMN_ID, COLUMN_EXP, COLUMN_NOW, COLUMN_POSITIVE, COLUMN_TIMESTAMP, COLUMN_COMSTAMP1, COLUMN_COMSTAMP2, COLUMN_COMSTAMP3, COLUMN_COMSTAMP4,  COLUMN_COMSTAMP5, COLUMN_COMSTAMP6};

    /**
     * Columns declared long get numeric affinity in SQLite; whole numbers are still stored as
     * integers and read back with getLong.
     */
    private static final String CREATE_TABLE_SQL =
        "create table " + TABLE_NAME + " (" +
        COLUMN_ID + " integer primary key ," +
        COLUMN_EXP + " integer not null," +
        COLUMN_NOW + " integer not null," +
        COLUMN_POSITIVE + " integer not null," +
        COLUMN_TIMESTAMP + " long," +
        COLUMN_COMSTAMP1 + " long," +
        COLUMN_COMSTAMP2 + " long," +
        COLUMN_COMSTAMP3 + " long," +
        COLUMN_COMSTAMP4 + " long," +
        COLUMN_COMSTAMP5 + " int," +
        COLUMN_COMSTAMP6 + " int" +
        ")";

    private static final String DROP_TABLE_SQL =
        "drop table if exists " + TABLE_NAME;

	/**
	 * コンストラクタ.
	 * 
	 * @param context
	 *            context
	 */
    public GrowDatabase(Context context) {
        super(context, DBNAME, null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Dropping discards the stored row, and nothing restores it until putDatabase inserts the
        // defaults again.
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
     * @return the number of rows affected
     */
    public static synchronized long updateDatabase(Context context,
                                                   GrowData data) {
    	GrowDatabase db = new GrowDatabase(context);
    	SQLiteDatabase dbase = db.getWritableDatabase();
    	ContentValues newData = new ContentValues();

    	// Values above 65535 leave rowid out of the update, so the row keeps its id; any smaller
    	// value, negative included, replaces the row's id.
    	if (data.rowid <= 65535){
    		newData.put(COLUMN_ID, data.rowid);
    	}
    	newData.put(COLUMN_EXP, data.exp);
        newData.put(COLUMN_NOW, data.now);
        newData.put(COLUMN_POSITIVE, data.positive);
        newData.put(COLUMN_TIMESTAMP, data.firestamp);
        newData.put(COLUMN_COMSTAMP1, data.comstamp1);
        newData.put(COLUMN_COMSTAMP2, data.comstamp2);
        newData.put(COLUMN_COMSTAMP3, data.comstamp3);
        newData.put(COLUMN_COMSTAMP4, data.comstamp4);
        
        // Example: comstamp5 = 70000 stores 2700 instead; the text "2700" is converted to an
        // integer by the int column's affinity, so it reads back as 2700.
        if (data.comstamp5 <= 65535){
        	newData.put(COLUMN_COMSTAMP5, data.comstamp5);
        } else {
        	newData.put(COLUMN_COMSTAMP5, "2700");
        }
        newData.put(COLUMN_COMSTAMP6, data.comstamp6);
        
   	    // Only the row with rowid 0 is targeted, whatever data.rowid holds; the returned count is
   	    // 0 when that row is absent.
   	    String where = COLUMN_ID + "=" + "'" + 0 + "'";
   	    long i = dbase.update(TABLE_NAME, newData, where, null);
        dbase.close();
        return i;
    }
    

    /**
     * an operation to put the initial record(row) into a table. if a record
     * already exists, do nothing.
     * 
     * @param context
     *            context
     * @return the row ID of the inserted row, or -1 if a record already
     *         exists or on error
     */
    public static synchronized long putDatabase(Context context) {
    	GrowData data = null;
    	// getDatabese also creates the table if its query fails, so the insert below has a table
    	// to write to.
    	data = getDatabese(context);
    	long i;
    	
    	// Any existing row, whatever its id, makes this return -1 without writing anything.
    	if (!(data == null)){
    		i = -1;
    	} else {
        	GrowDatabase db = new GrowDatabase(context);
        	SQLiteDatabase dbase = db.getWritableDatabase();

        	
        	ContentValues newData = new ContentValues();
        	// These initial values match the field defaults in GrowData, so a new record and a
        	// fresh GrowData object agree.
        	newData.put(COLUMN_ID, 0);
    	newData.put(COLUMN_EXP, 0);
        newData.put(COLUMN_NOW, 0);
        newData.put(COLUMN_POSITIVE, 10);
        newData.put(COLUMN_TIMESTAMP, 0);
        newData.put(COLUMN_COMSTAMP1, 0);
        newData.put(COLUMN_COMSTAMP2, 0);
        newData.put(COLUMN_COMSTAMP3, 0);
        newData.put(COLUMN_COMSTAMP4, 0);
        newData.put(COLUMN_COMSTAMP5, 0);
        newData.put(COLUMN_COMSTAMP6, 0);
        
        
        i = dbase.insert(TABLE_NAME, null, newData);
    	dbase.close();
    	}
        return i;
    }
    
    /**
     * An operation to delete all records from a table.
     * 
     * @param context
     *            context
     */
    public static synchronized void deleteDatabase(Context context) {
        GrowDatabase db = new GrowDatabase(context);
        SQLiteDatabase dbase = db.getWritableDatabase();
        dbase.delete(TABLE_NAME, null, null);
        // Toast.makeText needs a thread with a Looper, so this must be called from such a thread,
        // usually the main one.
        Toast.makeText(context, "DB deleted all!", Toast.LENGTH_LONG).show();
        dbase.close();
    }

    /**
     * An operation to fetch the record from a table. The table is recreated
     * if the query fails.
     * 
     * @param context
     *            context
     * @return the last table entry ordered by rowid, or null if none
     */
    public static GrowData getDatabese(Context context) {
		GrowData data = null;
		Cursor cursor;

		GrowDatabase db = new GrowDatabase(context);
		SQLiteDatabase dbase = db.getWritableDatabase();

		try {
			// Rows come in ascending rowid order; the loop below replaces data on each row, so the
			// last row wins and an empty table yields null.
			cursor = dbase.query(TABLE_NAME, COLUMNS, null, null, null, null, COLUMN_ID);
		} catch (SQLException e) {
			dbase.execSQL(DROP_TABLE_SQL);
		    dbase.execSQL(CREATE_TABLE_SQL);
			dbase.close();
			GrowDatabase db1 = new GrowDatabase(context);
			dbase = db1.getWritableDatabase();
			cursor = dbase.query(TABLE_NAME, COLUMNS, null, null, null, null, COLUMN_ID);
		} 

		while (cursor.moveToNext()) {
			data = new GrowData();
			data.rowid = cursor.getInt(TABLE_ID);
			data.exp = cursor.getInt(TABLE_EXP);
			data.now = cursor.getInt(TABLE_NOW);
			data.positive = cursor.getInt(TABLE_POSITIVE);
			data.firestamp = cursor.getLong(TABLE_TIMESTAMP);
			data.comstamp1 = cursor.getLong(TABLE_COMSTAMP1);
			data.comstamp2 = cursor.getLong(TABLE_COMSTAMP2);
			data.comstamp3 = cursor.getLong(TABLE_COMSTAMP3);
			data.comstamp4 = cursor.getLong(TABLE_COMSTAMP4);
			// comstamp5 and comstamp6 are read as int, matching their int fields in GrowData.
			data.comstamp5 = cursor.getInt(TABLE_COMSTAMP5);
			data.comstamp6 = cursor.getInt(TABLE_COMSTAMP6);
		}
		cursor.close();
		dbase.close();
		return data;
	}
}
