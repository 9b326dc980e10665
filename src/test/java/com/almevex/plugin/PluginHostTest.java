/*
 * Robolectric tests in which plug-ins of each kind register with the installed host package, and
 * the host side (PluginCaller) then calls them. install() writes a plug-in's entry into the host's
 * registry, and the main looper is idled so the write completes. Binding a service is wired
 * through the shadow application to binders from the managers' static factories. This lets
 * PluginCaller reach the input or event listener in-process and collect the results it sends back.
 * Other tests cover the process plug-in's chooser dialog and the BloccoPluginManager listing,
 * including when the registry is gone.
 */
package com.almevex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.almevex.plugin.format.TimeData;
import com.almevex.plugin.format2.data.UrlFD;
import com.almevex.plugin.resource.ActionData;
import com.almevex.plugin.resource.BloccoPluginManager;
import com.almevex.plugin.resource.EventData;
import com.almevex.plugin.resource.InputData;
import com.almevex.plugin.resource.Plugins;
import com.gclue.tpon.HostPackage;
import com.gclue.tpon.PluginCaller;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** Plug-ins of each kind install into the host stand-in and are run by it. */
@RunWith(RobolectricTestRunner.class)
public class PluginHostTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void host() {
		// install() needs the host's registry to exist, so it is installed before each test.
		HostPackage.install(app);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system's part: binding this package's service gives the plug-in's binder. */
	private void serviceOfPlugin(String service, IBinder binder) {
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), service), binder);
	}

	/**
	 * Registers an input plug-in with a TIME output format. The invoke type decides whether the
	 * input answers the host itself or is offered to process plug-ins.
	 */
	private BloccoInputManager installInput(int invokeType) {
		BloccoInputManager input = new BloccoInputManager(app);
		input.setService("com.example.InputService");
		input.setIntro("時刻を入れます");
		input.setOutputFormatType(BloccoInputManager.FORMAT_TYPE_TIME);
		input.setInvokeType(invokeType);
		input.install();
		idle();
		return input;
	}

	/**
	 * Takes column 0 of the first registry row as the pid the host uses. It needs at least one
	 * installed input: on an empty cursor moveToFirst fails and getInt throws.
	 */
	private int inputPid() {
		Cursor c = app.getContentResolver().query(Plugins.Input.CONTENT_URI, Plugins.Input.PROJECTION, null, null, null);
		c.moveToFirst();
		int pid = c.getInt(0);
		c.close();
		return pid;
	}

	@Test
	public void inputPluginAnswersTheHostThroughItsCallback() {
		final BloccoInputManager input = installInput(BloccoInputManager.INVOKE_TYPE_BYMYSELF);
		final String[] asked = new String[1];
		input.setInputListener(new BloccoInputListener() {
			public void onCall(String processId, String command, String eventResult) {
				// The listener records what the host asked, then answers through result() with an
				// output record.
				asked[0] = processId + " " + command;
				TimeData time = new TimeData();
				time.hour = "9";
				time.min = "05";
				input.result(BloccoInputManager.createOutputData(BloccoInputManager.FORMAT_TYPE_TIME, (Object) time));
			}
		});
		serviceOfPlugin("com.example.InputService", BloccoInputManager.serviceInput());

		PluginCaller host = new PluginCaller(app);
		// The second argument, "7", comes back to the listener as its processId.
		host.callInput(inputPid(), "7", "<input><city>Tokyo</city></input>", "");
		idle();
		// idle() alone runs no delayed messages. idleFor also advances the clock by 100 ms, and
		// the host's result is only read after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		assertEquals("7 <input><city>Tokyo</city></input>", asked[0]);
		// The host receives the record unmasked, with seconds filled in as 00.
		assertEquals("<time><hour>9</hour><min>05</min><sec>00</sec></time>", host.results.get(0));
	}

	@Test
	public void eventPluginReachesItsListenerAndTheHostsCallback() {
		final BloccoEventManager event = new BloccoEventManager(app);
		event.setService("com.example.EventService");
		event.install();
		idle();
		final String[] asked = new String[1];
		serviceOfPlugin("com.example.EventService", BloccoEventManager.serviceEvent(new BloccoEventListener() {
			public void onCall(String uid, String command, boolean myself) {
				asked[0] = uid + " " + command + " " + myself;
				UrlFD url = new UrlFD();
				url.setName("地図");
				url.setUrl("http://example.com/map");
				event.setResultObject(BloccoEventManager.FORMAT_TYPE_URL, url);
				event.result(true);
			}
		}));

		PluginCaller host = new PluginCaller(app);
		// Calling with myself false reaches the listener as false. The uid and command pass
		// through unchanged.
		host.callEvent(app.getPackageName(), "uid-1", "<event><place>Tokyo</place></event>", false);
		idle();

		assertEquals("uid-1 <event><place>Tokyo</place></event> false", asked[0]);
		// event.result(true) is what the host sees as eventSucceeded, and the URL set just before
		// it arrives as an unmasked url record.
		assertTrue(host.eventSucceeded);
		assertEquals("<url><name>地図</name><urldata>http://example.com/map</urldata></url>", host.results.get(0));
	}

	/**
	 * Joins the text of every TextView in the tree, depth first, with spaces between siblings, so
	 * a row can be matched by substrings.
	 */
	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the first ListView found depth first, or null if the tree has none.
	 */
	private static ListView listIn(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void processPluginListsTheHostsPluginsAndSavesTheChosenOne() {
		// INVOKE_TYPE_PLUGIN makes this input one that a process plug-in can choose.
		installInput(BloccoInputManager.INVOKE_TYPE_PLUGIN);
		final int pid = inputPid();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Button spinner = new Button(activity);
		spinner.setId(42);
		// The button with id 42 is the control getInput(42, 0) attaches to. Clicking it opens the
		// chooser.
		activity.setContentView(spinner);

		final BloccoProcessManager process = new BloccoProcessManager(activity, activity);
		final String[] piped = new String[1];
		process.setBloccoServiceListener(new BloccoServiceListener() {
			public void onPipe(String name, String pid, String processId, String format, String type, String rfu) {
				piped[0] = name + "|" + pid + "|" + processId + "|" + format + "|" + type;
				// The listener turns the chosen plug-in into a command and saves it at once, so
				// the result intent holds what the user picked.
				process.setCommand(Integer.parseInt(type), "in", pid, processId, "", "<input></input>");
				process.save(activity);
			}
		});
		process.getInput(42, 0);
		process.setProcessPlugin();
		idle();
		spinner.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = listIn(dialog.getWindow().getDecorView());
		String appName = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
		int chosen = -1;
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String row = text(list.getAdapter().getView(i, null, list));
			rows.append(row).append('/');
			// Rows are matched by app label and intro, since position in the list is not fixed.
			if (row.contains(appName) && row.contains("時刻を入れます")) {
				chosen = i;
			}
		}
		// 予定の整理 must also be listed, so the chooser shows more than the one input installed here.
		assertTrue(rows.toString(), rows.toString().contains("予定の整理"));
		list.performItemClick(null, chosen, chosen);

		// The pipe passes the app label, the registry pid, processId 0, the TIME format code 32768
		// and plug-in type 2.
		assertEquals(appName + "|" + pid + "|0|32768|2", piped[0]);
		// Unlike type 1, a type 2 command writes pid, processId and command elements even when
		// processId is 0.
		assertEquals("0lt0input type='2' name='in'0gt00lt0pid0gt0" + pid + "0lt0/pid0gt00lt0processId0gt000lt0/processId0gt0"
				+ "0lt0command0gt00lt0input0gt00lt0/input0gt00lt0/command0gt00lt0/input0gt0",
				shadowOf(activity).getResultIntent().getStringExtra("COMMAND"));
	}

	@Test
	public void pluginManagerListsWhatInstalled() {
		installInput(BloccoInputManager.INVOKE_TYPE_BYMYSELF);
		BloccoEventManager event = new BloccoEventManager(app);
		event.setService("com.example.EventService");
		event.install();
		BloccoOutputManager output = new BloccoOutputManager(app);
		output.setReceiver("com.example.OutputReceiver");
		output.install();
		idle();

		BloccoPluginManager plugins = BloccoPluginManager.getInstance(app);
		ArrayList<InputData> inputs = plugins.getInputs();
		assertEquals(1, inputs.size());
		assertEquals("com.example.InputService", inputs.get(0).service);
		assertEquals(BloccoInputManager.FORMAT_TYPE_TIME, inputs.get(0).outformat);
		ArrayList<EventData> events = plugins.getEvents();
		assertEquals("com.example.EventService", events.get(0).serviceName);
		ArrayList<ActionData> actions = plugins.getActions();
		assertEquals("com.example.OutputReceiver", actions.get(0).receiverName);
		// An output plug-in is listed with a format version of 1.0 and its receiver name.
		assertEquals("1.0", actions.get(0).formatVersion);

		// without the host's registry there is nothing to list
		ShadowContentResolver.registerProviderInternal(Plugins.Input.CONTENT_URI.getAuthority(), null);
		assertEquals(0, plugins.getInputs().size());
		assertEquals(0, plugins.getEvents().size());
		assertEquals(0, plugins.getActions().size());
	}
}
