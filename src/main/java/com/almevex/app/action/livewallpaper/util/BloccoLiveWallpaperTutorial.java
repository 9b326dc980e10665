package com.almevex.app.action.livewallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.plugin.BloccoBaseManager;
import com.almevex.plugin.BloccoGalleryManager;

/**
 * Leads the user to the host app (BloccoBaseManager.BLOCCO_PKG): whether it is installed, its
 * version, its plug-in gallery, or its store page when it is missing.
 */
public class BloccoLiveWallpaperTutorial {

    private BloccoLiveWallpaperTutorial() {}

    /** Whether the host app is installed. */
    public static boolean isInstall(Context context) {
        // Only a missing package gives -1.
        return getAppVersion(context) >= 0;
    }

    /** The host app's versionCode, or -1 when it is not installed. */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(BloccoBaseManager.BLOCCO_PKG, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Opens the host's gallery on this plug-in. */
    public static void launchGallerySearch(Activity activity) {
        // Passes this plug-in's package name and app name to the gallery.
        new BloccoGalleryManager(activity).startPickupActivity(activity,
                activity.getPackageName(), activity.getString(R.string.app_name));
    }

    /** Sends the user to the host app's store page. */
    public static void broadcastMarket(Activity activity) {
        // The market: scheme needs a store app. Without one the start throws, and the error is
        // only logged, with nothing shown.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BloccoBaseManager.BLOCCO_PKG));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
