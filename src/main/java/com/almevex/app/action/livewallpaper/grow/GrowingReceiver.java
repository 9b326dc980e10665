/*
 * On the RECOVER broadcast, loads the grow record or makes a new one, adds 5 to positive except on
 * the first broadcast since the process started, caps it at 10 and saves it.
 */
package com.almevex.app.action.livewallpaper.grow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;

public class GrowingReceiver extends BroadcastReceiver {
    private static final String TAG = GrowingReceiver.class.getSimpleName();
    private static final boolean DEBUG = false;
    
    /**
     * Static, so it goes back to false when the process restarts; the first broadcast only sets
     * it.
     */
    public static boolean initCat = false;
    
    @Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.almevex.action.livewallpaper.cat.RECOVER")) {
			GrowData data = GrowDatabase.getDatabese(context);
			if (data == null) {
				data = new GrowData();
			}
			
			if (initCat) {
				data.positive += 5;
			}
			// Example: positive 7 becomes 12 and is clamped to 10; the cap applies even when
			// nothing was added.
			if (data.positive >= 10) {
				data.positive = 10;
			}
			initCat = true;
			
			GrowDatabase.updateDatabase(context, data);
 		}
 	}
}
