/*
 * Keeps string settings in one static Properties table shared across the process and persists it
 * to an app-private file. load merges the file's entries into the table and store writes the whole
 * table back, so set, get and remove act only in memory until store runs. get returns null for an
 * absent key, and a missing file or I/O error is logged and otherwise ignored.
 */
package com.almevex.app.action.livewallpaper.util;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class SettingUtil {
	
	private static final boolean DEBUG = false;
	private static final String TAG = "SettingUtil";

	public static final String FIRE_COUNT = "FIRE_COUNT";
    public static final String IS_DOWNLOAD = "isDownloading";
	
	private static Properties props = new Properties();
	
	private SettingUtil() { }
	
	public static final String FILE = "firecounts";
	/**
	 * Existing entries are not cleared first, so keys set beforehand stay unless the file holds
	 * the same key.
	 */
	public static void load(Context ctx) {
		try {
			InputStream is = ctx.openFileInput(FILE);
			props.load(is);
			is.close();
		} catch(FileNotFoundException fnfe) {
            Log.e(TAG, "", fnfe);
		} catch(IOException ioe) {
            Log.e(TAG, "", ioe);
		}
	}
	public static void store(Context ctx) {
		try {
			OutputStream os = ctx.openFileOutput(FILE, Context.MODE_PRIVATE);
			props.store(os, null);
			os.close();
		} catch(FileNotFoundException fnfe) {
            Log.e(TAG, "", fnfe);
		} catch(IOException ioe) {
            Log.e(TAG, "", ioe);
		}
	}
	
	public static void set(String key, String value) {
		props.setProperty(key, value);
	}
    public static String get(String key) {
        return props.getProperty(key, null);
    }
	public static int getSize() {
		return props.size();
	}
	
	public static void remove(String key) {
		props.remove(key);
	}
}
