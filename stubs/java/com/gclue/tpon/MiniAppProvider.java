/*
 * Keeps mini apps in a SQLite table that is created and filled with four rows the first time the
 * database opens. Query, update and delete pass their arguments straight to that table, and insert
 * appends its row id to CONTENT_URI. None of these methods reads the uri, so every path under the
 * authority reaches the same rows.
 */
package com.gclue.tpon;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.almevex.miniapp.MiniAppColumns;

/**
 * Stand-in for the host app's mini-app provider, content://blocco.miniapp/miniapps: a real SQLite
 * table of the host's mini apps with the columns that resource.BloccoMiniAppManager reads. It
 * starts with four mini apps (one whose event XML names a plug-in, one that is a shortcut to an
 * installed app's activity); insert adds more. HostPackage registers it.
 */
public class MiniAppProvider extends ContentProvider {
	public static final String AUTHORITY = "blocco.miniapp";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/miniapps");
	private static final String TABLE = "miniapps";
	/** An installed activity ("package:activity"), this app's own entry screen. */
	public static final String EXTERNAL_ACTIVITY = "com.almevex.app.action.livewallpaper.cat:"
			+ "com.almevex.app.action.livewallpaper.cat.LaunchChooser";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "host_miniapps.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table " + TABLE + " (" + MiniAppColumns.PID + " integer primary key autoincrement, "
						+ MiniAppColumns.UID + " text not null, " + MiniAppColumns.PLAN_ID + " text default '', "
						+ MiniAppColumns.TITLE + " text not null, " + MiniAppColumns.ICON_ID + " text default '', "
						+ MiniAppColumns.BEGINNER_ID + " text default '', " + MiniAppColumns.EVENT_XML + " text default '', "
						+ MiniAppColumns.INPUT_XML + " text default '', " + MiniAppColumns.ACTION_XML + " text default '', "
						+ MiniAppColumns.PROCESS_XML + " text default '', " + MiniAppColumns.INFO_XML + " text default '', "
						+ MiniAppColumns.REAL_XML + " text default '', " + MiniAppColumns.IS_DOWNLOAD + " integer default 0, "
						+ MiniAppColumns.IS_UPLOAD + " integer default 0, " + MiniAppColumns.IS_SWITCH + " integer default 0, "
						+ MiniAppColumns.IS_TOUCH_EXE + " integer default 0, " + MiniAppColumns.CATEGORY_ID + " integer default -1, "
						+ MiniAppColumns.CATEGORY_ORDER + " integer default -1, "
						+ MiniAppColumns.IS_BEGINNER_INITIALIZE + " integer default 0, " + MiniAppColumns.NOTIFY + " integer default 0, "
						+ MiniAppColumns.EXTERNAL_PACKAGE_NAME + " text default '', "
						+ MiniAppColumns.SHORTCUT_TYPE + " text default 'default')");
				db.insert(TABLE, null, row("plan-weather", "天気予報", "ICONID_05",
						"<event><name>時刻</name><package_name>com.gclue.tpon</package_name></event>", ""));
				db.insert(TABLE, null, row("plan-mail", "メール\n通知", "ICONID_110",
						"<event><name>メール</name></event>", ""));
				db.insert(TABLE, null, row("plan-plugin", "プラグイン連携", "ICONID_20",
						"<event><package_name>com.almevex.plugin.apps.event.e001</package_name></event>", ""));
				db.insert(TABLE, null, row("plan-cat", "ねこ", "ICONID_01", "", EXTERNAL_ACTIVITY));
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** One mini app's values: uid, title, icon id, event XML and external "package:activity". */
	public static ContentValues row(String uid, String title, String iconId, String eventXml, String external) {
		ContentValues v = new ContentValues();
		v.put(MiniAppColumns.UID, uid);
		v.put(MiniAppColumns.TITLE, title);
		v.put(MiniAppColumns.ICON_ID, iconId);
		v.put(MiniAppColumns.EVENT_XML, eventXml);
		v.put(MiniAppColumns.EXTERNAL_PACKAGE_NAME, external);
		return v;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(CONTENT_URI, helper.getWritableDatabase().insert(TABLE, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.blocco.miniapp";
	}
}
