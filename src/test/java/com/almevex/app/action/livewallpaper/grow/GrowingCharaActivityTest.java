package com.almevex.app.action.livewallpaper.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;

import downloadserver.DownloadServer;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a missing frame decodes to null, as on a phone
public class GrowingCharaActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<GrowingCharaActivity> controller;
    private DownloadServer server;

    @Before
    public void runTasksInline() {
        // the download runs inside execute(); its result is posted to the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        // Only the download test starts a server.
        if (server != null) {
            server.stop();
        }
    }

    /** The growth record as the wallpaper engine makes it, then set to these values. */
    public static GrowData record(Context context, int now, int exp, int positive, int credit, int form) {
        // Makes the default record; only the given fields are then written over it (credit in
        // comstamp5, form in comstamp6).
        GrowDatabase.putDatabase(context);
        GrowData data = GrowDatabase.getDatabese(context);
        data.now = now;
        data.exp = exp;
        data.positive = positive;
        data.comstamp5 = credit;
        data.comstamp6 = form;
        GrowDatabase.updateDatabase(context, data);
        return data;
    }

    private GrowingCharaActivity open() {
        controller = Robolectric.buildActivity(GrowingCharaActivity.class).setup();
        return controller.get();
    }

    private static String text(GrowingCharaActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The resource id the heart was created from, so hearts are compared by id, not by bitmap.
     */
    private static int heart(GrowingCharaActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Job 1: form, level, exp, credit and five hearts for 7 stamina. */
    @Test
    public void showsTheCatsStatus() {
        // The level shown is now + 1: now 4 shows as Lv.5.
        record(app, 4, 120, 7, 250, 0);
        GrowingCharaActivity a = open();
        assertEquals("チビ", text(a, R.id.cat_title));
        assertEquals("時期：チビ", text(a, R.id.nowTerm));
        assertEquals("Lv.5", text(a, R.id.nowLevel));
        assertEquals("経験値：120", text(a, R.id.nowExp));
        assertEquals("クレジット：250", text(a, R.id.nowCredit));
        assertEquals(R.drawable.hart1, heart(a, R.id.life3));
        assertEquals(R.drawable.hart2, heart(a, R.id.life4));
        assertEquals(R.drawable.hart3, heart(a, R.id.life5));
    }

    /**
     * Job 2 and its rules: a command spends its stamina, raises exp, levels up at EXPS[0] with 50
     * credit and sends the line of form 0 when the form has none; one without enough stamina is
     * refused.
     */
    @Test
    public void commandsSpendStaminaRaiseExpAndLevelUp() {
        // Stamina 3 is below scold's 4, so scold is refused; exp 29 plus any praise points reaches
        // EXPS[0], the first level-up.
        record(app, 0, 29, 3, 10, 1);
        GrowingCharaActivity a = open();
        a.findViewById(R.id.scold).performClick();
        assertEquals("体力が4以上必要です", dialogMessage());
        // A refused command starts no screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.praise).performClick();
        Intent action = shadowOf(a).getNextStartedActivity();
        assertEquals(GrowingActionActivity.class.getName(), action.getComponent().getClassName());
        assertEquals("ほめる", action.getStringExtra("COMMAND"));
        // The points vary, so the expected exp and the message array are built from the value
        // sent.
        int point = action.getIntExtra("POINT", 0);
        String[] lines = app.getResources().getStringArray(app.getResources()
                .getIdentifier("comstamp3_exp0_" + point, "array", app.getPackageName()));
        assertTrue(Arrays.asList(lines).contains(action.getStringExtra("MESSAGE")));
        assertEquals(1, action.getIntExtra("NOW", 0));
        // The record is written on pause, so it is read only after it.
        controller.pause();
        GrowData data = GrowDatabase.getDatabese(app);
        // Praise used all 3 stamina; credit is 10 + 50 for the level-up = 60.
        assertEquals(0, data.positive);
        assertEquals(29 + point, data.exp);
        assertEquals(1, data.now);
        assertEquals(60, data.comstamp5);
        assertEquals(1, data.comstamp3);
    }

    /**
     * Job 4, success: level 19 of a form-1 cat with more work than swims and FIRE_COUNT 11 grows
     * to form 5, downloaded from the stand-in server and unpacked into cat5/, then shown.
     */
    @Test
    public void level19DownloadsTheAdultForm() throws Exception {
        // Serves the zipped forms from stubs/download on the port the download is fetched from.
        server = new DownloadServer(new File("stubs/download"), "ZIP_PASSWORD", 8627);
        server.start();
        GrowData data = record(app, 18, 1699, 10, 0, 1);
        data.comstamp1 = 3;
        // Saved again, since record() has already written the row.
        GrowDatabase.updateDatabase(app, data);
        app.getSharedPreferences("disprop", Context.MODE_PRIVATE).edit().putInt("FIRE_COUNT", 11).commit();
        GrowingCharaActivity a = open();
        a.findViewById(R.id.work).performClick();
        // Runs the download's result, which is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        Intent evolution = shadowOf(a).getNextStartedActivity(); // the latest first
        assertEquals(GrowingEvolutionActivity.class.getName(), evolution.getComponent().getClassName());
        // The action screen was started before the evolution.
        assertEquals(GrowingActionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, evolution.getIntExtra("LEVEL", 0));
        assertEquals(5, GrowDatabase.getDatabese(app).comstamp6);
        assertTrue(new File(app.getApplicationInfo().dataDir, "cat5/twit_0.png").isFile());
        // The downloaded zip is removed once unpacked.
        assertFalse(new File(a.getString(R.string.remove_zip)).exists());

        // Title and term are read again on resume, showing the new form.
        controller.pause().resume();
        assertEquals("インテリ", text(a, R.id.cat_title));
        assertEquals("時期：大人", text(a, R.id.nowTerm));
    }

    /**
     * Job 4, failure: with the server down the form-2 cat (form 4 next) stays, the grow button
     * appears, and commands are refused while "isDownloading" is set.
     */
    @Test
    public void failedDownloadShowsTheGrowButtonAndBlocksCommands() {
        // No server runs here, so the download of form 4 fails.
        record(app, 18, 1699, 10, 0, 2);
        GrowingCharaActivity a = open();
        a.findViewById(R.id.work).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, a.findViewById(R.id.growingBtn).getVisibility());
        // The flag stays set after the failure, and commands are refused while it is.
        assertTrue(app.getSharedPreferences("disprop", Context.MODE_PRIVATE).getBoolean("isDownloading", false));
        assertFalse(new File(app.getApplicationInfo().dataDir, "cat4").exists());
        controller.pause().resume();
        // A failed download does not advance the form.
        assertEquals(2, GrowDatabase.getDatabese(app).comstamp6);
        a.findViewById(R.id.work).performClick();
        assertEquals("成長中は育成できません", dialogMessage());
    }

    /** Job 6: the screen sets the alarm to run now and each half hour; each RECOVER after the first adds 5, up to 10. */
    @Test
    public void halfHourAlarmRecoversStamina() throws Exception {
        // A static flag; cleared so the first send below counts as the first RECOVER.
        GrowingReceiver.initCat = false;
        record(app, 0, 0, 3, 0, 0);
        open();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis());
        // 3 stays 3 on the first send, then 3 + 5 = 8, then 8 + 5 = 13 capped at 10.
        int[] expected = {3, 8, 10};
        for (int stamina : expected) {
            // Fires the alarm's PendingIntent as AlarmManager would.
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(stamina, GrowDatabase.getDatabese(app).positive);
        }
    }

    /** Job 9: the advert button opens the host's gallery when it is installed, else its store page. */
    @Test
    public void advertButtonOpensTheGalleryOrTheStore() {
        record(app, 0, 0, 10, 0, 0);
        GrowingCharaActivity a = open();
        assertEquals(app.getResources().getStringArray(R.array.is_blocco)[0], text(a, R.id.bloccoOKBtn));
        a.findViewById(R.id.bloccoOKBtn).performClick();
        // Without the host installed, its store page opens.
        assertEquals("market://details?id=com.gclue.tpon", shadowOf(a).getNextStartedActivity().getDataString());

        PackageInfo host = new PackageInfo();
        host.packageName = "com.gclue.tpon";
        shadowOf(app.getPackageManager()).installPackage(host);
        // Opened again so the host is looked up afresh.
        a = open();
        a.findViewById(R.id.bloccoOKBtn).performClick();
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals("com.almevex.gallery.GalleryPickup", gallery.getAction());
        assertEquals("com.gclue.tpon", gallery.getPackage());
    }
}
