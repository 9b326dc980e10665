/*
 * Drives the plug-in's settings screen through a HostApp helper under Robolectric: picking an
 * input, choosing a cat through a picker and a preview activity, saving, cancelling, reopening in
 * edit mode, and checking that a saved command reaches the receiver. Results between activities
 * are passed by hand: a test starts the child activity the shadow recorded, clicks its button,
 * then hands the child's result code and intent back to the caller. Buttons are found by their
 * exact label text.
 */
package com.almevex.app.action.livewallpaper.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevex.app.action.livewallpaper.anime.AnimationActivity;
import com.almevex.app.action.livewallpaper.anime.SelectAnimationActivity;
import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.app.action.livewallpaper.condition.IgData;
import com.almevex.app.action.livewallpaper.db.IgDatabase;
import com.almevex.plugin.BloccoActionManager;
import com.gclue.tpon.HostApp;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The ja qualifier makes string resources resolve to Japanese, which the literal labels passed to
 * find must match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class BloccoLiveWallpaperActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new test instance, and so a new HostApp, for each test method.
	 */
	private final HostApp host = new HostApp(context);

	@Before
	public void install() {
		// Runs before every test, so each one starts with this app's package installed with the
		// host.
		host.install(context.getPackageName());
	}

	@Test
	public void settingsPickInputAndCharacterThenSaveReturnsTheCommand() throws Exception {
		Activity screen = host.openSettings();
		// The title and the cancel label must be on screen before any choice is made.
		assertNotNull(find(screen.getWindow().getDecorView(), context.getString(R.string.app_name)));
		assertNotNull(find(screen.getWindow().getDecorView(), "キャンセル"));

		screen.findViewById(R.id.plugin_output_app_livewallpaper_main_input_button).performClick();
		// After the input button is clicked the host answers with its clock input, whose display
		// name then appears in pipeResultIg.
		host.pickInput(screen, HostApp.Input.clock());
		assertEquals("現在時刻", ((TextView) screen.findViewById(R.id.pipeResultIg)).getText().toString());

		screen.findViewById(R.id.plugin_output_app_livewallpaper_main_char_button).performClick();
		// The character button must have started an activity for result; the request is kept so
		// the picker's result can be delivered back to it later.
		ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
		Activity picker = run(toPicker.intent);
		GridView grid = (GridView) picker.findViewById(R.id.gridView);
		// The grid offers one cell for each notify icon that CatFactory returns.
		assertEquals(CatFactory.getCatNotifyIcons(context).length, grid.getAdapter().getCount());
		// populateItems lays out the grid's children so getChildAt(2) returns a real view for the
		// third cell.
		shadowOf(grid).populateItems();
		// Position 2 and id 2 choose the third cat; the checks below expect that icon shown and
		// BID saved as "2".
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		ShadowActivity.IntentForResult toPreview = shadowOf(picker).getNextStartedActivityForResult();
		Activity preview = run(toPreview.intent);
		assertNotNull(((ImageView) preview.findViewById(R.id.nowAnimation)).getDrawable());
		preview.findViewById(R.id.confirmOK).performClick();
		// The preview's result reaches the picker first, and the picker must then be finishing for
		// the second deliver to pass its result on to the settings screen.
		deliver(picker, toPreview, preview);
		deliver(screen, toPicker, picker);
		// sameAs compares pixels, so the shown bitmap must equal the third notify icon, not merely
		// be some drawable.
		assertTrue(CatFactory.getCatNotifyIcons(context)[2].sameAs(shown(screen)));

		find(screen.getWindow().getDecorView(), "保存").performClick();
		// The command the save left with the host is read back through a new BloccoActionManager
		// to check its fields.
		assertTrue(host.keepResult(screen));
		BloccoActionManager saved = new BloccoActionManager(context);
		saved.setIntent(new Intent().putExtra("COMMAND", host.savedCommand()));
		// The command keeps the input's own command under data, its display name under inputname
		// and the picked position as the string BID.
		assertEquals(HostApp.Input.clock().command(), saved.getCommand("data"));
		assertEquals("現在時刻", saved.getCommand("inputname"));
		assertEquals("2", saved.getCommand("BID"));
	}

	@Test
	public void saveWithoutInputWarnsAndCancelReturnsNothing() throws Exception {
		Activity screen = host.openSettings();
		// With no input picked, saving must refuse: a warning toast, and the screen stays open.
		find(screen.getWindow().getDecorView(), "保存").performClick();
		assertEquals(context.getString(R.string.plugin_setting_not_complete), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// Cancel finishes the screen with nothing kept, so the host has no saved command.
		find(screen.getWindow().getDecorView(), "キャンセル").performClick();
		assertTrue(screen.isFinishing());
		assertFalse(host.keepResult(screen));
		assertNull(host.savedCommand());
	}

	@Test
	public void editModeShowsTheSavedInputAndCharacterAndSavesTheSameCommand() throws Exception {
		Activity first = host.openSettings();
		first.findViewById(R.id.plugin_output_app_livewallpaper_main_input_button).performClick();
		host.pickInput(first, HostApp.Input.clock());
		first.findViewById(R.id.plugin_output_app_livewallpaper_main_char_button).performClick();
		// Instead of running the picker, the settings screen is handed a picker result directly:
		// BID "1" with IS_ENEMY false.
		shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("BID", "1").putExtra("IS_ENEMY", false));
		find(first.getWindow().getDecorView(), "保存").performClick();
		assertTrue(host.keepResult(first));
		String command = host.savedCommand();

		// A second openSettings finds the saved command, so the screen starts in edit mode showing
		// the clock input and notify icon 1, the one for BID "1".
		Activity edit = host.openSettings();
		assertEquals("現在時刻", ((TextView) edit.findViewById(R.id.pipeResultIg)).getText().toString());
		assertTrue(CatFactory.getCatNotifyIcons(context)[1].sameAs(shown(edit)));
		find(edit.getWindow().getDecorView(), "保存").performClick();
		assertTrue(host.keepResult(edit));
		// Saving without changes must give back exactly the first command string.
		assertEquals(command, host.savedCommand());
	}

	@Test
	public void savedSettingsLetTheHostsOutputReachTheReceiver() throws Exception {
		Activity screen = host.openSettings();
		screen.findViewById(R.id.plugin_output_app_livewallpaper_main_input_button).performClick();
		// A text input carries its own value, and the screen shows that value rather than a fixed
		// name.
		host.pickInput(screen, HostApp.Input.text("ごはんの時間"));
		assertEquals("ごはんの時間", ((TextView) screen.findViewById(R.id.pipeResultIg)).getText().toString());
		screen.findViewById(R.id.plugin_output_app_livewallpaper_main_char_button).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("BID", "3"));
		find(screen.getWindow().getDecorView(), "保存").performClick();
		assertTrue(host.keepResult(screen));

		// The host sends its output with the saved command; the receiver stores a history row and
		// broadcasts to the wallpaper.
		host.sendOutput();
		// The first row returned by getDatabese holds the text and type 8192, the type text items
		// get.
		IgData row = IgDatabase.getDatabese(context, null, 10).get(0);
		assertTrue(row.comment, row.comment.contains("ごはんの時間"));
		assertEquals("8192", row.type);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent output = sent.get(sent.size() - 1);
		assertEquals("com.almevex.action.livewallpaper.cat.OUTPUT", output.getAction());
		// BID was saved as the string "3" but arrives in the broadcast as the int 3.
		assertEquals(3, output.getIntExtra("BID", -1));
	}

	@Test
	public void optionInputsShowTheirValueOthersNone() {
		BloccoActionManager manager = new BloccoActionManager(context);
		// Text and time inputs return the value they were built with, unchanged even with <, > and
		// &; the clock input has no value and gives null.
		assertEquals("おはよう <猫> & 犬", manager.getOptionValueByCommand(HostApp.Input.text("おはよう <猫> & 犬").command()));
		assertEquals("07:30", manager.getOptionValueByCommand(HostApp.Input.time("07:30").command()));
		assertNull(manager.getOptionValueByCommand(HostApp.Input.clock().command()));
	}

	@Test
	public void previewReturnsTheBidItGotAndCancelLeavesThePictureWithAWarning() throws Exception {
		// The preview is started directly with BID "4" and IS_ENEMY true; confirming returns the
		// same BID but IS_ENEMY false.
		Intent asked = new Intent(context, AnimationActivity.class).putExtra("BID", "4").putExtra("IS_ENEMY", true);
		Activity preview = run(asked);
		preview.findViewById(R.id.confirmOK).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		assertEquals("4", shadowOf(preview).getResultIntent().getStringExtra("BID"));
		assertFalse(shadowOf(preview).getResultIntent().getBooleanExtra("IS_ENEMY", true));

		Activity screen = host.openSettings();
		screen.findViewById(R.id.plugin_output_app_livewallpaper_main_char_button).performClick();
		ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
		// The character button must open SelectAnimationActivity.
		assertEquals(SelectAnimationActivity.class.getName(), toPicker.intent.getComponent().getClassName());
		Activity picker = run(toPicker.intent);
		((GridView) picker.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult toPreview = shadowOf(picker).getNextStartedActivityForResult();
		Activity cancelled = run(toPreview.intent);
		cancelled.findViewById(R.id.confirmCANCEL).performClick();
		deliver(picker, toPreview, cancelled);
		deliver(screen, toPicker, picker);
		// Cancelling the preview travels back through the picker to the settings screen, which
		// shows the back-key warning and keeps no character image.
		assertEquals(context.getString(R.string.output_app_livewallpaper_not_support_backkey), ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) screen.findViewById(R.id.charResult)).getDrawable());
	}

	@SuppressWarnings("unchecked")
	private static Activity run(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void deliver(Activity caller, ShadowActivity.IntentForResult request, Activity finished) {
		// Checking isFinishing first fails the test when the child never called finish, before its
		// result is handed to the caller.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	private static Bitmap shown(Activity screen) {
		// Expects a BitmapDrawable in charResult; with no drawable, getBitmap is called on null
		// and throws.
		return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.charResult)).getDrawable()).getBitmap();
	}

	/** The view under root whose text is exactly that. */
	private static View find(View root, String text) {
		// Any TextView matches, so Buttons count too; the search is depth-first in child order and
		// returns the first match.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when no view in the tree has that text, so assertNotNull can check that a label is
		// present.
		return null;
	}
}
