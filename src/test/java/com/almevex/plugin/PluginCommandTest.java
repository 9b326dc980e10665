/*
 * Robolectric tests of the command strings that the plug-in managers write and read.
 * save(activity) puts a command into the activity's result intent as the COMMAND extra.
 * BloccoEditManager reads an EDIT extra back into entries. The static parsers turn commands into
 * Hashtables. One test also covers the output manager's broadcast, notification and IG launch.
 * Several checks run a round trip: a string one manager saves is fed into another manager and must
 * read back as written, including "&" and brackets inside values.
 */
package com.almevex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.almevex.plugin.format.TimeData;
import com.almevex.plugin.format2.data.TimeFD;

import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The commands plug-ins write for the host and read back from it. */
@RunWith(RobolectricTestRunner.class)
public class PluginCommandTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call saves into a new set-up Activity and returns the COMMAND extra of its result
	 * intent.
	 */
	private String saveOutput(BloccoOutputManager output) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		output.save(activity);
		return shadowOf(activity).getResultIntent().getStringExtra("COMMAND");
	}

	@Test
	public void outputPluginSavesItsCommandAndNotifiesTheHost() {
		BloccoOutputManager output = new BloccoOutputManager(app);
		// The argument order, traced from the edit test below, is plug-in type, name, pid,
		// processId, value, command.
		output.setCommand("1", "title", "0", "0", "こんにちは", "");
		// Type 1 writes only its value: the "0" pid and processId and the empty command leave no
		// elements.
		assertEquals("<output><input type='1' name='title'><value>こんにちは</value></input></output>", saveOutput(output));

		BloccoCommand command = new BloccoCommand();
		command.command.put("url", "http://example.com/");
		output.bloccoNotify(app, command, "com.example.viewer", "com.example.viewer.Show", "届きました");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Earlier broadcasts may already be in the list, so the test takes the last one.
		Intent ig = sent.get(sent.size() - 1);
		assertEquals("jp.tpon.IGCAST", ig.getAction());
		assertEquals("届きました", ig.getStringExtra("COMMENT"));
		// The COMMAND carries the target package and activity alongside the command's own "url"
		// entry, all under plain keys.
		Hashtable<String, String> read = BloccoIgManager.parseCommand(ig.getStringExtra("COMMAND"));
		assertEquals("com.example.viewer", read.get("package"));
		assertEquals("com.example.viewer.Show", read.get("activity"));
		assertEquals("http://example.com/", read.get("url"));

		// the notice's tap is a broadcast that no other app can fill in
		output.androidNotify(app, null, null, "通知", "届きました");
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 is the one androidNotify posted in this test.
		assertTrue(shadowOf(shadowOf(notices).getNotification(0).contentIntent).isImmutable());

		// a tool inside the host: the IG command names the host, and running it opens the host
		BloccoIgManager tool = new BloccoIgManager(app);
		tool.setLocalPkg("com.example.tool");
		tool.setActivity("com.example.tool.Show");
		Activity display = Robolectric.buildActivity(Activity.class).setup().get();
		tool.invokeResult(tool.save(), display);
		// Only the started component's package is checked, and it must be the host's BLOCCO_PKG
		// rather than com.example.tool.
		assertEquals(BloccoBaseManager.BLOCCO_PKG, shadowOf(display).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void editCommandIsReadIntoSaveDataEntries() {
		BloccoOutputManager output = new BloccoOutputManager(app);
		output.setCommand("1", "title", "0", "0", "A&B", "");
		// pid "12", processId "0", and a masked command come back as getPid, getProcessId and
		// getCommand.
		output.setCommand("2", "weather", "12", "0", "", "0lt0city0gt0Tokyo0lt0/city0gt0");
		output.setCommand("3", "sorted", "4", "9", "", "cmd");
		BloccoEditManager edit = new BloccoEditManager();
		Intent intent = new Intent(BloccoBaseManager.BLOCCO_ACTION_OUTPUT_SETTING);
		// createEditCommand turns the saved output into the EDIT form, and setEdit reads it under
		// the output-setting action.
		intent.putExtra("EDIT", edit.createEditCommand(saveOutput(output)));
		edit.setEdit(intent);

		// A raw "&" in a value survives the whole save-and-edit round trip.
		assertEquals("A&B", edit.getCommand("title"));
		BloccoSaveData weather = edit.getBloccoSavaData("weather");
		assertEquals("12", weather.getPid());
		assertEquals("0lt0city0gt0Tokyo0lt0/city0gt0", weather.getCommand());
		assertEquals("2", weather.getPluginType());
		BloccoSaveData sorted = edit.getBloccoSavaData("sorted");
		assertEquals("9", sorted.getProcessId());
		assertEquals("3", sorted.getPluginType());
		assertEquals("A&B", edit.getBloccoSavaData("title").getValue());

		// an event plug-in's saved settings come back to its settings screen as they were written
		BloccoEventManager event = new BloccoEventManager(app);
		// A value containing angle brackets must survive save and edit unchanged.
		event.setCommand("q", "a<b>c");
		Activity saved = Robolectric.buildActivity(Activity.class).setup().get();
		event.save(saved);
		BloccoEditManager eventEdit = new BloccoEditManager();
		eventEdit.setEdit(new Intent(BloccoBaseManager.BLOCCO_ACTION_EVENT_SETTING)
				.putExtra("EDIT", shadowOf(saved).getResultIntent().getStringExtra("COMMAND")));
		assertEquals("a<b>c", eventEdit.getCommand("q"));
		// Whitespace between elements is ignored, and an empty element reads as "" rather than
		// null.
		eventEdit.setEdit(new Intent(BloccoBaseManager.BLOCCO_ACTION_EVENT_SETTING)
				.putExtra("EDIT", "<event>\n <a>1</a>\n <b></b>\n</event>"));
		assertEquals("1", eventEdit.getCommand("a"));
		assertEquals("", eventEdit.getCommand("b"));
	}

	@Test
	public void escapeMarkersRoundTrip() {
		// 0lt0 / 0gt0: process plug-ins hand data to each other with masked brackets
		TimeData time = new TimeData();
		time.hour = "6";
		time.min = "00";
		// Seconds are never set, yet the record carries a seconds element of 00.
		String data = BloccoProcessManager.createOutputData(BloccoProcessManager.FORMAT_TYPE_TIME, (Object) time);
		assertEquals("0lt0time0gt00lt0hour0gt060lt0/hour0gt00lt0min0gt0000lt0/min0gt00lt0sec0gt0000lt0/sec0gt00lt0/time0gt0", data);
		BloccoProcessManager process = new BloccoProcessManager(app);
		// parseInputCommand returns the record's format type and fills getData(). Input that is
		// not a record, such as "-1", gives FORMAT_TYPE_NONE.
		assertEquals(BloccoProcessManager.FORMAT_TYPE_TIME, process.parseInputCommand(data));
		assertEquals("6", ((TimeFD) process.getData().get(0)).getHour());
		assertEquals(BloccoProcessManager.FORMAT_TYPE_NONE, process.parseInputCommand("-1"));

		// 0lti0 / 0gti0 / 0sli0: an input plug-in's saved settings; 0amp0 keeps "&" through the parser
		BloccoInputManager input = new BloccoInputManager(app);
		input.setCommand("city", "Tokyo&Osaka");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		input.save(activity);
		String saved = shadowOf(activity).getResultIntent().getStringExtra("COMMAND");
		assertEquals("0lti0city0gti0Tokyo&Osaka0lti00sli0city0gti0", saved);
		BloccoInputManager edited = new BloccoInputManager(app);
		// setInputForEdit reads the saved string. A name never saved reads as "", and so does a
		// name saved with an empty value.
		edited.setInputForEdit(saved);
		assertEquals("Tokyo&Osaka", edited.getCommand("city"));
		assertEquals("", edited.getCommand("country"));
		edited.setInputForEdit("0lti0city0gti0Tokyo0lti00sli0city0gti00lti0ward0gti00lti00sli0ward0gti0");
		assertEquals("", edited.getCommand("ward"));
		// Setting an empty command clears what was read before, so city goes back to "".
		edited.setInputCommand("");
		assertEquals("", edited.getCommand("city"));

		// the process plug-in's saving manager, and a command whose process element comes late
		BloccoProcessManager saver = new BloccoProcessManager(app);
		saver.setCommand(BloccoProcessManager.PLUGIN_TYPE_TEXT, "memo", "0", "0", "hi", "");
		Activity saving = Robolectric.buildActivity(Activity.class).setup().get();
		saver.save(saving);
		// A type 1 process command is written fully masked, and again the zero pid and processId
		// leave no elements.
		assertEquals("0lt0input type='1' name='memo'0gt00lt0value0gt0hi0lt0/value0gt00lt0/input0gt0",
				shadowOf(saving).getResultIntent().getStringExtra("COMMAND"));
		// pasrseCommand reads only the children of the process element, even when that element
		// follows others.
		assertEquals("2", BloccoProcessManager.pasrseCommand("<top><a>1</a><process><b>2</b></process></top>").get("b"));

		Hashtable<String, String> event = BloccoEventManager.parseCommand("<event><q>a&b</q></event>");
		assertEquals("a&b", event.get("q"));
		// parseCommand keeps a raw "&" and reads an empty element as "". A root other than event
		// gives null rather than an empty table.
		assertEquals("", BloccoEventManager.parseCommand("<event><a>1</a><b></b></event>").get("b"));
		assertNull(BloccoEventManager.parseCommand("<input><q>1</q></input>"));
	}
}
