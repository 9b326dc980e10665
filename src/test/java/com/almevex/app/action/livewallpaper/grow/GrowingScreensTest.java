/*
 * Runs the screens the game opens, one after another, with shared state kept in GrowDatabase and
 * the "disprop" preferences. Each test sets the record through GrowingCharaActivityTest.record and
 * calls command() to click one button and pause the game. The intents it returns are fed to
 * GrowingActionActivity, GrowingEvolutionActivity or GrowingFarewellActivity, built from those
 * intents. tick() gives their timers real time, then runs what they posted. Each test reads the
 * database after a step to check what was saved.
 */
package com.almevex.app.action.livewallpaper.grow;

import static com.almevex.app.action.livewallpaper.grow.GrowingCharaActivityTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The screens the game opens: the action, the evolution at level 9 and the farewell at 29. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrowingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets the screens' 300 ms timers tick for the given time, then runs what they posted. */
    private static void tick(int millis) throws InterruptedException {
        // The wait is real time, so the timers fire during it; idle() then runs what they posted
        // to the main looper.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs one command on the game screen, saves it as leaving the screen does, and gives the screens it opened. */
    private Intent[] command(int button) {
        // setup() takes the game through create, start and resume, so its buttons are live.
        ActivityController<GrowingCharaActivity> chara = Robolectric.buildActivity(GrowingCharaActivity.class).setup();
        chara.get().findViewById(button).performClick();
        chara.pause();
        // Each call takes the next started intent, latest first. Index 0 is the last screen opened
        // and index 1 the one before, and an entry is null when fewer were opened.
        Intent latest = shadowOf(chara.get()).getNextStartedActivity();
        return new Intent[] {latest, shadowOf(chara.get()).getNextStartedActivity()};
    }

    /**
     * Job 3 with job 2's action screen: reaching level 9 adds 100 credit; the action screen shows
     * the line, the result and the points, and on leaving opens the evolution to form 1 (more
     * scolding than praise), which is saved.
     */
    @Test
    public void level9EvolvesToTheFormTheCommandsChose() throws Exception {
        // Level 8 with 768 exp, a comstamp4 of 2 and 0 credit. One work command brings it to level
        // 9 (NOW 9) and 0 + 100 = 100 credit.
        GrowData data = record(app, 8, 768, 10, 0, 0);
        data.comstamp4 = 2;
        GrowDatabase.updateDatabase(app, data);
        Intent actionIntent = command(R.id.work)[0];
        assertEquals(9, actionIntent.getIntExtra("NOW", 0));
        assertEquals(100, GrowDatabase.getDatabese(app).comstamp5);

        // The action screen is built from the game's own intent. 1700 ms is long enough for it to
        // show the line, the result and the OK button.
        ActivityController<GrowingActionActivity> action = Robolectric.buildActivity(GrowingActionActivity.class, actionIntent).setup();
        tick(1700);
        GrowingActionActivity a = action.get();
        assertEquals(actionIntent.getStringExtra("MESSAGE"), text(a, R.id.actionMessage));
        assertEquals(actionIntent.getStringExtra("RESULT"), text(a, R.id.nowPointAll));
        // The points read "+" then the POINT extra then "ポイント", for example "+12ポイント".
        assertEquals("+" + actionIntent.getIntExtra("POINT", 0) + "ポイント", text(a, R.id.nowPoint));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonOK).getVisibility());
        a.findViewById(R.id.buttonOK).performClick();
        // Pausing after OK is what opens the evolution screen and saves the new form.
        action.pause();

        Intent evolutionIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(1, evolutionIntent.getIntExtra("LEVEL", 0));
        assertEquals(1, GrowDatabase.getDatabese(app).comstamp6);
        ActivityController<GrowingEvolutionActivity> evolution = Robolectric.buildActivity(GrowingEvolutionActivity.class, evolutionIntent).setup();
        tick(1700);
        assertEquals("まじめに成長しました", text(evolution.get(), R.id.nowPointAll));
        evolution.get().findViewById(R.id.buttonOK).performClick();
        assertTrue(evolution.get().isFinishing());
        // Closing the evolution screen leaves the saved form at 1.
        assertEquals(1, GrowDatabase.getDatabese(app).comstamp6);
    }

    /**
     * Job 5: level 29 (no credit for the last level, exp pinned at 2700) opens the farewell;
     * declining keeps the cat, agreeing starts a new one that keeps the credit, with FIRE_COUNT 0.
     */
    @Test
    public void level29OffersTheFarewell() throws Exception {
        // Level 28 with 2699 exp, 300 credit and form 2. FIRE_COUNT is set to 7 so that its reset
        // to 0 can be seen later.
        record(app, 28, 2699, 10, 300, 2);
        app.getSharedPreferences("disprop", Context.MODE_PRIVATE).edit().putInt("FIRE_COUNT", 7).commit();
        // Index 1: the farewell is the second-latest screen, with one more started after it.
        Intent farewellIntent = command(R.id.work)[1];
        assertEquals(GrowingFarewellActivity.class.getName(), farewellIntent.getComponent().getClassName());
        GrowData cap = GrowDatabase.getDatabese(app);
        assertEquals(29, cap.now);
        // Exp is pinned at 2700 rather than 2699 plus the points, and the credit stays 300.
        assertEquals(2700, cap.exp);
        assertEquals(300, cap.comstamp5);

        // Two farewell screens from one intent share the database. The declining one is checked
        // before the agreeing one presses OK, because that press resets the record.
        GrowingFarewellActivity decline = Robolectric.buildActivity(GrowingFarewellActivity.class, farewellIntent).setup().get();
        GrowingFarewellActivity agree = Robolectric.buildActivity(GrowingFarewellActivity.class, farewellIntent).setup().get();
        // 3200 ms lets the farewell show messages[1] and then the choice layout.
        tick(3200);
        String[] messages = app.getResources().getStringArray(R.array.fawarell_message);
        assertEquals(messages[1], text(agree, R.id.actionMessage));
        assertEquals(View.VISIBLE, agree.findViewById(R.id.farewellLayout).getVisibility());
        decline.findViewById(R.id.farewellCancel).performClick();
        agree.findViewById(R.id.farewell).performClick();
        tick(1700);

        assertEquals("閉じる", text(decline, R.id.buttonOK));
        decline.findViewById(R.id.buttonOK).performClick();
        assertTrue(decline.isFinishing());
        // Declining, and even finishing, leaves the cat at level 29.
        assertEquals(29, GrowDatabase.getDatabese(app).now);

        assertEquals(messages[3], text(agree, R.id.actionMessage));
        // Agreeing and pressing OK starts a new cat: level, exp and form go to 0, credit stays 300
        // and FIRE_COUNT goes back to 0.
        agree.findViewById(R.id.buttonOK).performClick();
        GrowData fresh = GrowDatabase.getDatabese(app);
        assertEquals(0, fresh.now);
        assertEquals(0, fresh.exp);
        assertEquals(0, fresh.comstamp6);
        assertEquals(300, fresh.comstamp5);
        assertEquals(0, app.getSharedPreferences("disprop", Context.MODE_PRIVATE).getInt("FIRE_COUNT", -1));
        // After the reset the farewell opens the evolution screen with messages[4].
        Intent next = shadowOf(agree).getNextStartedActivity();
        assertEquals(GrowingEvolutionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(messages[4], next.getStringExtra("MESSAGE"));
    }
}
