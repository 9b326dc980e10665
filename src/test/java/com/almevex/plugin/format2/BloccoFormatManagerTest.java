/*
 * Exercises the format 2.0 library from the outside: FormatData lists are written with
 * createFormatXML, read back with parseFormatXML and the per-type getters, converted to and from
 * 1.0 with XMLConverter, and labelled through FormatUtils and ItemUtils. parseFormatXML returns
 * the parsed format's type bit, 0 for malformed XML or -1 for an unknown element, and the tests
 * check these codes. Most checks use a fresh manager; one reuses a manager to show that each parse
 * replaces the last. Robolectric supplies the string resources that the label checks read.
 */
package com.almevex.plugin.format2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.almevex.plugin.format2.data.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The format 2.0 library as its callers use it: create, parse, 1.0 conversion and labels. */
@RunWith(RobolectricTestRunner.class)
public class BloccoFormatManagerTest {

	/**
	 * One prototype per FormatData subclass, 18 in all; the round-trip test uses only their
	 * classes and builds fresh instances from them.
	 */
	private static final FormatData[] ALL = { new ContactFD(), new DateFD(), new DateTimeFD(),
			new EmailFD(), new GeoFD(), new ImageFD(), new LocationFD(), new MailFD(), new NumberFD(),
			new RssFD(), new ScheduleFD(), new SnsFD(), new StationFD(), new TelFD(), new TextFD(),
			new TimeFD(), new TwitterFD(), new UrlFD() };

	@Test
	public void everyFormatRoundTripsThroughCreateAndParse() throws Exception {
		for (FormatData proto : ALL) {
			Class<?> c = proto.getClass();
			// Requires each format class to have an accessible no-argument constructor.
			FormatData fd = (FormatData) c.newInstance();
			Field[] fields = c.getDeclaredFields();
			// Each declared field gets a value built from its own name and class, such as "text of
			// TextFD", so a value that lands in the wrong field fails the comparison; every
			// declared field must accept a String.
			for (Field f : fields) {
				f.setAccessible(true);
				f.set(fd, f.getName() + " of " + c.getSimpleName());
			}
			ArrayList<FormatData> list = new ArrayList<FormatData>();
			list.add(fd);
			BloccoFormatManager manager = new BloccoFormatManager();
			// One manager writes and another parses, so nothing passes between them except the XML
			// string.
			String xml = new BloccoFormatManager().createFormatXML(list);
			assertEquals(c.getSimpleName(), fd.getFormatType(), manager.parseFormatXML(xml));
			// The getter is found by name, for example getTextData for the format name Text; its
			// list must hold exactly the one parsed item.
			List<?> back = (List<?>) BloccoFormatManager.class.getMethod("get" + fd.getFormatName() + "Data").invoke(manager);
			assertEquals(c.getSimpleName(), 1, back.size());
			for (Field f : fields) {
				assertEquals(f.get(fd), f.get(back.get(0)));
			}
		}
	}

	@Test
	public void createFormatXMLEscapesTheItemsAsTextOfTheFormatElement() {
		TextFD fd = new TextFD();
		fd.setText("a<b&c");
		ArrayList<TextFD> list = new ArrayList<TextFD>();
		list.add(fd);
		String xml = new BloccoFormatManager().createFormatXML(list);
		// The item markup is escaped once as the text of <Text>, so the field's own characters end
		// up escaped twice: '<' becomes &lt; and then &amp;lt;. The empty uri element is still
		// written.
		assertEquals("<Text>&lt;item&gt;&lt;text&gt;a&amp;lt;b&amp;amp;c&lt;/text&gt;&lt;uri&gt;&lt;/uri&gt;&lt;/item&gt;</Text>", xml);
		BloccoFormatManager manager = new BloccoFormatManager();
		manager.parseFormatXML(xml);
		assertEquals("a<b&c", manager.getTextData().get(0).getText());
		// countItem counts items straight from the escaped format XML.
		assertEquals(1, new ItemManager().countItem(xml));
		try {
			// With no items there is nothing to take the element name from, so the call throws
			// instead of writing an empty element.
			new BloccoFormatManager().createFormatXML(new ArrayList<TextFD>());
			fail("an empty list has no format name");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void parseKeepsItemOrderLeavesAbsentElementsNullAndFillsOnlyItsOwnType() {
		BloccoFormatManager manager = new BloccoFormatManager();
		// 1 is the Rss type bit; both escaped items are read in document order.
		assertEquals(1, manager.parseFormatXML("<Rss>&lt;item&gt;&lt;title&gt;News 1&lt;/title&gt;&lt;link&gt;http://example.com/1&lt;/link&gt;&lt;/item&gt;"
				+ "&lt;item&gt;&lt;title&gt;News 2&lt;/title&gt;&lt;/item&gt;</Rss>"));
		ArrayList<RssFD> rss = manager.getRssData();
		assertEquals(2, rss.size());
		assertEquals("News 1", rss.get(0).getTitle());
		assertEquals("http://example.com/1", rss.get(0).getLink());
		assertEquals("News 2", rss.get(1).getTitle());
		// An element missing from an item gives null, not an empty string.
		assertNull(rss.get(1).getLink());
		assertNull(rss.get(0).getDescription());
		// a second parse replaces the first, and a failed one leaves nothing
		assertEquals(8192, manager.parseFormatXML("<Text>&lt;item&gt;&lt;text&gt;hi&lt;/text&gt;&lt;/item&gt;</Text>"));
		assertEquals(1, manager.getTextData().size());
		// The closing tag does not match the opening one, so the parse fails, returns 0 and clears
		// the Text list left by the previous parse.
		assertEquals(0, manager.parseFormatXML("<Text>&lt;item&gt;</Rss>"));
		assertEquals(0, manager.getTextData().size());

		BloccoFormatManager image = new BloccoFormatManager();
		// Item markup inside CDATA is accepted as well as escaped text; 2097152 is the Image type
		// bit.
		assertEquals(2097152, image.parseFormatXML("<Image><![CDATA[<item><name>cat</name><url>http://example.com/c.png</url></item>]]></Image>"));
		assertEquals("http://example.com/c.png", image.getImageData().get(0).getUrl());
		// Only the parsed type's list is filled, even though the item contains a url element.
		assertEquals(0, image.getUrlData().size());
		// An element name that is not a format gives -1, which is distinct from the 0 returned for
		// malformed XML.
		assertEquals(-1, new BloccoFormatManager().parseFormatXML("<Weather>sunny</Weather>"));
	}

	@Test
	public void convert1To2RenamesTheOldElementsAndConvert2To1RenamesThemBack() {
		XMLConverter converter = new XMLConverter();
		// The lowercase 1.0 contact element and its telno child become the 2.0 Contact format,
		// whose phoneNumber holds the number.
		String contact = converter.convert1To2("<contact><name>Tama</name><nickname>T</nickname><address>Tokyo</address><telno>03-1234</telno><email>t@example.com</email></contact>");
		BloccoFormatManager manager = new BloccoFormatManager();
		assertEquals(1024, manager.parseFormatXML(contact));
		assertEquals("03-1234", manager.getContactData().get(0).getPhoneNumber());
		// Converting back reproduces the exact 1.0 string, with the same element names and order.
		assertEquals("<contact><name>Tama</name><nickname>T</nickname><address>Tokyo</address><telno>03-1234</telno><email>t@example.com</email></contact>",
				converter.convert2To1(contact));

		String schedule1 = "<schedule><id>7</id><title>Vet</title><intro>shots</intro><year>2024</year><mon>05</mon><day>02</day><hour>09</hour><min>30</min><address>Clinic</address></schedule>";
		String schedule2 = new XMLConverter().convert1To2(schedule1);
		BloccoFormatManager scheduleManager = new BloccoFormatManager();
		// 128 is the Schedule type bit.
		assertEquals(128, scheduleManager.parseFormatXML(schedule2));
		// The separate 1.0 date fields are joined with seconds added: 2024, 05, 02, 09 and 30 give
		// "2024/05/02 09:30:00".
		assertEquals("2024/05/02 09:30:00", scheduleManager.getScheduleData().get(0).getStartTime());
		// 1.0 has no end time, so the converted schedule carries "unknown".
		assertEquals("unknown", scheduleManager.getScheduleData().get(0).getEndTime());
		assertEquals(schedule1, new XMLConverter().convert2To1(schedule2));

		String tel = new XMLConverter().convert1To2("<telephone><label>Home</label><number>0120</number></telephone>");
		assertEquals("<telephone><label>Home</label><number>0120</number></telephone>", new XMLConverter().convert2To1(tel));
		// An unknown 1.0 element converts to an empty string rather than an error code.
		assertEquals("", new XMLConverter().convert1To2("<weather><today>sunny</today></weather>"));

		// markup in a field survives the trip through 1.0; a start time of another form is zeroed
		ContactFD tom = new ContactFD();
		tom.setName("Tom & <Jerry>");
		String tom1 = new XMLConverter().convert2To1(new BloccoFormatManager().createFormatXML(new ArrayList<ContactFD>(Arrays.asList(tom))));
		BloccoFormatManager tomManager = new BloccoFormatManager();
		tomManager.parseFormatXML(new XMLConverter().convert1To2(tom1));
		assertEquals("Tom & <Jerry>", tomManager.getContactData().get(0).getName());
		ScheduleFD vet = new ScheduleFD();
		vet.setStartTime("2024-05-02");
		// "2024-05-02" does not match the slash-separated form that convert2To1 splits, so every
		// date and time field comes out as zeros.
		assertTrue(new XMLConverter().convert2To1(new BloccoFormatManager().createFormatXML(new ArrayList<ScheduleFD>(Arrays.asList(vet))))
				.contains("<year>0000</year><mon>00</mon><day>00</day><hour>00</hour><min>00</min>"));
	}

	@Test
	public void formatAndElementLabelsComeFromTheStringResources() {
		// The Robolectric application supplies the string resources that both utilities read.
		Context context = RuntimeEnvironment.getApplication();
		FormatUtils formats = new FormatUtils(context);
		assertEquals("テキスト", formats.getFormatNameByFormatType(8192));
		assertEquals(context.getString(R.string.format_name_text_special), formats.getFormatNameByFormatTypeSpecial(8192));
		assertEquals("画像", formats.getFormatNameByFormatTypeSpecial(2097152));
		// A mask with two bits set is not a single type, so it has no name.
		assertEquals("unknown", formats.getFormatNameByFormatType(8192 | 16384));
		assertEquals(Arrays.asList("title", "intro", "startTime", "endTime", "address", "id", "uri"), formats.getElementsByFormatType(128));
		// Bit 64 yields no entry, and the types come out as 1024, 1, 8192 rather than by value, so
		// the list follows the utility's own order of types.
		assertEquals(Arrays.asList(1024, 1, 8192), formats.bitToTypes(1 | 1024 | 8192 | 64));

		ItemUtils items = new ItemUtils(context);
		assertEquals("電話番号", items.getStringByElementName("phoneNumber"));
		// The title label depends on the type: 1 and 128 have their own labels, and 0 falls back
		// to the generic one.
		assertEquals("見出し", items.getStringByElementNameWithType("title", 1));
		assertEquals("予定", items.getStringByElementNameWithType("title", 128));
		assertEquals("タイトル", items.getStringByElementNameWithType("title", 0));
		// Element names are matched case-sensitively, so "Title" finds no label.
		assertEquals("unknown", items.getStringByElementName("Title"));
	}
}
