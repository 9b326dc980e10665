/*
 * Robolectric tests of FormatManager. It reads a 1.0 record string, setting a numeric format type
 * and a list of typed data, and createOutputData writes that list back. The round-trip test feeds
 * one record of each type from RECORDS and expects the same type code and the identical string
 * back. Other tests cover TimeData written with defaults and the SDK's text form. They also check
 * that a string which is not a record gives FORMAT_TYPE_NONE with no data, and that
 * BloccoOutputManager reads masked record data from its OUTPUT_CMD extra.
 */
package com.almevex.plugin.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almevex.plugin.BloccoInputManager;
import com.almevex.plugin.BloccoOutputManager;
import com.almevex.plugin.format2.data.RssFD;
import com.almevex.plugin.format2.data.TextFD;
import com.almevex.plugin.format2.data.TimeFD;

import android.content.Intent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormatManagerTest {

	/** One 1.0 record of each type that XMLConverter knows, with its type code. */
	private static final Object[][] RECORDS = {
		{ 1, "<rss><title>T1</title><link>http://example.com/1</link><pubDate>P1</pubDate><description>D1</description></rss>"
				+ "<rss><title>T2</title><link>http://example.com/2</link><pubDate>P2</pubDate><description>D2</description></rss>" },
		{ 2, "<location><address>東京都</address><lat>35.6</lat><lon>139.7</lon></location>" },
		{ 8, "<station><name>渋谷</name></station>" },
		{ 32, "<mail><id>m1</id><mdate>2024/01/02</mdate><title>件名</title><main>本文</main></mail>" },
		{ 128, "<schedule><id>s1</id><title>会議</title><intro>週次</intro><year>2024</year><mon>01</mon><day>02</day>"
				+ "<hour>09</hour><min>30</min><address>本社</address></schedule>" },
		{ 1024, "<contact><name>山田</name><nickname>やま</nickname><address>大阪</address><telno>06-1</telno><email>y@example.com</email></contact>" },
		{ 262144, "<geo><lon>139.7</lon><lat>35.6</lat></geo>" },
		{ 16384, "<url><name>例</name><urldata>http://example.com/</urldata></url>" },
		{ 8192, "<text><data>こんにちは</data></text>" },
		{ 32768, "<time><hour>9</hour><min>05</min><sec>00</sec></time>" },
		{ 131072, "<telephone><label>自宅</label><number>03-1</number></telephone>" },
		{ 524288, "<date><year>2024</year><mon>01</mon><day>02</day></date>" },
		{ 1048576, "<datetime><year>2024</year><mon>01</mon><day>02</day><hour>09</hour><min>30</min><sec>15</sec></datetime>" },
		{ 2097152, "<image><name>猫</name><urldata>http://example.com/cat.png</urldata></image>" },
		{ 4194304, "<twitter><account>Cat</account><username>cat</username><tweet>にゃ</tweet><timestamp>T</timestamp>"
				+ "<img>http://example.com/p.png</img></twitter>" },
	};

	@Test
	public void readsEachRecordTypeAndWritesItBack() {
		for (Object[] record : RECORDS) {
			// A new manager for every record keeps type and data from one record out of the next.
			// Each assertion message is the record itself.
			FormatManager manager = new FormatManager();
			manager.setCommand((String) record[1]);
			assertEquals((String) record[1], record[0], manager.getFormatType());
			// The comparison is exact, so element names, order and empty-free values must be
			// written back just as they were read.
			assertEquals((String) record[1], record[1], FormatManager.createOutputData(manager.getFormatType(), manager.getData()));
		}
		FormatManager rss = new FormatManager();
		rss.setCommand((String) RECORDS[0][1]);
		// Two rss elements give two RssFD entries in order, the second with link /2.
		assertEquals(2, rss.getData().size());
		assertEquals("http://example.com/2", ((RssFD) rss.getData().get(1)).getLink());
	}

	@Test
	public void timeDataIsWrittenAsATimeRecord() {
		TimeData time = new TimeData();
		time.hour = "23";
		time.min = "59";
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(time);
		// The seconds are never set, so they are written as 00. An empty list writes "".
		assertEquals("<time><hour>23</hour><min>59</min><sec>00</sec></time>",
				FormatManager.createOutputData(BloccoOutputManager.FORMAT_TYPE_TIME, list));
		assertEquals("", FormatManager.createOutputData(BloccoOutputManager.FORMAT_TYPE_TIME, new ArrayList<Object>()));
	}

	/** Text as the SDK writes it, from a String and from an Object, reads back as one TextFD. */
	@Test
	public void sdkTextIsWrittenAndReadAsText() {
		for (String written : new String[] { BloccoInputManager.createOutputData(BloccoInputManager.FORMAT_TYPE_TEXT, "雨"),
				BloccoInputManager.createOutputData(BloccoInputManager.FORMAT_TYPE_TEXT, (Object) "雨") }) {
			// The SDK writes text as a bare text element, not the text/data form in RECORDS.
			// FormatManager must accept both.
			assertEquals("<text>雨</text>", written);
			FormatManager manager = new FormatManager();
			manager.setCommand(written);
			assertEquals(BloccoInputManager.FORMAT_TYPE_TEXT, manager.getFormatType());
			assertEquals("雨", ((TextFD) manager.getData().get(0)).getText());
		}
	}

	@Test
	public void whatIsNotAOneZeroRecordGivesNoneAndNoData() {
		// Plain text and unknown roots such as status or other both give FORMAT_TYPE_NONE and an
		// empty data list.
		for (String command : new String[] { "plain text", "<status><value>1</value></status>", "<other>1</other>" }) {
			FormatManager manager = new FormatManager();
			manager.setCommand(command);
			assertEquals(command, BloccoOutputManager.FORMAT_TYPE_NONE, manager.getFormatType());
			assertTrue(command, manager.getData().isEmpty());
		}
	}

	@Test
	public void outputManagerReadsTheHostsOneZeroDataThroughIt() {
		BloccoOutputManager output = new BloccoOutputManager(RuntimeEnvironment.getApplication());
		Intent intent = new Intent();
		intent.putExtra("OUTPUT_CMD", "<output><data>0lt0time0gt00lt0hour0gt070lt0/hour0gt00lt0min0gt030"
				+ "0lt0/min0gt00lt0sec0gt000lt0/sec0gt00lt0/time0gt0</data></output>");
		// setOutput reads the OUTPUT_CMD extra. getCommand("data") returns the masked inner
		// string, and parseOutputCommand unmasks and parses it, so min reads 30.
		output.setOutput(intent);
		assertEquals(BloccoOutputManager.FORMAT_TYPE_TIME, output.parseOutputCommand(output.getCommand("data")));
		assertEquals("30", ((TimeFD) output.getData().get(0)).getMin());
	}
}
