/*
 * Builds each COMMAND the way the settings screen saves one, broadcasts it, and reads the history
 * table memotb back to check how each data format becomes rows. It also checks the rebroadcast to
 * the wallpaper, the growth counter comstamp5 and the FIRE_COUNT preference, which rise again only
 * when the last fire stamp is at least half an hour old. The default time zone is fixed to
 * Asia/Tokyo for each test and restored afterwards.
 */
package com.almevex.app.action.livewallpaper.cat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;
import com.almevex.app.action.livewallpaper.db.IgDatabase;
import com.almevex.plugin.BloccoActionManager;
import com.almevex.plugin.BloccoBaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's output broadcast reaching the receiver through the manifest, as on a phone. */
@RunWith(RobolectricTestRunner.class)
public class BloccoLiveWallpaperReceiverTest {

	private Application context;
	private TimeZone zone;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		zone = TimeZone.getDefault();
		// Item dates are given in UTC and stored in local time: Wed Aug 27 13:08:45 +0000 2008
		// becomes 2008.08.27 22:08, nine hours later, so the zone must be fixed; tearDown restores
		// the old default for other test classes.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		// Creates the growth record whose comstamp5 and firestamp the tests read and rewrite.
		GrowDatabase.putDatabase(context);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** The host sends the COMMAND that the plug-in's setting screen saved, its data filled in. */
	private void hostSends(String data, String bid) {
		// A plain activity saves the manager's command, so COMMAND comes from that activity's
		// result intent just as a setting screen would return it.
		Activity setting = Robolectric.buildActivity(Activity.class).create().get();
		BloccoActionManager manager = new BloccoActionManager(setting);
		manager.setTextCommand("data", data);
		manager.setTextCommand("BID", bid);
		manager.save(setting);
		Intent intent = new Intent(BloccoBaseManager.BLOCCO_ACTION_OUTPUT_ACTION);
		// setPackage limits delivery to this app's receivers.
		intent.setPackage(context.getPackageName());
		intent.putExtra("COMMAND", shadowOf(setting).getResultIntent().getStringExtra("COMMAND"));
		intent.putExtra("EXECUTED_MINIAPP_NAME", "朝のお知らせ");
		context.sendBroadcast(intent);
		// Idling the main looper runs the receiver, and anything it posts, before the test reads
		// the database.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Rows of the history table in insertion order: comment, command, type, package. */
	private List<String[]> rows() {
		// Ordering by rowid gives insertion order, so the last rows are the ones the latest
		// broadcast added.
		Cursor c = new IgDatabase(context).getReadableDatabase().query("memotb",
				new String[] { "comment", "command", "type", "package" }, null, null, null, null, "rowid");
		List<String[]> rows = new ArrayList<String[]>();
		while (c.moveToNext()) {
			rows.add(new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) });
		}
		c.close();
		return rows;
	}

	private static String item(String format, String elements) {
		// Escapes &, then <, then >; & must go first or the & of &lt; would be escaped again.
		// Example: item("Text", "<a>") gives <Text>&lt;a&gt;</Text>.
		return "<" + format + ">" + elements.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + format + ">";
	}

	private void assertLastRows(String type, String... comments) {
		List<String[]> rows = rows();
		for (int i = 0; i < comments.length; i++) {
			// Checks only the last comments.length rows; with 3 rows and 2 comments it checks rows
			// 1 and 2.
			String[] row = rows.get(rows.size() - comments.length + i);
			assertEquals(comments[i], row[0]);
			assertEquals(type, row[2]);
		}
	}

	@Test
	public void eachEntryOfTheHostsDataBecomesAHistoryRowAndTheWallpaperIsTold() {
		hostSends(item("Text", "<item><text>おはよう</text></item>"), "7");
		assertLastRows("8192", "おはよう\n");
		hostSends(item("Rss", "<item><title>News 1</title><link>http://example.com/1</link></item>"
				+ "<item><title>News 2</title><description>cats</description><pubDate>Mon</pubDate></item>"), "7");
		// Each item element becomes one row: the two Rss items give two rows, each present child's
		// text on its own line and missing children skipped.
		assertLastRows("1", "News 1\nhttp://example.com/1\n", "News 2\ncats\nMon\n");
		hostSends(item("Twitter", "<item><createAt>Wed Aug 27 13:08:45 +0000 2008</createAt><id>42</id><name>Tama</name>"
				+ "<profileImgUrl>http://example.com/tama.png</profileImgUrl><screenName>tama</screenName><text>meow</text></item>"), "7");
		// The date follows the screen name as yyyy.MM.dd HH:mm; the image URL goes to the command
		// column and the name to the package column.
		assertLastRows("4194304", "42\ntama 2008.08.27 22:08\nmeow\n");
		String[] tweet = rows().get(rows().size() - 1);
		assertEquals("http://example.com/tama.png", tweet[1]);
		assertEquals("Tama", tweet[3]);
		hostSends(item("Schedule", "<item><title>Vet</title><address>Clinic</address><intro>shots</intro>"
				+ "<startTime>2024/05/02 09:30:00</startTime><endTime>10:00</endTime><uri>u</uri></item>"), "7");
		// The uri line comes first, then each field on its own labelled line in a fixed order.
		assertLastRows("128", "u\nタイトル:Vet\n場所:Clinic\n説明:shots\n開始時刻:2024/05/02 09:30:00\n終了時刻:10:00\n");
		hostSends(item("Mail", "<item><subject>Hi</subject><body>See you</body><dateTime>5/2</dateTime><email>a@example.com</email></item>"), "7");
		assertLastRows("32", "a@example.com\nHi\n5/2\nSee you\n");
		hostSends(item("Url", "<item><name>Cats</name><url>http://example.com/</url></item>"), "7");
		assertLastRows("16384", "Cats\nhttp://example.com/\n");
		hostSends(item("Image", "<item><name>Tama</name><url>http://example.com/t.png</url></item>"), "9");
		assertLastRows("2097152", "Tama\nhttp://example.com/t.png\n");

		// Eight rows: seven sends, with the Rss send giving two.
		assertEquals(8, rows().size());
		List<Intent> sent = shadowOf(context).getBroadcastIntents();
		Intent told = sent.get(sent.size() - 1);
		assertEquals("com.almevex.action.livewallpaper.cat.OUTPUT", told.getAction());
		// The last rebroadcast carries the last send's BID, "9", as an int.
		assertEquals(9, told.getIntExtra("BID", 0));
		// All seven sends come within one half hour, so the counter rose only once.
		assertEquals(1, GrowDatabase.getDatabese(context).comstamp5);
		assertEquals(1, context.getSharedPreferences("disprop", Context.MODE_PRIVATE).getInt("FIRE_COUNT", 0));
	}

	@Test
	public void plainDataIsStoredAsItCameAndAnUnknownFormatAsDataError() {
		hostSends("ごはんの時間", "3");
		hostSends("<Weather>sunny</Weather>", "3");
		List<String[]> rows = rows();
		// Data without a format tag is stored as it came, with type 0.
		assertEquals("ごはんの時間", rows.get(0)[0]);
		assertEquals("0", rows.get(0)[2]);
		// An unknown tag yields a data error row instead of its contents.
		assertEquals("data error", rows.get(1)[0]);
	}

	@Test
	public void theFireCountRisesAgainOnlyAfterHalfAnHour() {
		hostSends(item("Text", "<item><text>1</text></item>"), "1");
		GrowData grow = GrowDatabase.getDatabese(context);
		// 1799000 ms is one second short of 30 minutes, so the next send leaves comstamp5 at 1.
		grow.firestamp = System.currentTimeMillis() - 1799000L;
		GrowDatabase.updateDatabase(context, grow);
		hostSends(item("Text", "<item><text>2</text></item>"), "1");
		assertEquals(1, GrowDatabase.getDatabese(context).comstamp5);
		// 1800000 ms is exactly 30 minutes, so the next send raises comstamp5 and FIRE_COUNT to 2.
		grow.firestamp = System.currentTimeMillis() - 1800000L;
		GrowDatabase.updateDatabase(context, grow);
		hostSends(item("Text", "<item><text>3</text></item>"), "1");
		assertEquals(2, GrowDatabase.getDatabese(context).comstamp5);
		assertEquals(2, context.getSharedPreferences("disprop", Context.MODE_PRIVATE).getInt("FIRE_COUNT", 0));
	}
}
