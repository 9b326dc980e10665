package com.gclue.tpon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;

/**
 * Stand-in for installing the host app (com.gclue.tpon, BloccoBaseManager.BLOCCO_PKG) on the
 * device: its package, with the version (56; the mini-app list needs 56 or more) and resources of
 * stubs/host, which aapt builds into host.ap_ (the build passes its path as the system property
 * host.apk), its mini-app provider, its plug-in registry (PluginDataProvider) with the receivers of
 * the plug-ins' install broadcasts (PluginInstallReceiver), and its TPONService for binding. Tests
 * and the start call install() first.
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
		// the plug-in registry, the receivers that fill it, and the service that process plug-ins bind
		Robolectric.setupContentProvider(PluginDataProvider.class, PluginDataProvider.AUTHORITY);
		context.registerReceiver(new PluginInstallReceiver(), PluginInstallReceiver.filter());
		shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(
				new ComponentName(PACKAGE, TPONService.class.getName()),
				Robolectric.setupService(TPONService.class).onBind(new Intent("jp.tpon.PIPE")));
	}
}
