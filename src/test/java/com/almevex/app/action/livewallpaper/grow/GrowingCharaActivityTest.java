package com.almevex.app.action.livewallpaper.grow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrowingCharaActivityTest {

    private static GrowData record(int now, int exp, int positive, int credit, int form) {
        GrowDatabase.putDatabase(RuntimeEnvironment.getApplication());
        GrowData data = GrowDatabase.getDatabese(RuntimeEnvironment.getApplication());
        data.now = now;
        data.exp = exp;
        data.positive = positive;
        data.comstamp5 = credit;
        data.comstamp6 = form;
        GrowDatabase.updateDatabase(RuntimeEnvironment.getApplication(), data);
        return data;
    }

    private static String text(GrowingCharaActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int heart(GrowingCharaActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Job 1: form, level, exp, credit and five hearts for 7 stamina. */
    @Test
    public void showsTheCatsStatus() {
        record(4, 120, 7, 250, 0);
        GrowingCharaActivity a = Robolectric.setupActivity(GrowingCharaActivity.class);
        assertEquals("チビ", text(a, R.id.cat_title));
        assertEquals("時期：チビ", text(a, R.id.nowTerm));
        assertEquals("Lv.5", text(a, R.id.nowLevel));
        assertEquals("経験値：120", text(a, R.id.nowExp));
        assertEquals("クレジット：250", text(a, R.id.nowCredit));
        assertEquals(R.drawable.hart1, heart(a, R.id.life3));
        assertEquals(R.drawable.hart2, heart(a, R.id.life4));
        assertEquals(R.drawable.hart3, heart(a, R.id.life5));
    }
}
