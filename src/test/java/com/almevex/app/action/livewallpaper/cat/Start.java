package com.almevex.app.action.livewallpaper.cat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gclue.tpon.HostPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: starts the app the way a phone's home screen does and prints what
 * happened, then brings the live wallpaper up as the picker would, draws a few frames and saves
 * the last one as a PNG. Not a test (surefire's default includes skip it); run it with -Dtest=Start.
 * The host app (stand-in) is installed first; -Dscreen=grow.GrowingCharaActivity (a class under
 * com.almevex.app.action.livewallpaper) then starts that screen and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Installed first so the launch and the optional screen see the host app present.
		HostPackage.install(context);
		// Background tasks run inside execute(), so their results wait only on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Null when no launcher activity is declared, which would fail on the next line.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		System.out.println("[start] home screen launches " + launch.getComponent().flattenToShortString());
		run(launch);

		// The picker: the app's wallpaper service, its engine on a 480x800 surface, shown.
		ResolveInfo info = context.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
				.setPackage(context.getPackageName()), PackageManager.GET_META_DATA).get(0);
		System.out.println("[start] the picker lists " + info.serviceInfo.name);
		// setupService runs the service's onCreate before an engine is asked for.
		WallpaperService service = Robolectric.setupService(Class.forName(info.serviceInfo.name).asSubclass(WallpaperService.class));
		WallpaperService.Engine engine = service.onCreateEngine();
		// Frames drawn by the engine land in its bitmap and are counted in posted; the size must
		// match onSurfaceChanged.
		BitmapHolder holder = new BitmapHolder(480, 800);
		// The callbacks in the order the system makes them: create, surface created, size, then
		// visible.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		// Advances the paused main looper 1.5 s so the engine's scheduled draws run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		File png = new File("target/wallpaper.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] wallpaper: " + holder.posted + " frames drawn, the last saved to " + png);
		engine.onVisibilityChanged(false);

		if (System.getProperty("screen") != null) {
			// The property is a class name under the app's base package, e.g.
			// grow.GrowingCharaActivity.
			Intent screen = new Intent().setClassName(context, "com.almevex.app.action.livewallpaper." + System.getProperty("screen"));
			System.out.println("[start] then " + screen.getComponent().flattenToShortString());
			run(screen);
		}
	}

	/**
	 * Sets up one activity fully, then prints the screen it started, the latest toast, whether it
	 * is finishing and its visible texts.
	 */
	private static void run(Intent intent) throws Exception {
		// Clears toasts from an earlier run so the printed toast belongs to this activity.
		ShadowToast.reset();
		Class<? extends Activity> entry = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(entry, intent).setup().get();
		Intent asked = shadowOf(activity).getNextStartedActivity();
		// An implicit intent has no component, so its action is printed instead.
		System.out.println("[start] it asked for " + (asked == null ? "nothing" : asked.getComponent() != null
				? asked.getComponent().flattenToShortString() : asked.getAction()));
		System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("[start] finished: " + activity.isFinishing());
		printTexts(activity.getWindow().getDecorView());
	}

	/**
	 * Depth first over the view tree; buttons print too, being TextViews, but hidden or empty ones
	 * are skipped.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("[start] shows: " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
