/*
 * Runs the live wallpaper engine against a 240 by 400 bitmap and reads pixels to check what it
 * draws: the room, the cat walking and turning, the white balloon, and animation frames after an
 * output broadcast. Time moves by idling the main looper 300 ms per frame, preferences go into the
 * default shared preferences before show, and touch events go straight to the engine. A downloaded
 * form is set up by copying files from stubs/download into the app's data directory and recording
 * the form in the growth record.
 */
package com.almevex.app.action.livewallpaper.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.app.action.livewallpaper.assets.cat.CatKitten;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;
import com.almevex.app.action.livewallpaper.db.IgDatabase;
import com.almevex.app.action.livewallpaper.util.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BloccoLiveWallpaperTest {
	/**
	 * CAT_Y is two thirds down the screen: 400 * 2 / 3 is 800 / 3, which integer division makes
	 * 266.
	 */
	private static final int W = 240, H = 400, CAT_Y = H * 2 / 3;
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private BloccoLiveWallpaper.CatEngine engine;
	private BitmapHolder holder;

	private void show() {
		// Calls the engine in the order the system would: create, surface created, surface changed
		// to W by H, then visible.
		engine = (BloccoLiveWallpaper.CatEngine) Robolectric.setupService(BloccoLiveWallpaper.class).onCreateEngine();
		holder = new BitmapHolder(W, H);
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 0, W, H);
		engine.onVisibilityChanged(true);
	}

	private void tick(int frames) {
		// Takes 300 ms as one frame, so tick(3) runs 900 ms of main-looper time and the frames
		// posted within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300L * frames));
	}

	private void set(String key, boolean on) {
		// commit writes synchronously, so the engine sees the value at once.
		prefs.edit().putBoolean(key, on).commit();
	}

	/** The adult form's download unpacked, as the growing game leaves it. */
	private void download(int form, boolean reversed) throws Exception {
		// Copies each file in stubs/download into dataDir/cat<form>, leaving out names containing
		// reverse unless reversed is true, then records form as comstamp6.
		File dir = new File(app.getApplicationInfo().dataDir, "cat" + form);
		dir.mkdirs();
		for (File f : new File("stubs/download").listFiles()) {
			if (f.isFile() && (reversed || !f.getName().contains("reverse"))) {
				Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
			}
		}
		GrowDatabase.putDatabase(app);
		GrowData data = GrowDatabase.getDatabese(app);
		data.comstamp6 = form;
		GrowDatabase.updateDatabase(app, data);
	}

	private int catLeft() {
		// Takes pixel (0, CAT_Y) as the room colour and returns the first x on that row that
		// differs, the cat's left edge, or -1 when the row is uniform.
		int room = holder.bitmap.getPixel(0, CAT_Y);
		for (int x = 0; x < W; x++) {
			if (holder.bitmap.getPixel(x, CAT_Y) != room) return x;
		}
		return -1;
	}

	private int whites() {
		int n = 0;
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				// Only pure white counts; these tests treat any white pixel as the balloon, so
				// zero means none is drawn.
				if (holder.bitmap.getPixel(x, y) == Color.WHITE) n++;
			}
		}
		return n;
	}

	private static void assertNear(int expected, int actual) {
		// Sums the red, green and blue differences, ignoring alpha, and passes under 24 to allow
		// for scaling and blending. Example: 0xFF102030 and 0xFF112233 differ by 1 + 2 + 3 = 6.
		assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual),
				Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
	}

	/** The pixel at the cat's middle is one of the kitten's frames of that animation. */
	private void assertKitten(int array) {
		// Samples the cat's middle and compares it with pixel (16, 16) of the first two frames of
		// that asset array, so either frame of the animation passes.
		int pixel = holder.bitmap.getPixel(W / 2, CAT_Y);
		Bitmap[] frames = BitmapUtil.getSmallAssetsDatas(app, array);
		assertTrue(pixel == frames[0].getPixel(16, 16) || pixel == frames[1].getPixel(16, 16));
	}

	private void touch(int action, long time, int x, int y) {
		engine.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	@Test
	public void drawsTheRoomAndACatThatWalksAndTurnsAtTheEdge() {
		set("words_pref_enable", false);
		show();
		assertNotNull(GrowDatabase.getDatabese(app));
		assertNear(BitmapFactory.decodeResource(app.getResources(), R.drawable.catwallpaper).getPixel(1, 1),
				holder.bitmap.getPixel(1, 1));
		// The cat first walks left, so its left edge moves left after one frame; after 30 more
		// frames it has turned at the edge and the edge moves right.
		int x = catLeft();
		tick(1);
		assertTrue(catLeft() < x);
		tick(30);
		x = catLeft();
		tick(1);
		assertTrue(catLeft() > x);
	}

	@Test
	public void standsWithoutABalloonWhenMoveAndWordsAreOff() {
		set("move_pref_enable", false);
		set("words_pref_enable", false);
		show();
		int x = catLeft();
		tick(3);
		// With move off the cat stays on the stopped front frames, and with words off no balloon
		// is drawn.
		assertEquals(x, catLeft());
		assertKitten(R.array.cat_front_stop1);
		assertEquals(0, whites());
	}

	@Test
	public void wallpaperSettingPutsTheCatInItsFormsRoom() throws Exception {
		// Form 4 with reversed frames; with the wallpaper preference on, the background comes from
		// background4.png.
		download(4, true);
		set("wallpaper_pref_enable", true);
		show();
		assertNear(BitmapFactory.decodeStream(new FileInputStream("stubs/download/background4.png")).getPixel(1, 1), holder.bitmap.getPixel(1, 1));
		set("wallpaper_pref_enable", false);
		// Hiding and showing again must pick up the changed preference and bring back the built-in
		// room.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertNear(BitmapFactory.decodeResource(app.getResources(), R.drawable.catwallpaper).getPixel(1, 1),
				holder.bitmap.getPixel(1, 1));
	}

	@Test
	public void outputBroadcastPlaysTheChosenAnimationOnceWhenAnimeIsOn() {
		set("move_pref_enable", false);
		set("words_pref_enable", false);
		show();
		// BID 0 shows the cat_maila1 frames on the next frame and the stopped frames two frames
		// later, so it played once.
		app.sendBroadcast(new Intent(BloccoLiveWallpaper.OUTPUT).putExtra("BID", 0));
		tick(1);
		assertKitten(R.array.cat_maila1);
		tick(2);
		assertKitten(R.array.cat_front_stop1);
		set("anime_pref_enable", false);
		app.sendBroadcast(new Intent(BloccoLiveWallpaper.OUTPUT).putExtra("BID", 0));
		// With anime off the same broadcast changes nothing.
		tick(1);
		assertKitten(R.array.cat_front_stop1);
	}

	/** Taps the balloon (its first white pixel) and returns what the tap started. */
	private Intent tapBalloon(long t) {
		// Scans row by row for the first white pixel and taps 2 pixels right of and below it, up
		// 50 ms after down; returns null when the tap started no activity.
		int x = -1, y = 0;
		for (int i = 0; x < 0 && i < W * H; i++) {
			if (holder.bitmap.getPixel(i % W, i / W) == Color.WHITE) { x = i % W; y = i / W; }
		}
		assertTrue(x >= 0);
		touch(MotionEvent.ACTION_DOWN, t, x + 2, y + 2);
		touch(MotionEvent.ACTION_UP, t + 50, x + 2, y + 2);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void balloonShowsTheNewestRowAndATapListsItsLinks() {
		String comment = "新着 http://example.com/a\nmail a@example.com";
		// A row of format 16384 whose comment holds one URL and one mail address, stored before
		// the engine starts.
		IgDatabase.putDatabase(app, null, comment, "2", "16384", "com.gclue.tpon");
		show();
		long t = SystemClock.uptimeMillis();
		Intent link = tapBalloon(t);
		assertEquals(LinkDialog.class.getName(), link.getComponent().getClassName());
		assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(16384, link.getIntExtra("format", -1));
		// Three names: the URL, the mailto link, then the fuller label.
		assertEquals(3, link.getIntExtra("size", 0));
		assertEquals("http://example.com/a", link.getStringExtra("name0"));
		assertEquals("mailto:a@example.com", link.getStringExtra("name1"));
		assertEquals(app.getString(R.string.fuller), link.getStringExtra("name2"));
		assertEquals(comment, link.getStringExtra("full_message"));

		set("touch_pref_enable", false);
		// With touch off the same tap starts nothing.
		assertNull(tapBalloon(t + 1000));
	}

	/** By the row's format, the links that LinkDialog names follow those found in the comment. */
	@Test
	public void eachFormatOffersItsOwnLinks() {
		// Each row is format, comment, then the expected names in order; size is row.length - 1
		// since the fuller entry follows them, so the phone row gives 2.
		String[][] rows = {
			{ "131072", "自宅\n03-1234-5678\n", "tel:03-1234-5678" },
			{ "2", "東京都千代田区\n", "geo:0,0?q=東京都千代田区" },
			{ "4194304", "42\nmike 2008.08.27 22:08\n@mike #cat\n", "@mike", "#cat", LinkDialog.TWITTERS + "mike" },
			{ "32", "a@example.com\n件名\n", "mailto:a@example.com", LinkDialog.MAILS, LinkDialog.GMAILS },
			{ "128", "https://www.google.com/calendar/event?eid=1\nタイトル:会議\n", "https://www.google.com/calendar/event?eid=1", LinkDialog.CALENDARS },
		};
		set("move_pref_enable", false);
		show();
		long t = SystemClock.uptimeMillis();
		for (String[] row : rows) {
			IgDatabase.putDatabase(app, null, row[1], "2", row[0], "com.gclue.tpon");
			// The broadcast and one tick let the balloon show the newly stored row.
			app.sendBroadcast(new Intent(BloccoLiveWallpaper.OUTPUT));
			tick(1);
			Intent link = tapBalloon(t += 1000);
			assertEquals(row[0], row.length - 1, link.getIntExtra("size", 0));
			for (int i = 2; i < row.length; i++) {
				assertEquals(row[i], link.getStringExtra("name" + (i - 2)));
			}
			assertEquals(app.getString(R.string.fuller), link.getStringExtra("name" + (row.length - 2)));
		}
	}

	@Test
	public void doubleTapOnTheCatOpensTheCatLauncher() {
		set("move_pref_enable", false);
		show();
		long t = SystemClock.uptimeMillis();
		// Two taps on the cat's middle, 150 ms apart from down to down, count as a double tap.
		touch(MotionEvent.ACTION_DOWN, t, W / 2, CAT_Y);
		touch(MotionEvent.ACTION_UP, t + 50, W / 2, CAT_Y);
		touch(MotionEvent.ACTION_DOWN, t + 150, W / 2, CAT_Y);
		touch(MotionEvent.ACTION_UP, t + 200, W / 2, CAT_Y);
		assertEquals("com.almevex.app.action.livewallpaper.launcher.MiniAppView",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutARowAnAdultFormSaysTheForm0LineForTheUsersSex() throws Exception {
		download(5, true);
		set("your_sex", false);
		show();
		// With no history row, form 5 and your_sex false, the engine's line must start with the
		// expected greeting and a balloon is drawn.
		assertTrue(engine.line, engine.line.startsWith("おじょうさま、"));
		assertTrue(whites() > 0);
	}

	@Test(expected = IllegalStateException.class)
	public void downloadDatasThrowWhenTheFormIsNotDownloaded() {
		// Form 7 is never downloaded, so reading its frames must throw.
		BitmapUtil.getDownloadDatas(app, R.array.cat_front_walk, 7);
	}

	@Test
	public void rightWalkMirrorsTheSideWalkWhenNoReversedFramesCameDown() throws Exception {
		download(6, false);
		// Form 6 came down without reversed files, yet the right walk still has two frames.
		assertEquals(2, CatFactory.createCat(app, 6, CatKitten.CAT_RIGHT).length);
		Bitmap b = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		b.setPixel(0, 0, Color.RED);
		b.setPixel(1, 0, Color.BLUE);
		// reverse mirrors horizontally: on a 2-pixel bitmap, red then blue becomes blue then red.
		Bitmap r = BitmapUtil.reverse(b);
		assertEquals(Color.BLUE, r.getPixel(0, 0));
		assertEquals(Color.RED, r.getPixel(1, 0));
	}
}
