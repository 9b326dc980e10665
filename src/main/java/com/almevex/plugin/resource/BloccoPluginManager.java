package com.almevex.plugin.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * A Blocco's plugin resource manager class.<br>
 * To use this class, get an instance of this class with
 * BloccoPluginManager.getInstance(). The singleton instance contains
 * the context of the application that calls getInstance method.
 */
public class BloccoPluginManager {

	/*
	 * the singleton instance of this class
	 */
	private static BloccoPluginManager singleton;

	/*
	 * blocco package name
	 */
	private static final String BLOCCO_PKG = "com.gclue.tpon";

	/*
	 * RESOURCE KEY
	 */
	private static final String[][] ICON_NAMES = {
			{ "com.gclue.tpon|com.almevex.plugin.apps.event.e001",
					"com.gclue.tpon|com.almevex.plugin.apps.event.e002",
					"com.gclue.tpon|com.almevex.plugin.apps.event.e003",
					"com.gclue.tpon|com.almevex.plugin.apps.event.e004",
					"com.gclue.tpon|com.almevex.plugin.apps.event.e005",
					"com.gclue.tpon|com.almevex.plugin.apps.event.e006",
					"com.gclue.tpon|com.almevex.plugin.apps.event.e008",
					"com.gclue.tpon|com.almevex.plugin.apps.event.e009",
					"com.gclue.tpon|com.almevex.plugin.apps.event.e011",
					"com.gclue.tpon|com.almevex.plugin.apps.event.e013",
					"com.gclue.tpon|com.almevex.plugin.apps.event.e014",
					"com.gclue.tpon|com.almevex.plugin.apps.event.e015",

					"com.gclue.tpon|com.almevex.plugin.apps.output.o001",
					"com.gclue.tpon|com.almevex.plugin.apps.output.o002",
					"com.gclue.tpon|com.almevex.plugin.apps.output.o003",
					"com.gclue.tpon|com.almevex.plugin.apps.output.o004",
					"com.gclue.tpon|com.almevex.plugin.apps.output.o005",
					"com.gclue.tpon|com.almevex.plugin.apps.output.o006",
					"com.gclue.tpon|com.almevex.plugin.apps.output.o007",
					"com.gclue.tpon|com.almevex.plugin.apps.output.o008",
					"com.gclue.tpon|com.almevex.plugin.apps.output.o010",
					"com.gclue.tpon|com.almevex.plugin.apps.output.o013",
					"com.gclue.tpon|com.almevex.plugin.apps.output.o015",

					"com.gclue.tpon|com.almevex.plugin.apps.action.MannerMode",
					"com.gclue.tpon|com.almevex.plugin.apps.action.ShowMap",
					"com.gclue.tpon|com.almevex.plugin.apps.action.SendMail",
					"com.gclue.tpon|com.almevex.plugin.apps.action.SendSMS",
					"com.gclue.tpon|com.almevex.plugin.apps.action.ToastPlugin",
					"com.gclue.tpon|com.almevex.plugin.apps.action.WebBrowserApp",
					"com.gclue.tpon|com.almevex.plugin.apps.action.SmartTaskKiller",
					"com.gclue.tpon|com.almevex.plugin.apps.action.MultiApplication",
					"com.gclue.tpon|com.almevex.plugin.apps.action.AutoRotation",
					"com.gclue.tpon|com.almevex.plugin.apps.action.PhoneCall",
					"com.gclue.tpon|com.almevex.plugin.apps.action.CallLog",
					"com.gclue.tpon|com.almevex.plugin.apps.action.CallLog",

					"com.gclue.tpon|com.almevex.plugin.apps.input.i001.I001Service",
					"com.gclue.tpon|com.almevex.plugin.apps.input.i002.I002Service",
					"com.gclue.tpon|com.almevex.plugin.apps.input.i003.I003Service",
					"com.gclue.tpon|com.almevex.plugin.apps.input.i005.I005Service",
					"com.gclue.tpon|com.almevex.plugin.apps.input.NetworkLocation.NetworkLocationService",
					"com.gclue.tpon|com.almevex.plugin.apps.input.SPmodeLocation.SPmodeLocationService",
					"com.gclue.tpon|com.almevex.plugin.apps.input.NextLocationFromSchedule.NextLocationFromScheduleService",
					"com.gclue.tpon|com.almevex.plugin.apps.input.NextTimeFromSchedule.NextTimeFromScheduleService",
					"com.gclue.tpon|com.almevex.plugin.apps.input.Twitter.TwitterService",
					"com.gclue.tpon|com.almevex.plugin.apps.input.Gmail.GMailService",
					"com.gclue.tpon|com.almevex.plugin.apps.input.Schedule.Scheduler",
					"com.gclue.tpon|com.almevex.plugin.apps.input.OptionText.OptionTextService",
					"com.gclue.tpon|com.almevex.plugin.apps.input.OptionTime.OptionTimeService", },

			/*
			 * DRAWABLE KEY
			 */
			{ "plugin_016_80", "plugin_017_80", "plugin_018_80",
					"plugin_019_80", "plugin_020_80", "plugin_021_80",
					"plugin_022_80", "plugin_023_80", "plugin_024_80",
					"plugin_025_80", "plugin_026_80", "icon", "plugin_001_80",
					"icon", "plugin_002_80", "plugin_003_80", "plugin_004_80",
					"plugin_005_80", "plugin_006_80", "plugin_007_80", "icon",
					"plugin_008_80", "plugin_009_80", "plugin_010_80",
					"plugin_011_80", "plugin_013_80", "plugin_014_80",
					"plugin_012_80", "plugin_040_80", "plugin_041_80",
					"plugin_042_80", "plugin_018_80", "plugin_015_80",
					"beginner_icon_014_80", "plugin_036_80", "plugin_034_80",
					"plugin_037_80", "plugin_037_80", "plugin_029_80",
					"plugin_032_80", "plugin_038_80", "plugin_022_80",
					"plugin_039_80", "plugin_035_80", "plugin_030_80",
					"plugin_033_80", "plugin_027_80", "plugin_027_80" }, };

	/*
	 * Context object
	 */
	private Context mContext;

	/*
	 * private constructor
	 */
	private BloccoPluginManager(Context context) {
		mContext = context;
	}

	/**
	 * Returns the BloccoPluginManager object.If there is no such object, new
	 * BloccoPluginManager object returns.
	 * <p>
	 * 
	 * @param context
	 *            the Context of the application
	 * @return the instance of BloccoPluginManager object
	 */
	public static BloccoPluginManager getInstance(Context context) {

		// The first caller's context is kept for the life of the process; later calls ignore their
		// context argument. The null check is not synchronized, so two threads arriving together
		// may each build an instance.
		if (singleton == null) {
			singleton = new BloccoPluginManager(context);
		}

		return singleton;
	}

	/**
	 * Returns the application icon from package name.
	 * 
	 * @return the application icon. If there is no such application, returns
	 *         the icon of blocco.
	 */
	public static Drawable getDrawableFromPackageName(Context context,
			String pkgName) {
		Drawable dImage = null;

		// Only names containing "com.gclue.tpon|" go through the table; any other string is
		// treated as a plain installed package name.
		boolean isBloccoPackage = (pkgName.indexOf(BLOCCO_PKG + "|") != -1);

		if (isBloccoPackage) {
			String resourceName = null;
			// The bound 48 must match the length of both rows of ICON_NAMES; the two rows are
			// parallel, so entry i of the first row maps to entry i of the second. Adding a key
			// without its drawable name shifts every later icon.
			for (int i = 0; i < 48; i++) {
				// Matching is exact and the first hit wins, so a key listed twice only ever uses
				// its first drawable name.
				if (ICON_NAMES[0][i].equals(pkgName)) {
					resourceName = ICON_NAMES[1][i];
					break;
				}
			}

			if (resourceName != null) {
				try {
					// Resources are read from the Blocco package itself, so this throws when that
					// package is not installed, leaving dImage null.
					Context c = context.createPackageContext(BLOCCO_PKG,
							Context.CONTEXT_RESTRICTED);
					Resources resources = c.getResources();
					// getIdentifier returns 0 for an unknown drawable name, and getDrawable with 0
					// throws rather than returning null; the catch here handles only
					// NameNotFoundException.
					dImage = resources.getDrawable(resources.getIdentifier(
							resourceName, "drawable", BLOCCO_PKG));
				} catch (PackageManager.NameNotFoundException e) {

					e.printStackTrace();
				}
			}
		}

		else {
			dImage = getDrawable(context, pkgName);

		}

		// Whatever fails above ends in the Blocco application icon; if Blocco is missing too, the
		// result is null.
		if (dImage == null) {
			dImage = getDrawable(context, BLOCCO_PKG);

		}
		return dImage;

	}

	private static Drawable getDrawable(Context context, String packageName) {
		Drawable applicationIcon = null;

		try {
			PackageManager packageManager = context.getApplicationContext()
					.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getPackageInfo(packageName, 0).applicationInfo;
			// Returns null when the package is not installed, since the exception is only logged.
			applicationIcon = packageManager.getApplicationIcon(applicationInfo);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return applicationIcon;

	}

	/**
	 * get event data from blocco database.
	 * 
	 * @return an ArrayList of EventData object.
	 */
	public ArrayList<EventData> getEvents() {

		// With no provider (the host is not installed) there is no cursor and the list is empty.
		// Newest selections come first.
		Cursor c = mContext.getContentResolver().query(Plugins.Event.CONTENT_URI,
				Plugins.Event.PROJECTION, null, null, "selectTime desc");

		ArrayList<EventData> ret = new ArrayList<EventData>();
		if (c == null) return ret;

		if (c.moveToFirst()) {
			do {
				EventData data = getEvent(c);
				ret.add(data);
			} while (c.moveToNext());
		}
		c.close();

		return ret;
	}

	private EventData getEventByPackageName(String packageName) {
		EventData ret = null;
		Cursor c = mContext.getContentResolver().query(Plugins.Event.CONTENT_URI,
				Plugins.Event.PROJECTION,
				"package = ?", new String[] { packageName },
				"selectTime desc");
		if (c == null) return ret;

		// Every row overwrites ret, so with "selectTime desc" the row kept is the last one, which
		// has the oldest selectTime. If no row matches, the result is null.
		if (c.moveToFirst()) {
			do {
				EventData data = getEvent(c);
				ret = data;
			} while (c.moveToNext());
		}
		c.close();

		return ret;
	}

	/**
	 * get event data from event_xml. The event data is looked up by the
	 * package name of each plugin in the xml.
	 * 
	 * @return an ArrayList of EventData object.
	 */
	public ArrayList<EventData> getEventsFromXml(String eventXml) {

		ArrayList<EventParameter> params = getEventParameters(eventXml);
		ArrayList<EventData> datas = new ArrayList<EventData>();
		for (EventParameter param : params) {
			// Null entries are added for packages without a matching row, so the list keeps one
			// slot per plugin element in the XML.
			datas.add(getEventByPackageName(param.getPackageName()));
		}

		return datas;
	}

	private ArrayList<EventParameter> getEventParameters(String eventXml) {

		ArrayList<EventParameter> params = new ArrayList<EventParameter>();
		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(eventXml));

			int eventType = parser.getEventType();

			// The parser keeps state across tags: value holds the latest text, commandValue the
			// text of the last closed value tag, and commands the map of the plugin being read.
			String value = "";
			String pkgName = "";
			Map<String, String> commands = null;
			int number = 0;
			String key = "";
			String commandValue = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {

					if (parser.getName().equals("plugin")) {
						pkgName = parser.getAttributeValue("", "package");
						commands = new Hashtable<String, String>();
						// A missing or non-numeric number attribute throws, and the catch below
						// stops parsing, returning only the plugins completed so far.
						number = Integer.parseInt(parser.getAttributeValue("",
								"number"));
					}

					else if (parser.getName().equals("command")) {
						key = parser.getAttributeValue("", "key");
						// Resetting value and commandValue keeps the text of a previous command
						// from leaking into this one when its value element is empty or missing.
						value = "";
						commandValue = "";
					}

				}

				else if (eventType == XmlPullParser.END_TAG) {

					String tag = parser.getName();
					if (tag.equals("value")) {
						commandValue = value;
					}

					else if (tag.equals("command")) {
						// A command outside a plugin element leaves commands null, and this put
						// throws. A command with no value tag gets "". A repeated key keeps the last
						// value.
						commands.put(key, commandValue);

					}

					else if (tag.equals("plugin")) {

						EventParameter param = new EventParameter(number,
								pkgName, commands);

						params.add(param);

					}

				}

				else if (eventType == XmlPullParser.TEXT) {
					// Whitespace between tags is also TEXT, so value must be read at the value end
					// tag, not at the command end tag.
					value = parser.getText();

				}
				eventType = parser.next();

			}

		} catch (Exception e) {
			// Any parse failure is only logged; the plugins parsed before it are still returned.
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * Event Parameter class
	 */
	public static class EventParameter {

		private int eventNumber;
		private String packageName;
		private Map<String, String> command;

		/**
		 * constructor
		 */
		public EventParameter(int eventNumber, String packageName,
				Map<String, String> command) {
			super();
			this.eventNumber = eventNumber;
			this.packageName = packageName;
			this.command = command;
		}

		/**
		 * @return the package name
		 */
		public String getPackageName() {
			return packageName;
		}

		/**
		 * @return the event command
		 */
		public String getCommand() {
			StringBuilder eventCmd = new StringBuilder();
			eventCmd.append("<event>");
			// The order of the tags follows the Hashtable's iteration order, not the order in the
			// XML. Keys and values are written without escaping.
			Iterator<String> i = command.keySet().iterator();
			while (i.hasNext()) {
				String key = i.next();
				String value = command.get(key);
				eventCmd.append("<").append(key).append(">").append(value)
						.append("</").append(key).append(">");
			}
			eventCmd.append("</event>");
			return eventCmd.toString();
		}

		/**
		 * @return event command map between key and value
		 */
		public Map<String, String> getCommandMap() {
			// This is the same map the parser filled, not a copy.
			return command;
		}

		/**
		 * @return number of event
		 */
		public int getEventNumber() {
			return eventNumber;
		}

	}

	/**
	 * get input data from blocco database.
	 * 
	 * @return an ArrayList of InputData object.
	 */
	public ArrayList<InputData> getInputs() {

		Cursor c = mContext.getContentResolver().query(Plugins.Input.CONTENT_URI,
				Plugins.Input.PROJECTION, null, null, "outformat");
		ArrayList<InputData> ret = new ArrayList<InputData>();
		if (c == null) return ret;
		if (c.moveToFirst()) {
			do {
				InputData data = getInput(c);
				ret.add(data);
			} while (c.moveToNext());
		}
		c.close();
		return ret;
	}

	/**
	 * get action data from blocco database.
	 * 
	 * @return an ArrayList of ActionData object.
	 */
	public ArrayList<ActionData> getActions() {

		Cursor c = mContext.getContentResolver().query(Plugins.Action.CONTENT_URI,
				Plugins.Action.PROJECTION, null, null, "selectTime desc");
		ArrayList<ActionData> ret = new ArrayList<ActionData>();
		if (c == null) return ret;
		if (c.moveToFirst()) {
			do {
				ActionData data = getAction(c);
				ret.add(data);
			} while (c.moveToNext());
		}
		c.close();
		return ret;
	}

	/*
	 * get event data from cursor object
	 */
	private EventData getEvent(Cursor c) {

		EventData data = new EventData();
		// Column indexes follow the order of Plugins.Event.PROJECTION, and must change with it.
		data.pid = c.getInt(0);
		data.name = c.getString(1);
		data.packageName = c.getString(2);
		data.activityName = c.getString(3);
		data.serviceName = c.getString(4);
		data.introText = c.getString(5);
		data.url = c.getString(6);
		data.formatType = c.getInt(7);
		data.appType = c.getInt(8);
		data.devID = c.getString(9);
		data.versionName = c.getString(10);
		data.shareUiXml = c.getString(11);
		data.selectTime = c.getString(12);
		data.formatVersion = c.getString(13);

		return data;

	}

	/*
	 * get input data from cursor object
	 */
	private InputData getInput(Cursor c) {
		InputData data = new InputData();
		// Indexes follow Plugins.Input.PROJECTION.
		data.pid = c.getInt(0);
		data.name = c.getString(1);
		data.pkgname = c.getString(2);
		data.pname = c.getString(3);
		data.process = c.getString(4);
		data.activity = c.getString(5);
		data.service = c.getString(6);
		data.command = c.getString(7);
		// These columns come back as strings and are parsed; a null or non-numeric value throws
		// NumberFormatException.
		data.informat = Integer.parseInt(c.getString(8));
		data.outformat = Integer.parseInt(c.getString(9));
		data.invoke = Integer.parseInt(c.getString(10));
		data.devID = c.getString(11);
		data.versionName = c.getString(12);
		data.shareUiXml = c.getString(13);
		data.formatVersion = c.getString(14);

		return data;

	}

	/*
	 * get action data from cursor object
	 */
	private ActionData getAction(Cursor c) {
		ActionData data = new ActionData();
		// Indexes follow Plugins.Action.PROJECTION. This layout has no serviceName or formatType,
		// so later indexes are one or two lower than in getEvent.
		data.pid = c.getInt(0);
		data.name = c.getString(1);
		data.packageName = c.getString(2);
		data.activityName = c.getString(3);
		data.receiverName = c.getString(4);
		data.introText = c.getString(5);
		data.url = c.getString(6);
		data.appType = c.getInt(7);
		data.devID = c.getString(8);
		data.versionName = c.getString(9);
		data.shareUiXml = c.getString(10);
		data.selectTime = c.getString(11);
		data.formatVersion = c.getString(12);
		return data;

	}

}
