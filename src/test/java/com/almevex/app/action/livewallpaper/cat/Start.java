package com.almevex.app.action.livewallpaper.cat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gclue.tpon.HostPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: starts the app the way a phone's home screen does and prints what
 * happened. Not a test (surefire's default includes skip it); run it with -Dtest=Start. The host app
 * (stand-in) is installed first; -Dscreen=launcher.MiniAppMainActivity starts that screen instead.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		HostPackage.install(context);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (System.getProperty("screen") != null) {
			launch = new Intent().setClassName(context, "com.almevex.app.action.livewallpaper." + System.getProperty("screen"));
		}
		System.out.println("[start] home screen launches " + launch.getComponent().flattenToShortString());
		Class<? extends Activity> entry = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(entry, launch).setup().get();
		Intent asked = shadowOf(activity).getNextStartedActivity();
		System.out.println("[start] it asked for " + (asked == null ? "nothing" : asked.getComponent() != null
				? asked.getComponent().flattenToShortString() : asked.getAction()));
		System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("[start] finished: " + activity.isFinishing());
		printTexts(activity.getWindow().getDecorView());
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("[start] shows: " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
