package com.almevex.app.action.livewallpaper.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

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
		for (int i = 1; i <= 30; i++) {
			MiniData mini = new MiniData();
			mini.miniappId = "plan-" + i;
			mini.iconId = "ICONID_01";
			mini.title = "アプリ" + i;
			mini.isCheck = true;
			MiniAppDatabase.putDatabase(ctx, mini);
		}
		List<MiniData> first = MiniAppDatabase.getDatabese(ctx);
		assertEquals(26, first.size());
		assertEquals("plan-26", first.get(25).miniappId);
		List<MiniData> after = MiniAppDatabase.getDatabese(ctx);
		assertEquals(5, after.size());
		assertEquals("plan-26", after.get(0).miniappId);
		assertEquals("plan-30", after.get(4).miniappId);
	}
}
