package com.gclue.tpon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import com.almevex.plugin.BloccoBaseManager;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.ItemXMLBuilder;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the host app (package com.gclue.tpon, BloccoBaseManager.BLOCCO_PKG), which can't be
 * had here: its side of the output plug-in's install, settings and output protocol. It sends the
 * install broadcast and keeps the registrations that come back, opens the registered settings
 * screen (with EDIT2 for edit mode), answers the screen's input-list request with an input from its
 * own list, keeps the COMMAND that the screen saves, and sends the output broadcast with that
 * COMMAND, its "data" value replaced by the input's result in format 2.0. The host's own screens
 * are not run: under Robolectric it reads the plug-in's recorded request and delivers the result.
 */
public class HostApp {

	/** One input of the host's list: the package that runs it and the value that the user set. */
	public static class Input {
		static final String TEXT = BloccoBaseManager.BLOCCO_PKG + "|com.almevex.plugin.apps.input.OptionText.OptionTextService";
		static final String TIME = BloccoBaseManager.BLOCCO_PKG + "|com.almevex.plugin.apps.input.OptionTime.OptionTimeService";
		static final String CLOCK = BloccoBaseManager.BLOCCO_PKG + "|com.almevex.plugin.apps.input.Clock.ClockService";

		public final String name;
		public final String packageName;
		public final String value;

		Input(String name, String packageName, String value) {
			this.name = name;
			this.packageName = packageName;
			this.value = value;
		}

		/** The host's text input, set to the given text. */
		public static Input text(String text) {
			return new Input("テキスト", TEXT, text);
		}

		/** The host's time input, set to the given time ("HH:mm"). */
		public static Input time(String hhmm) {
			return new Input("時刻指定", TIME, hhmm);
		}

		/** The host's clock input: the time when it runs. */
		public static Input clock() {
			return new Input("現在時刻", CLOCK, "");
		}

		/** The COMMAND that the input list returns: the package and the input's own command. */
		public String command() {
			return "<input><package_name>" + TextUtils.htmlEncode(packageName) + "</package_name><command>"
					+ TextUtils.htmlEncode("0lti0data0gti0" + value + "0lti00sli0data0gti0") + "</command></input>";
		}

		/** Reads an input back from its COMMAND. */
		static Input fromCommand(String command) throws Exception {
			String pkg = elementText(command, "package_name");
			String value = elementText(command, "command").replace("0lti0data0gti0", "").replace("0lti00sli0data0gti0", "");
			return new Input(null, pkg, value);
		}

		/** Runs the input: its result in format 2.0. */
		public String result() {
			ItemXMLBuilder item = new ItemXMLBuilder();
			String format;
			if (packageName.equals(TEXT)) {
				format = FormatName.FORMAT_NAME_TEXT;
				item.text(value);
			} else {
				String hour, min, sec = "00";
				if (packageName.equals(TIME)) {
					hour = value.substring(0, value.indexOf(':'));
					min = value.substring(value.indexOf(':') + 1);
				} else {
					Calendar now = Calendar.getInstance();
					hour = String.format("%02d", now.get(Calendar.HOUR_OF_DAY));
					min = String.format("%02d", now.get(Calendar.MINUTE));
					sec = String.format("%02d", now.get(Calendar.SECOND));
				}
				format = FormatName.FORMAT_NAME_TIME;
				item.hour(hour).min(min).sec(sec);
			}
			return "<" + format + ">" + TextUtils.htmlEncode(item.Build()) + "</" + format + ">";
		}
	}

	private final Context context;
	private final List<Intent> registrations = new ArrayList<Intent>();
	private String savedCommand;

	public HostApp(Context context) {
		this.context = context;
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				registrations.add(intent);
			}
		}, new IntentFilter(BloccoBaseManager.BLOCCO_ACTION_MAIN_OUTPUTINSTALL));
	}

	/** Sends the install broadcast to the plug-in; returns the registration it sent back, or null. */
	public Intent install(String pluginPackage) {
		int before = registrations.size();
		context.sendBroadcast(new Intent(BloccoBaseManager.BLOCCO_ACTION_OUTPUT_INSTALL).setPackage(pluginPackage));
		shadowOf(Looper.getMainLooper()).idle();
		return registrations.size() > before ? registrations.get(registrations.size() - 1) : null;
	}

	/**
	 * Opens the settings screen that the plug-in registered, in edit mode when a COMMAND was saved
	 * before.
	 */
	@SuppressWarnings("unchecked")
	public Activity openSettings() throws Exception {
		Intent registration = registrations.get(registrations.size() - 1);
		String pkg = registration.getStringExtra("PKGNAME");
		Intent intent = new Intent().setClassName(pkg, pkg + "." + registration.getStringExtra("ACTNAME"));
		intent.putExtra("APPNAME", registration.getStringExtra("APPNAME"));
		if (savedCommand != null) {
			intent.putExtra("EDIT2", savedCommand);
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Answers the screen's input-list request with the input the user picked. */
	public void pickInput(Activity settings, Input input) {
		ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		if (request == null || !BloccoBaseManager.BLOCCO_INPUT_LIST.equals(request.intent.getAction())
				|| !BloccoBaseManager.BLOCCO_PKG.equals(request.intent.getPackage())) {
			throw new IllegalStateException("no input-list request: " + (request == null ? null : request.intent));
		}
		Intent answer = new Intent().putExtra("COMMAND", input.command()).putExtra("APP_NAME", input.name);
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, answer);
	}

	/** Keeps the COMMAND that the finished settings screen returned; false when it returned none. */
	public boolean keepResult(Activity settings) {
		ShadowActivity screen = shadowOf(settings);
		if (!settings.isFinishing() || screen.getResultCode() != Activity.RESULT_OK || screen.getResultIntent() == null) {
			return false;
		}
		savedCommand = screen.getResultIntent().getStringExtra("COMMAND");
		return true;
	}

	public String savedCommand() {
		return savedCommand;
	}

	/**
	 * Runs the saved input and sends the output broadcast to the registered receiver's package: the
	 * saved COMMAND with its "data" value replaced by the input's result.
	 */
	public void sendOutput() throws Exception {
		Intent registration = registrations.get(registrations.size() - 1);
		Input input = Input.fromCommand(dataValue(savedCommand));
		int key = savedCommand.indexOf("<command key=\"data\"");
		int start = savedCommand.indexOf("<value>", key) + "<value>".length();
		int end = savedCommand.indexOf("</value>", start);
		String command = savedCommand.substring(0, start) + TextUtils.htmlEncode(input.result()) + savedCommand.substring(end);
		Intent output = new Intent(BloccoBaseManager.BLOCCO_ACTION_OUTPUT_ACTION).setPackage(registration.getStringExtra("PKGNAME"));
		output.putExtra("COMMAND", command);
		output.putExtra("PACKAGE_NAME", input.packageName.substring(0, input.packageName.indexOf('|')));
		context.sendBroadcast(output);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the saved COMMAND's "data" value. */
	private static String dataValue(String action) throws Exception {
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(new StringReader(action));
		boolean data = false;
		for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
			if (e == XmlPullParser.START_TAG && xpp.getName().equals("command")) {
				data = "data".equals(xpp.getAttributeValue(null, "key"));
			} else if (e == XmlPullParser.TEXT && data) {
				return xpp.getText();
			}
		}
		return null;
	}

	/** The text of the first element of that name. */
	private static String elementText(String xml, String element) throws Exception {
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(new StringReader(xml));
		for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
			if (e == XmlPullParser.START_TAG && xpp.getName().equals(element)) {
				return xpp.nextText();
			}
		}
		return null;
	}
}
