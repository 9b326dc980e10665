/*
 * Turns each of the three install broadcasts into a row of the matching plug-in table and ignores
 * any other action. It copies the intent extras into ContentValues, then adds the developer, UI
 * and format fields and the package's installed versionName, which is empty when the lookup fails.
 * It deletes any row with the same package before inserting, so a package keeps a single row.
 */
package com.gclue.tpon;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.almevex.plugin.resource.Plugins;

/**
 * Stand-in for the host app's receivers of the plug-ins' install broadcasts
 * (com.almevex.main.INPUT_INSTALL / EVENT_INSTALL / OUTPUT_INSTALL): each registration becomes a
 * row of PluginDataProvider's inputs, events or actions table; a package that installs again
 * replaces its row.
 */
public class PluginInstallReceiver extends BroadcastReceiver {
    public static final String INPUT_INSTALL = "com.almevex.main.INPUT_INSTALL";
    public static final String EVENT_INSTALL = "com.almevex.main.EVENT_INSTALL";
    public static final String OUTPUT_INSTALL = "com.almevex.main.OUTPUT_INSTALL";

    public static IntentFilter filter() {
        IntentFilter filter = new IntentFilter(INPUT_INSTALL);
        filter.addAction(EVENT_INSTALL);
        filter.addAction(OUTPUT_INSTALL);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ContentValues v = new ContentValues();
        String time = Long.toString(System.currentTimeMillis());
        if (INPUT_INSTALL.equals(intent.getAction())) {
            String pkg = intent.getStringExtra("PACKAGE_NAME");
            v.put("name", intent.getStringExtra("APPLICATION_NAME"));
            v.put("pkgname", pkg);
            v.put("pname", intent.getStringExtra("APPLICATION_NAME"));
            v.put("process", "0");
            v.put("activity", intent.getStringExtra("ACTIVITY_NAME"));
            v.put("service", intent.getStringExtra("SERVICE_NAME"));
            v.put("command", "");
            v.put("informat", intent.getStringExtra("IN_FORMAT"));
            v.put("outformat", intent.getStringExtra("OUT_FORMAT"));
            v.put("invoke", intent.getStringExtra("INVOKE_TYPE"));
            v.put("intro", intent.getStringExtra("INTRO"));
            v.put("url", intent.getStringExtra("URL"));
            register(context, Plugins.Input.CONTENT_URI, "pkgname", pkg, v, intent);
        } else if (EVENT_INSTALL.equals(intent.getAction())) {
            String pkg = intent.getStringExtra("PKGNAME");
            putCommon(v, intent, pkg, time);
            v.put("service", intent.getStringExtra("SERNAME"));
            v.put("outputFormat", intent.getIntExtra("OUTPUT_FORMAT", 0));
            register(context, Plugins.Event.CONTENT_URI, "package", pkg, v, intent);
        } else if (OUTPUT_INSTALL.equals(intent.getAction())) {
            String pkg = intent.getStringExtra("PKGNAME");
            putCommon(v, intent, pkg, time);
            v.put("receiver", intent.getStringExtra("RECNAME"));
            register(context, Plugins.Action.CONTENT_URI, "package", pkg, v, intent);
        }
    }

    private static void putCommon(ContentValues v, Intent intent, String pkg, String time) {
        v.put("name", intent.getStringExtra("APPNAME"));
        v.put("package", pkg);
        v.put("activity", intent.getStringExtra("ACTNAME"));
        v.put("intro", intent.getStringExtra("INTRO"));
        v.put("url", intent.getStringExtra("URL"));
        v.put("type", 1);
        v.put("selectTime", time);
    }

    private static void register(Context context, Uri uri, String pkgColumn, String pkg,
            ContentValues v, Intent intent) {
        v.put("devID", intent.getStringExtra("DEVID"));
        v.put("shareUiXml", intent.getStringExtra("UI_XML"));
        v.put("formatVersion", intent.getStringExtra("FORMAT_VERSION"));
        try {
            v.put("versionName", context.getPackageManager().getPackageInfo(pkg, 0).versionName);
        } catch (Exception e) {
            v.put("versionName", "");
        }
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(uri, pkgColumn + "=?", new String[] { pkg });
        resolver.insert(uri, v);
    }
}
