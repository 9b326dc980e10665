/*
 * Checks the registration intent that HostApp.install returns for this package: package name, app
 * name and description from resources, activity and receiver class names, and format version 2.0.
 */
package com.almevex.app.action.livewallpaper.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import com.gclue.tpon.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BloccoLiveWallpaperInstallerTest {
	@Test
	public void hostInstallBroadcastRegistersThePlugIn() {
		Context context = RuntimeEnvironment.getApplication();
		Intent registration = new HostApp(context).install(context.getPackageName());
		// A null registration fails here, before any extra is read.
		assertNotNull(registration);
		assertEquals(context.getPackageName(), registration.getStringExtra("PKGNAME"));
		assertEquals(context.getString(R.string.app_name), registration.getStringExtra("APPNAME"));
		// The activity and receiver are given by simple class name, without their package.
		assertEquals("BloccoLiveWallpaperActivity", registration.getStringExtra("ACTNAME"));
		assertEquals("BloccoLiveWallpaperReceiver", registration.getStringExtra("RECNAME"));
		assertEquals(context.getString(R.string.description), registration.getStringExtra("INTRO"));
		assertEquals("2.0", registration.getStringExtra("FORMAT_VERSION"));
	}
}
