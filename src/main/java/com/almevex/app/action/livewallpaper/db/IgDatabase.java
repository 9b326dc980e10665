package com.almevex.app.action.livewallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.app.action.livewallpaper.condition.IgData;
import com.almevex.app.action.livewallpaper.util.DownloadTask;
import com.almevex.app.action.livewallpaper.util.LiveWallpaperUtil;
import com.almevex.app.action.livewallpaper.util.Util;

import java.util.ArrayList;

/**
 * IG処理用テーブルを管理するためのクラス。 ROWID, COMMENT, COMMAND, TIME, TYPE, PACKAGE
 */
public class IgDatabase extends SQLiteOpenHelper {
	private static final boolean DEBUG = false;

	private static final String TAG = "IgDatabaseLiveWallpaper";
	/**
	 * Each helper uses its own file name, so tables here are independent of other helpers.
	 */
	private static final String DBNAME = "sample11";
	private static final int DBVERSION = 1;

	private static final String TABLE_NAME = "memotb";
	private static final String COLUMN_COMMENT = "comment";
	private static final String COLUMN_COMMAND = "command";
	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_ID = "rowid";
	private static final String COLUMN_PACKAGE = "package";

	private static final int TABLE_COMMENT = 0;
	private static final int TABLE_COMMAND = 1;
	private static final int TABLE_TIME = 2;
	private static final int TABLE_TYPE = 3;
	private static final int TABLE_PACKAGE = 4;

	/**
	 * rowid is last, at index 5, which the trim step reads directly by number.
	 */
	private static final String[] COLUMNS = { COLUMN_COMMENT, COLUMN_COMMAND,
			COLUMN_TIME, COLUMN_TYPE, COLUMN_PACKAGE, COLUMN_ID };

	private static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME
			+ " (" + COLUMN_ID + " integer primary key autoincrement,"
			+ COLUMN_COMMENT + " text not null," + COLUMN_COMMAND
			+ " text not null," + COLUMN_TIME + " text not null,"
			+ COLUMN_TYPE + " text not null," + COLUMN_PACKAGE
			+ " text no null" +")";

	private static final String DROP_TABLE_SQL = "drop table if exists "
			+ TABLE_NAME;

	/**
	 * コンストラクタ.
	 * 
	 * @param context
	 *            context
	 */
	public IgDatabase(Context context) {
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
	 * an operation to insert a record(row) into a table. null comment and
	 * command are replaced by placeholder values.
	 * 
	 * @param context
	 *            context
	 * @param miniApp
	 *            name of the executed mini app, or null
	 * @param comment
	 *            comment
	 * @param command
	 *            command
	 * @param type
	 *            type
	 * @param packageName
	 *            packageName
	 * @return the row ID of the inserted row, or -1 on error
	 */
	public static synchronized long putDatabase(Context context,
			String miniApp, String comment, String command, String type,
			String packageName) {
		long i = 0;

		IgDatabase db = new IgDatabase(context);
		SQLiteDatabase dbase = db.getWritableDatabase();

		ContentValues newData = new ContentValues();
		
		// comment and command are "not null" columns, so null is replaced before insert rather
		// than failing.
		if (command == null) {
			command = "<avoid></avoid>";
		}
		if (comment == null) {
			comment = "found wrong value";
		}
		newData.put(COLUMN_COMMENT, comment);
		newData.put(COLUMN_COMMAND, command);
		// The time column holds the formatted clock string, which getDatabese returns as title.
		newData.put(COLUMN_TIME, LiveWallpaperUtil.getClock(context, miniApp));
		newData.put(COLUMN_TYPE, type);
		newData.put(COLUMN_PACKAGE, packageName);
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
		IgDatabase db = new IgDatabase(context);
		SQLiteDatabase dbase = db.getWritableDatabase();

		dbase.delete(TABLE_NAME, where, null);

		dbase.close();
	}

	/**
	 * An operation to fetch the records matching a selection from a table,
	 * newest first. When hitCount records are read, older records are
	 * deleted.
	 * 
	 * @param context
	 *            context
	 * @param q
	 *            selection
	 * @param hitCount
	 *            maximum number of records to keep
	 * @return a list of table entries
	 */
	public static ArrayList<IgData> getDatabese(Context context, String q,
			int hitCount) {
		Cursor cursor;
		int count = 0;

		IgDatabase db = new IgDatabase(context);
		SQLiteDatabase dbase = db.getWritableDatabase();

		try {
			// Newest first, so the list starts at the most recent entry.
			cursor = dbase.query(TABLE_NAME, COLUMNS, q, null, null, null,
					"rowid desc");
		} catch (SQLException e) {
			dbase.execSQL(DROP_TABLE_SQL);
			dbase.execSQL(CREATE_TABLE_SQL);
			IgDatabase db1 = new IgDatabase(context);
			dbase = db1.getWritableDatabase();
			cursor = dbase.query(TABLE_NAME, COLUMNS, q, null, null, null,
					"rowid desc");
		}

		ArrayList<IgData> histArray = new ArrayList<IgData>();
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Half-size ARGB_4444 decode options; they are built but not passed to any decode call
		// here.
		opt.inSampleSize = 2;
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		while (cursor.moveToNext()) {
			IgData data = new IgData();
			data.comment = cursor.getString(TABLE_COMMENT);
			data.command = cursor.getString(TABLE_COMMAND);
			data.title = cursor.getString(TABLE_TIME);
			data.type = cursor.getString(TABLE_TYPE);

			// http and https commands are loaded from the cache or downloaded in the background, so
			// icon may still be null on return.
			if (data.command.startsWith("http://") || data.command.startsWith("https://")) {
				Bitmap image = Util.getCache(data.command);
				data.icon = image;
				// The length check is always true after startsWith succeeds.
				if (image == null && (data.command.length() > 0)) {
					DownloadTask task = new DownloadTask(context, data);
					task.execute(data.command);
				}
			} else {
				// The null placeholder stored by putDatabase, and any other text that is not a
				// number, maps to icon 0.
				if (!data.command.matches("[0-9]+")) {
					data.command = Integer.toString(0);

				}
				
					data.icon = CatFactory.getIcons(context,Integer
								.valueOf(data.command))[0];
					Util.setCache(data.command, data.icon);
				
			}
			data.packageName = cursor.getString(TABLE_PACKAGE);

			data.link = new ArrayList<String>();
			data.linkPoint = new Point();

			histArray.add(count, data);
			// After hitCount rows, rows with rowid below the current one are deleted, keeping the
			// newest hitCount; hitCount 0 or less never trims.
			if (hitCount == ++count) {
				int rowId = cursor.getInt(5);
				// Example: hitCount 3 and rows 10, 9, 8 read gives "rowid<='7'", which deletes
				// rows 7 and older.
				String where = "rowid" + "<=" + "'" + (rowId - 1) + "'";
				cursor.close();
				dbase.close();
				deleteDatabase(context, where);
				return histArray;
			}
		}
		cursor.close();
		dbase.close();
		return histArray;
	}
}
