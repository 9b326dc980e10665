/*
 * Drives GrowingCharaActivity's mini app area against a real MiniAppDatabase. The setup gives each
 * test a cat record and the launcher table. save() inserts checked rows the way the launcher does.
 * With HostPackage installed, the tests check what the add button starts and how many LAUNCHER
 * broadcasts it sends. They also check which bitmap each grid cell shows and that confirming
 * delete empties both the table and the grid. Without the host, they check that the grid and
 * buttons are hidden and the description is shown.
 */
package com.almevex.app.action.livewallpaper.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.MiniData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;
import com.almevex.app.action.livewallpaper.db.MiniAppDatabase;
import com.almevex.app.action.livewallpaper.launcher.MiniAppMainActivity;
import com.gclue.tpon.HostPackage;
import com.gclue.tpon.MiniAppProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The mini apps on the game screen: its add button, grid and delete button, with and without the host. */
@RunWith(RobolectricTestRunner.class)
public class GrowingCharaMiniAppTest {
	/**
	 * The application context, shared by the databases and the activities under test.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void aCatIsBeingRaised() {
		// Creates the growth record that the game screen reads on start.
		GrowDatabase.putDatabase(ctx);
		// the game's first visit reads the launcher table, which makes it in the file both share
		MiniAppDatabase.getDatabese(ctx);
	}

	/**
	 * Stores one mini app as chosen (isCheck true), with uid as its miniappId.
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
	 * Builds the adapter's view for a position with no recycled view. It then reads the bitmap
	 * from its R.id.imageview, and the cast fails if the drawable is not a BitmapDrawable.
	 */
	private static Bitmap icon(GridView grid, int position) {
		ImageView image = (ImageView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.imageview);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/**
	 * Robolectric records every broadcast the application sends; this keeps only those with the
	 * cat LAUNCHER action.
	 */
	private List<Intent> launcherBroadcasts() {
		List<Intent> sent = new ArrayList<Intent>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.almevex.action.cat.LAUNCHER".equals(intent.getAction())) {
				sent.add(intent);
			}
		}
		return sent;
	}

	@Test
	public void addButtonOpensTheListAndSendsTheLauncherBroadcastOnTheFirstVisitOnly() {
		// The host must be installed before the activity is set up, since this test expects the
		// add button to work.
		HostPackage.install(ctx);
		GrowingCharaActivity game = Robolectric.setupActivity(GrowingCharaActivity.class);
		game.findViewById(R.id.add_miniapp).performClick();
		assertEquals(MiniAppMainActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// A second click still opens the list, but the count below shows no second broadcast.
		game.findViewById(R.id.add_miniapp).performClick();
		assertEquals(MiniAppMainActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, launcherBroadcasts().size());
	}

	@Test
	public void showsTheSavedMiniAppsAndDeleteConfirmedEmptiesThem() throws Exception {
		HostPackage.install(ctx);
		// An ICONID_110 row is expected to show the host's "plugin_042_64" drawable. An
		// EXTERNAL_ACTIVITY row is expected to show the app's own icon.
		save("plan-mail", "ICONID_110", "メール通知");
		save("plan-cat", MiniAppProvider.EXTERNAL_ACTIVITY, "ねこ");
		GrowingCharaActivity game = Robolectric.setupActivity(GrowingCharaActivity.class);
		GridView grid = (GridView) game.findViewById(R.id.shortcut_layout);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
		// The host's resources come from its package context, and sameAs compares the bitmaps
		// pixel by pixel.
		Resources host = ctx.createPackageContext(HostPackage.PACKAGE, 0).getResources();
		assertTrue(icon(grid, 0).sameAs(BitmapFactory.decodeResource(host,
				host.getIdentifier("plugin_042_64", "drawable", HostPackage.PACKAGE))));
		assertTrue(icon(grid, 1).sameAs(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icon)));

		game.findViewById(R.id.delete_miniapp).performClick();
		// Pressing the dialog's positive button confirms the delete. idle() then runs whatever the
		// click posted to the main looper.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, MiniAppDatabase.getDatabese(ctx).size());
		// The grid is looked up again after the delete.
		grid = (GridView) game.findViewById(R.id.shortcut_layout);
		assertEquals(0, grid.getAdapter().getCount());
		// With no rows left, the delete button is hidden.
		assertEquals(View.GONE, game.findViewById(R.id.delete_miniapp).getVisibility());
	}

	@Test
	public void withoutTheHostTheGridIsHiddenAndTheDescriptionShown() {
		// HostPackage is not installed here, so the saved row must not be shown.
		save("plan-mail", "ICONID_110", "メール通知");
		GrowingCharaActivity game = Robolectric.setupActivity(GrowingCharaActivity.class);
		assertEquals(View.GONE, game.findViewById(R.id.shortcut_layout).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.add_miniapp).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.delete_miniapp).getVisibility());
		TextView desc = (TextView) game.findViewById(R.id.neko_miniapp_desc);
		assertEquals(View.VISIBLE, desc.getVisibility());
		assertEquals(game.getString(R.string.neko_launcher_desc), desc.getText().toString());
	}
}
