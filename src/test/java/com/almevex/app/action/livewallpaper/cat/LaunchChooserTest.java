/*
 * Starts LaunchChooser and checks that it opens the system live wallpaper list, shows the
 * please_select toast and finishes itself.
 */
package com.almevex.app.action.livewallpaper.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchChooserTest {
	@Test
	public void asksForTheLiveWallpaperPickerAndFinishes() {
		LaunchChooser activity = Robolectric.setupActivity(LaunchChooser.class);
		Intent asked = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.wallpaper.livepicker/.LiveWallpaperListActivity",
				asked.getComponent().flattenToShortString());
		assertEquals(activity.getString(R.string.please_select), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
