/*
 * Checks that MiniAppDatabase trims its "launchertb" table when it is read. Thirty rows are
 * inserted, then a single read. The test asserts both the returned list and the table's real row
 * count afterwards.
 */
package com.almevex.app.action.livewallpaper.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;

import com.almevex.app.action.livewallpaper.condition.MiniData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniAppDatabaseTest {
	@Test
	public void readingTheTwentySixthRowDeletesTheRowsBeforeIt() {
		Context ctx = RuntimeEnvironment.getApplication();
		// 30 inserts minus 26 kept leaves 4 to delete, so plan-1 to plan-4 go and plan-5 comes
		// first.
		for (int i = 1; i <= 30; i++) {
			MiniData mini = new MiniData();
			mini.miniappId = "plan-" + i;
			mini.iconId = "ICONID_01";
			mini.title = "アプリ" + i;
			mini.isCheck = true;
			MiniAppDatabase.putDatabase(ctx, mini);
		}
		// the newest 26 come back, oldest first, and the 4 older rows are deleted
		List<MiniData> first = MiniAppDatabase.getDatabese(ctx);
		assertEquals(26, first.size());
		assertEquals("plan-5", first.get(0).miniappId);
		assertEquals("plan-30", first.get(25).miniappId);
		// Counting the table through a fresh helper proves the rows were removed, not just left
		// out of the list.
		assertEquals(26, DatabaseUtils.queryNumEntries(new MiniAppDatabase(ctx).getReadableDatabase(), "launchertb"));
	}
}
