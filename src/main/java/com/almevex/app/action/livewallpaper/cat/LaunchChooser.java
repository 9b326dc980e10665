/*
 * Opens the system live wallpaper picker, trying the list activity first, then the single picker
 * activity, then the generic set-wallpaper chooser. Whichever one starts, it shows a please-select
 * toast and finishes itself.
 */
package com.almevex.app.action.livewallpaper.cat;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

public class LaunchChooser extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Resources r = getResources();
		Intent intent = null;
		// startActivity throws when the named picker class is not installed, which moves on to the
		// next fallback.
		try {
			intent = new Intent();
			intent.setClassName("com.android.wallpaper.livepicker",
			"com.android.wallpaper.livepicker.LiveWallpaperListActivity");

			startActivity(intent);
			Toast.makeText(LaunchChooser.this, r.getString(R.string.please_select), Toast.LENGTH_LONG).show();
			LaunchChooser.this.finish();
		} catch (Exception e) {
			try {
				intent = new Intent();
				intent.setClassName("com.android.wallpaper.livepicker",
				"com.android.wallpaper.livepicker.LiveWallpaperActivity");

				startActivity(intent);
				Toast.makeText(LaunchChooser.this, r.getString(R.string.please_select), Toast.LENGTH_LONG).show();
				LaunchChooser.this.finish();
			} catch(Exception e2){
				// The implicit set-wallpaper action is the last resort; the system lets the user
				// pick a handler.
				intent = new Intent(Intent.ACTION_SET_WALLPAPER);
				startActivity(intent);
				Toast.makeText(LaunchChooser.this, r.getString(R.string.please_select), Toast.LENGTH_LONG).show();
				LaunchChooser.this.finish();
			}
		}
	}
}
