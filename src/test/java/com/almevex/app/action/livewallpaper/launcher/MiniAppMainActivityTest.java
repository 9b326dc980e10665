/*
 * Robolectric tests of the mini-app picker, driven the way a user drives it. Before each test the
 * host package is installed and AsyncTask work is sent to a paused executor. That work runs only
 * when settle() drains it, so each test waits for the list to load before reading it. Rows are
 * built straight from the ListView's adapter, ticked with performClick, and the Add button is
 * pressed. The tests then check the saved MiniAppDatabase rows, the toast, and the activity's
 * result. The static getIconForExternal is also tested on its own.
 */
package com.almevex.app.action.livewallpaper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.MiniData;
import com.almevex.app.action.livewallpaper.db.MiniAppDatabase;
import com.gclue.tpon.HostPackage;
import com.gclue.tpon.MiniAppProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniAppMainActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Holds every task that AsyncTask submits until runAll is called, so a test decides when
	 * background loading finishes.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void installHost() {
		HostPackage.install(ctx);
		// Must run before any activity starts, or its AsyncTasks would go to the default executor
		// and finish outside the test's control.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/**
	 * The order matters: background tasks run first, so that whatever they post back lands on the
	 * main looper. Idling the main looper then delivers it. Reversed, the list would still be
	 * empty.
	 */
	private void settle() {
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setupActivity takes the activity through create, start and resume, and settle() then lets
	 * the adapter fill before any row is read.
	 */
	private MiniAppMainActivity open() {
		MiniAppMainActivity list = Robolectric.setupActivity(MiniAppMainActivity.class);
		settle();
		return list;
	}

	/**
	 * Passes a null convertView, so every call inflates a new row. Check state read through box()
	 * therefore comes from the adapter's data, not from an earlier view.
	 */
	private static View row(Activity list, int position) {
		ListView view = (ListView) list.findViewById(R.id.miniapp_list_view);
		return view.getAdapter().getView(position, null, view);
	}

	private static CheckBox box(Activity list, int position) {
		return (CheckBox) row(list, position).findViewById(R.id.checkBox);
	}

	/**
	 * Flattens each saved entry to "id|title|icon|check". Assertions can then test whole rows with
	 * contains(), whatever order the database returns them in.
	 */
	private static List<String> saved(Context ctx) {
		List<String> uids = new ArrayList<String>();
		for (MiniData mini : MiniAppDatabase.getDatabese(ctx)) {
			uids.add(mini.miniappId + "|" + mini.title + "|" + mini.iconId + "|" + mini.isCheck);
		}
		return uids;
	}

	@Test
	public void addSavesExactlyTheCheckedMiniApps() {
		// A mini app saved before the list opens, so it shows up ticked and the test can untick
		// it.
		MiniData before = new MiniData();
		before.miniappId = "plan-weather";
		before.iconId = "ICONID_05";
		before.title = "天気予報";
		before.isCheck = true;
		MiniAppDatabase.putDatabase(ctx, before);

		MiniAppMainActivity list = open();
		// newest first: ねこ, メール通知, 天気予報 (saved, so ticked)
		assertFalse(box(list, 0).isChecked());
		assertTrue(box(list, 2).isChecked());
		// Unticks the saved 天気予報 (row 2) and ticks ねこ (row 0) and メール通知 (row 1). Add should leave
		// exactly those two saved and drop 天気予報.
		box(list, 2).performClick();
		box(list, 0).performClick();
		box(list, 1).performClick();
		list.findViewById(R.id.AddButton).performClick();
		settle();

		// A successful Add both reports RESULT_OK and finishes the list.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertTrue(list.isFinishing());
		List<String> now = saved(ctx);
		assertEquals(2, now.size());
		// The external mini app is stored with EXTERNAL_ACTIVITY as its icon id rather than an
		// ICONID_ value.
		assertTrue(now.toString(), now.contains("plan-cat|ねこ|" + MiniAppProvider.EXTERNAL_ACTIVITY + "|true"));
		assertTrue(now.toString(), now.contains("plan-mail|メール通知|ICONID_110|true"));
	}

	@Test
	public void addWithNoneCheckedShowsNoMiniappAndSavesNothing() {
		MiniAppMainActivity list = open();
		list.findViewById(R.id.AddButton).performClick();
		settle();
		assertEquals(list.getString(R.string.no_miniapp), ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
		assertEquals(0, saved(ctx).size());
	}

	@Test
	public void aTwentySixthTickShowsOverMiniappAndStaysOff() {
		// Adds 23 rows through the provider, giving 26 rows with the three the list already shows.
		// Icon ids cycle ICONID_01 to ICONID_09: for i = 10, 1 + 10 % 9 = 2, so ICONID_02.
		for (int i = 0; i < 23; i++) {
			ctx.getContentResolver().insert(MiniAppProvider.CONTENT_URI,
					MiniAppProvider.row("plan-" + i, "アプリ" + i, "ICONID_0" + (1 + i % 9), "", ""));
		}
		MiniAppMainActivity list = open();
		for (int i = 0; i < 25; i++) {
			box(list, i).performClick();
		}
		// Twenty-five ticks raise no toast, so 25 is allowed.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// The 26th tick (row 25) is refused with over_miniapp and stays unticked, so Add saves 25
		// rows.
		box(list, 25).performClick();
		assertEquals(list.getString(R.string.over_miniapp), ShadowToast.getTextOfLatestToast());
		assertFalse(box(list, 25).isChecked());

		list.findViewById(R.id.AddButton).performClick();
		settle();
		assertEquals(25, saved(ctx).size());
	}

	@Test
	public void miniAppsWhoseEventXmlMentionsPluginAreLeftOut() {
		MiniAppMainActivity list = open();
		ListView view = (ListView) list.findViewById(R.id.miniapp_list_view);
		// Only three rows reach the adapter, ordered ねこ, メール通知, 天気予報.
		assertEquals(3, view.getAdapter().getCount());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			titles.add(((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
		}
		assertEquals("[ねこ, メール通知, 天気予報]", titles.toString());
	}

	@Test
	public void externalIconIsItsActivitysIconElseTheBloccoIcon() {
		// EXTERNAL_ACTIVITY resolves to an activity whose icon matches this app's R.drawable.icon.
		assertTrue(MiniAppMainActivity.getIconForExternal(ctx, MiniAppProvider.EXTERNAL_ACTIVITY)
				.sameAs(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icon)));
		// An id naming a component that doesn't exist, and an id with no "package:activity" colon,
		// both fall back to blocco_icon.
		for (String missing : new String[] { "com.example.none:com.example.none.Main", "no-colon" }) {
			assertTrue(missing, MiniAppMainActivity.getIconForExternal(ctx, missing)
					.sameAs(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.blocco_icon)));
		}

		// an icon that is no BitmapDrawable, as adaptive and vector icons are, is drawn into one
		ActivityInfo adaptive = new ActivityInfo();
		adaptive.packageName = "com.example.adaptive";
		adaptive.name = "com.example.adaptive.Main";
		// Any resource id works here: addDrawableResolution maps this package and id to the
		// drawable, so the activity's icon loads as an AdaptiveIconDrawable.
		adaptive.icon = 0x7f020001;
		adaptive.applicationInfo = new ApplicationInfo();
		adaptive.applicationInfo.packageName = adaptive.packageName;
		shadowOf(ctx.getPackageManager()).addOrUpdateActivity(adaptive);
		shadowOf(ctx.getPackageManager()).addDrawableResolution(adaptive.packageName, adaptive.icon,
				new AdaptiveIconDrawable(new ColorDrawable(Color.RED), new ColorDrawable(Color.RED)));
		// Only checks that some bitmap comes back for a non-bitmap icon, not what it looks like.
		assertNotNull(MiniAppMainActivity.getIconForExternal(ctx, "com.example.adaptive:com.example.adaptive.Main"));
	}
}
