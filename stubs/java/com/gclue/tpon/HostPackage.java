package com.gclue.tpon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;

/**
 * Stand-in for installing the host app (com.gclue.tpon, BloccoBaseManager.BLOCCO_PKG) on the
 * device: its package, with the version (56; the mini-app list needs 56 or more) and resources of
 * stubs/host, which aapt builds into host.ap_ (the build passes its path as the system property
 * host.apk), and its mini-app provider. Tests and the start call install() first.
 */
public final class HostPackage {
	public static final String PACKAGE = "com.gclue.tpon";

	private HostPackage() {
	}

	public static void install(Context context) {
		String apk = System.getProperty("host.apk");
		if (apk == null || !new java.io.File(apk).isFile()) {
			throw new IllegalStateException("host.apk not built: " + apk);
		}
		// package name and versionCode come from stubs/host/AndroidManifest.xml
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk, 0);
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.sourceDir = apk;
		info.applicationInfo.publicSourceDir = apk;
		shadowOf(context.getPackageManager()).installPackage(info);
		Robolectric.setupContentProvider(MiniAppProvider.class, MiniAppProvider.AUTHORITY);
	}
}
