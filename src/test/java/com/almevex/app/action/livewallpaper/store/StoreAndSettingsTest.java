/*
 * Robolectric tests of the accessory store and the settings screen, both reached from buttons on
 * GrowingCharaActivity. Each test seeds the game database with GrowingCharaActivityTest.record. It
 * takes the intent the game button started and builds the target activity from that same intent.
 * The store test buys one accessory through StoreActionActivity and checks that the credit and
 * bought flag change and that the store refuses a repeat purchase. The settings test checks which
 * choices persist after OK and after Cancel.
 */
package com.almevex.app.action.livewallpaper.store;

import static com.almevex.app.action.livewallpaper.grow.GrowingCharaActivityTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.db.AccessoryDatabase;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;
import com.almevex.app.action.livewallpaper.grow.GrowingCharaActivity;
import com.almevex.app.action.livewallpaper.preferences.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The store and the settings, opened from the game screen's buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreAndSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts a new game activity on every call, clicks the button, and returns the intent it tried
     * to start; null if nothing was started.
     */
    private Intent openFromGame(int button) {
        GrowingCharaActivity game = Robolectric.setupActivity(GrowingCharaActivity.class);
        game.findViewById(button).performClick();
        return shadowOf(game).getNextStartedActivity();
    }

    /** Clicks the buy button of the store's row and gives what it opened (or null). */
    private static Intent buy(Activity store, int row) {
        GridView grid = (GridView) store.findViewById(R.id.gridView);
        View view = grid.getAdapter().getView(row, null, grid);
        view.findViewById(R.id.bought).performClick();
        return shadowOf(store).getNextStartedActivity();
    }

    /**
     * Reads the message of the most recent AlertDialog, which is how the store explains a refusal.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Job 7: six accessories; with 250 credit the 100P one opens the purchase, which takes the
     * price off and marks it bought; the 800P one and a bought one are refused.
     */
    @Test
    public void storeSellsWhatTheCreditPaysFor() {
        // The 250 seeded here is shown as 所持：250P and becomes 150 in comstamp5 after a 100P
        // purchase.
        record(app, 3, 100, 10, 250, 0);
        Intent storeIntent = openFromGame(R.id.shopBtn);
        Activity store = Robolectric.buildActivity(AccessoryStoreActivity.class, storeIntent).setup().get();
        ListAdapter items = ((GridView) store.findViewById(R.id.gridView)).getAdapter();
        assertEquals(6, items.getCount());
        String[] e = app.getResources().getStringArray(R.array.e);

        // Row 5 is the 800P accessory: 800 is more than the 250 credit, so it opens nothing and
        // shows e[0].
        assertEquals(null, buy(store, 5));
        assertEquals(e[0], dialogMessage());
        // Row 1 costs 100 and is affordable, so it starts the purchase screen with PRICE 100 as an
        // extra.
        Intent purchase = buy(store, 1);
        assertEquals(100, purchase.getIntExtra("PRICE", 0));

        StoreActionActivity action = Robolectric.buildActivity(StoreActionActivity.class, purchase).setup().get();
        assertEquals("所持：250P", ((TextView) action.findViewById(R.id.havePoint)).getText().toString());
        assertEquals("価格：100P", ((TextView) action.findViewById(R.id.costPoint)).getText().toString());
        // Buying takes 250 - 100 = 150 off the credit and sets row 1's buy flag to 1, so both the
        // game and accessory databases change.
        action.findViewById(R.id.buyAnime).performClick();
        assertEquals(app.getString(R.string.buy_ok_message), ShadowToast.getTextOfLatestToast());
        assertEquals(150, GrowDatabase.getDatabese(app).comstamp5);
        assertEquals(1, AccessoryDatabase.getDatabese(app).get(1).buy);

        // A new store built from the same intent re-reads the database. Row 1 is now refused with
        // e[1], so e[0] means too expensive and e[1] means already bought.
        store = Robolectric.buildActivity(AccessoryStoreActivity.class, storeIntent).setup().get();
        assertEquals(null, buy(store, 1));
        assertEquals(e[1], dialogMessage());
    }

    /** Job 8: OK keeps the six choices; Cancel drops a change. */
    @Test
    public void settingsKeepTheirChoicesOnOkOnly() {
        // A zero credit is enough here: only the settings are tested.
        record(app, 0, 0, 10, 0, 0);
        Intent settingIntent = openFromGame(R.id.settingBtn);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
        // With no saved choice, the wallpaper group starts on wallpaper_original.
        assertEquals(R.id.wallpaper_original, ((RadioGroup) settings.findViewById(R.id.wallpaper_enable)).getCheckedRadioButtonId());
        settings.findViewById(R.id.wallpaper_using).performClick();
        settings.findViewById(R.id.words_off).performClick();
        settings.findViewById(R.id.your_woman).performClick();
        settings.findViewById(R.id.prefOk).performClick();
        assertEquals(app.getString(R.string.pref_ok_message), ShadowToast.getTextOfLatestToast());
        // Each getBoolean default below is the opposite of the expected value, so a key that OK
        // failed to write fails the check.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The three clicked choices are stored: wallpaper true, words false, sex false. The other
        // three keys hold true without being clicked.
        assertTrue(prefs.getBoolean(SettingActivity.WALLPAPER_PREF, false));
        assertFalse(prefs.getBoolean(SettingActivity.WORDS_PREF, true));
        assertFalse(prefs.getBoolean(SettingActivity.YOUR_SEX, true));
        assertTrue(prefs.getBoolean(SettingActivity.TOUCH_PREF, false));
        assertTrue(prefs.getBoolean(SettingActivity.ANIME_PREF, false));
        assertTrue(prefs.getBoolean(SettingActivity.MOVE_PREF, false));

        // A new settings screen reflects the saved prefs, so words_off is already checked.
        settings = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup().get();
        assertEquals(R.id.words_off, ((RadioGroup) settings.findViewById(R.id.words_enable)).getCheckedRadioButtonId());
        settings.findViewById(R.id.power_saving_off).performClick();
        settings.findViewById(R.id.prefCancel).performClick();
        assertTrue(settings.isFinishing());
        // After the change and Cancel, TOUCH_PREF still holds the true that OK wrote.
        assertTrue(prefs.getBoolean(SettingActivity.TOUCH_PREF, false));
    }
}
