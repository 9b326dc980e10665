/*
 * Robolectric tests of the mini-app launcher grid. Each test starts with the host package
 * installed and two ticked mini apps saved, メール通知 first and ねこ second. The first test checks that
 * the grid shows both rows, that each icon comes from the right source, and that tapping a row
 * starts the host's TransparentActivity with that row's planuid. The second checks that the add
 * button opens MiniAppMainActivity.
 */
package com.almevex.app.action.livewallpaper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.MiniData;
import com.almevex.app.action.livewallpaper.db.MiniAppDatabase;
import com.gclue.tpon.HostPackage;
import com.gclue.tpon.MiniAppProvider;
import com.gclue.tpon.TransparentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiniAppViewTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void installHostAndSave() {
		HostPackage.install(ctx);
		// Saving order is grid order: position 0 is メール通知 and position 1 is ねこ.
		save("plan-mail", "ICONID_110", "メール通知");
		save("plan-cat", MiniAppProvider.EXTERNAL_ACTIVITY, "ねこ");
	}

	/**
	 * Every entry is saved with isCheck true.
	 */
	private void save(String uid, String iconId, String title) {
		MiniData mini = new MiniData();
		mini.miniappId = uid;
		mini.iconId = iconId;
		mini.title = title;
		mini.isCheck = true;
		MiniAppDatabase.putDatabase(ctx, mini);
	}

	/**
	 * Builds a new row view for the position and takes its bitmap. This throws ClassCastException
	 * if the ImageView holds anything other than a BitmapDrawable.
	 */
	private static Bitmap icon(GridView grid, int position) {
		ImageView image = (ImageView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.miniapp_icon);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	@Test
	public void showsTheSavedMiniAppsAndTappingOneStartsTheHostWithItsPlanuid() throws Exception {
		MiniAppView launcher = Robolectric.setupActivity(MiniAppView.class);
		GridView grid = (GridView) launcher.findViewById(R.id.gridViewer);
		assertEquals(2, grid.getAdapter().getCount());
		// ICONID_110 is the host's plugin_042_64; the external one shows its activity's icon
		android.content.res.Resources host = ctx.createPackageContext(HostPackage.PACKAGE, 0).getResources();
		assertTrue(icon(grid, 0).sameAs(BitmapFactory.decodeResource(host,
				host.getIdentifier("plugin_042_64", "drawable", HostPackage.PACKAGE))));
		// The external mini app's icon is its activity's icon, the same R.drawable.icon the picker
		// test expects.
		assertTrue(icon(grid, 1).sameAs(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icon)));

		// Taps position 1, which is ねこ.
		grid.performItemClick(null, 1, 1);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(HostPackage.PACKAGE + "/" + TransparentActivity.CLASS_NAME,
				started.getComponent().flattenToString());
		// Builds the started TransparentActivity from the real intent and reads planuid after
		// create(). This checks the extra as the receiver parses it rather than by key name.
		assertEquals("plan-cat", Robolectric.buildActivity(TransparentActivity.class, started).create().get().planuid);
	}

	@Test
	public void addButtonOpensTheMiniAppList() {
		MiniAppView launcher = Robolectric.setupActivity(MiniAppView.class);
		// Only the component's class is checked, not any extras.
		launcher.findViewById(R.id.add_miniapp).performClick();
		assertEquals(MiniAppMainActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}
}
