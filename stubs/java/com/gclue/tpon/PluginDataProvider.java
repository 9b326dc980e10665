/*
 * Serves four SQLite tables (inputs, process, events and actions) through the content-provider
 * calls. Each call picks its table from the URI's last path segment and throws
 * IllegalArgumentException for any other name. A new database starts with one row already in the
 * process table.
 */
package com.gclue.tpon;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host app's plug-in registry, content://blocco.plugin.data: one SQLite table
 * per plug-in kind (inputs, process, events, actions), with the columns the SDK reads
 * (resource.Plugins, BloccoPluginUtils). PluginInstallReceiver fills them; the host's own process
 * plug-in is there from the start.
 */
public class PluginDataProvider extends ContentProvider {
    public static final String AUTHORITY = "blocco.plugin.data";
    private static final List<String> TABLES = Arrays.asList("inputs", "process", "events", "actions");

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "blocco_plugin.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE inputs (pid INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " pkgname TEXT, pname TEXT, process TEXT, activity TEXT, service TEXT,"
                        + " command TEXT, informat TEXT, outformat TEXT, invoke TEXT, devID TEXT,"
                        + " versionName TEXT, shareUiXml TEXT, formatVersion TEXT, intro TEXT, url TEXT)");
                db.execSQL("CREATE TABLE process (pid INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " package TEXT, activity TEXT, service TEXT, intro TEXT, outputFormat TEXT,"
                        + " type TEXT)");
                db.execSQL("CREATE TABLE events (pid INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " package TEXT, activity TEXT, service TEXT, intro TEXT, url TEXT,"
                        + " outputFormat INTEGER, type INTEGER, devID TEXT, versionName TEXT,"
                        + " shareUiXml TEXT, selectTime TEXT, formatVersion TEXT)");
                db.execSQL("CREATE TABLE actions (pid INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                        + " package TEXT, activity TEXT, receiver TEXT, intro TEXT, url TEXT,"
                        + " type INTEGER, devID TEXT, versionName TEXT, shareUiXml TEXT,"
                        + " selectTime TEXT, formatVersion TEXT)");
                // the host's built-in process plug-in (schedule in, schedule out)
                ContentValues v = new ContentValues();
                v.put("name", "予定の整理");
                v.put("package", "com.gclue.tpon|com.almevex.plugin.apps.process.P004Service");
                v.put("activity", "com.almevex.plugin.apps.process.P004Activity");
                v.put("service", "com.almevex.plugin.apps.process.P004Service");
                v.put("intro", "予定を並べ替えます");
                v.put("outputFormat", "128");
                v.put("type", "3");
                db.insert("process", null, v);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!TABLES.contains(table)) {
            throw new IllegalArgumentException("unknown table: " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }
}
