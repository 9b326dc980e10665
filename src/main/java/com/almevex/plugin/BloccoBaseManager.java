/*
 * Builds a fixed settings screen on top of an Activity's existing content, and shows custom
 * toasts. buildUi reads the display size once and passes it down. It then adds a colored title
 * bar, a three-band shadow line and a row of two half-width buttons as extra content views. Pixel
 * thresholds in each helper pick header height, button height, icon size and top margins. Button
 * clicks go to the listener given to setBloccoManagerListener, so that setter has to run before
 * the user can tap.
 */
package com.almevex.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevex.plugin.resource.BloccoResource;

public class BloccoBaseManager {

	/**
	 * showBloccoToast compares its type argument with these two values to choose where the icon
	 * goes and whether to vibrate.
	 */
	public final static int BLOCCO_HEAD 			= 1;
	public final static int BLOCCO_NORMAL 			= 2;

	/**
	 * BloccoEditManager compares the decimal string form of these codes ("1", "2", "3") with the
	 * type attribute of parsed entries.
	 */
	public final static int PLUGIN_TYPE_TEXT 		= 1;
	public final static int PLUGIN_TYPE_INPUT 		= 2;
	public final static int PLUGIN_TYPE_PROCESS 	= 3;

	public final static int ANDROID_APP_INVOKE_INTENT = 0;

	public final static String BLOCCO_PKG = "com.gclue.tpon";

	/**
	 * BloccoEditManager.setEdit tests BLOCCO_ACTION_EVENT_SETTING to decide which parser reads the
	 * EDIT extra.
	 */
	public final static String BLOCCO_ACTION_EVENT_INSTALL = "com.almevex.event.INSTALL";
	public final static String BLOCCO_ACTION_EVENT_CHANGE = "com.almevex.event.CHANGE";
	public final static String BLOCCO_ACTION_EVENT_SERVICECHECK = "com.almevex.event.SERVICE_CHECK";
	public final static String BLOCCO_ACTION_EVENT_SERVICESTOP = "com.almevex.event.SERVICE_STOP";
	public final static String BLOCCO_ACTION_EVENT_SERVICESTART = "com.almevex.event.SERVICE_START";
	public final static String BLOCCO_ACTION_EVENT_SERVICEEDIT = "com.almevex.event.SERVICE_EDIT";
	public final static String BLOCCO_ACTION_EVENT_CAST = "com.almevex.main.EVENTCAST";
	public final static String BLOCCO_ACTION_EVENT_SETTING = "com.almevex.event.SETTING";
	public final static String BLOCCO_ACTION_EVENT_PLANSTOP = "com.almevex.event.PLAN_STOP";


	public final static String BLOCCO_ACTION_INPUT_EDIT = "com.almevex.input.EDIT";
	public final static String BLOCCO_ACTION_INPUT_INSTALL = "com.almevex.input.INSTALL";
	public final static String BLOCCO_ACTION_INPUT_SETTING = "com.almevex.input.SETTING";

	public final static String BLOCCO_ACTION_OUTPUT_ACTION = "com.almevex.output.ACTION";
	public final static String BLOCCO_ACTION_OUTPUT_INSTALL = "com.almevex.output.INSTALL";
	public final static String BLOCCO_ACTION_OUTPUT_SETTING = "com.almevex.output.SETTING";

	public final static String BLOCCO_ACTION_SHARE_PLUGIN = "com.almevex.plugin.share";
	public final static String BLOCCO_ACTION_SHARE_SEND_XML = "com.almevex.share";

	public final static String BLOCCO_INPUT_LIST = "com.almevex.core.inputlist";
	public final static String BLOCCO_LIMITED_INPUT_LIST = "com.almevex.core.limitedinputlist";

	/**
	 * The context supplies resources, new views and the locale check; the listener stays null
	 * until setBloccoManagerListener is called.
	 */
	private Context mContext;
	private BloccoManagerListener mBloccoManagerListener;

	public final static String BLOCCO_ACTION_MAIN_EVENTINSTALL = "com.almevex.main.EVENT_INSTALL";
	public final static String BLOCCO_ACTION_MAIN_INPUTINSTALL = "com.almevex.main.INPUT_INSTALL";
	public final static String BLOCCO_ACTION_MAIN_OUTPUTINSTALL = "com.almevex.main.OUTPUT_INSTALL";
	public final static String BLOCCO_ACTION_MAIN_HELP = "com.almevex.main.TUTORIAL_HELP";

	/**
	 * Constructor of this class
	 */
	public BloccoBaseManager(Context context) {
		mContext = context;
	}

	/**
	 * A method to set the listener
	 */
	public void setBloccoManagerListener(BloccoManagerListener listener) {
		mBloccoManagerListener = listener;
	}

	/**
	 * Passes all arguments unchanged to showBloccoToast.
	 */
	public static void BloccoToast(Context context, String message, int type) {
		showBloccoToast(context, message, type);
	}

	/**
	 * Show Blocco Toast style toast
	 */
	public static void showBloccoToast(Context context, String message, int type) {
		// The empty text is never shown, because setView at the end replaces the toast's view with
		// tv.
		Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		TextView tv = new TextView(context);
		tv.setBackgroundColor(Color.WHITE);
		// This background resource replaces the white color set on the line before.
		tv.setBackgroundResource(android.R.drawable.dialog_frame);
		// The top and bottom padding are zero, so the added newlines give the message its vertical
		// spacing.
		tv.setText("\n" + message + "\n");
		tv.setPadding(30, 0, 30, 0);
		toast.setGravity(Gravity.CENTER, 0, 0);
		tv.setTextColor(Color.WHITE);
		// BLOCCO_HEAD puts image 1 left of the text, and BLOCCO_NORMAL puts image 2 on the right
		// and vibrates for 100 ms; any other type shows the text alone without vibrating.
		if (type == BloccoBaseManager.BLOCCO_HEAD) {
			tv.setCompoundDrawablesWithIntrinsicBounds(BloccoResource.getBloccoImage(1), null, null, null);
		} else if (type == BloccoBaseManager.BLOCCO_NORMAL) {
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null,BloccoResource.getBloccoImage(2), null);
			// Vibrating needs the VIBRATE permission declared by the host app.
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);  
			vibrator.vibrate( 100 );  
		}
		toast.setView(tv);
		toast.show();
	}

	/**
	 * It builds the default design view
	 */
	public void buildUi(Activity activity, int color, String appName) {

		// A null appName falls back to the string resource named app_name in the context's
		// package; appending "" turns the CharSequence into a String.
		if(appName == null) {
			Resources resource = mContext.getResources();
			appName = resource.getText(resource.getIdentifier("app_name","string",mContext.getPackageName())) + "";
		}

		// Obtain the window of the Activity
		Window win = activity.getWindow();

		// Get device information
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// These raw pixel sizes of the default display drive every size threshold below; the
		// header is added before the buttons, so each later content view sits above the earlier
		// ones.
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;

		// This method builds the header.
		buildBloccoHeader(win, color, appName, width, height);

		// This method builds the save and cancel buttons.
		buildBloccoButton(activity, win, height, width);
	}

	/**
	 * A method to build a header for Blocco
	 */
	private void buildBloccoHeader(Window win, int color, String appName, int width, int curHeight) {
		// Create Liner Layout
		LinearLayout topLayout = new LinearLayout(mContext);

		// buildUi passes the screen height, so screens of 800 px or more get the 80 px header.
		int headerHeight = (curHeight >= 800) ? 80 : 60;


		// Set Text
		TextView tv = new TextView(mContext);
		tv.setText("" + appName);
		tv.setTextColor(Color.argb(255, 255, 255, 255));
		tv.setTextSize(20);

		// Codes 14, 15 and 16 pick the fixed RGB backgrounds (255,165,0), (30,144,255) and
		// (50,205,50); any other value leaves the header with no background color behind its white
		// text.
		switch(color) {
		case 14:
			tv.setBackgroundColor(Color.argb(255, 255, 165, 0));
			break;

		case 15:
			tv.setBackgroundColor(Color.argb(255, 30, 144, 255));
			break;

		case 16:
			tv.setBackgroundColor(Color.argb(255, 50, 205, 50));
			break;

		default:
			break;
		}

		tv.setHeight(headerHeight);
		tv.setWidth(width);
		tv.setGravity(Gravity.CENTER);
		tv.setShadowLayer(2, 2, 2, Color.GRAY);

		topLayout.addView(tv);
		// addContentView layers the header over the Activity's current layout rather than
		// replacing it.
		win.addContentView(topLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void buildBloccoButton(final Activity activity, Window win, int height, int width) {
		LinearLayout buttonRow = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The top margin pushes the row near the bottom of the screen: height 1280 at width 720
		// gives 1080, height 854 gives 694, and height 480 gives 380; the first branch applies
		// only when the width is exactly 720.
		if(height >= 1000 && width == 720) {
			layoutParams.setMargins(1, height - 200, 0, 0);
		}
		else if(height >= 800) {
			layoutParams.setMargins(1, height - 160, 0, 0);
		}
		else {
			layoutParams.setMargins(1, height - 100, 0, 0);
		}

		// Both buttons share one LayoutParams object, so they get the same top margin and a 1 px
		// left margin.
		Button saveButton = createButton(activity, layoutParams, height, width, 0);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called directly, so it must already be set when a click arrives.
				mBloccoManagerListener.onSave();
			}
		});

		Button cancelButton = createButton(activity, layoutParams, height, width, 1);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBloccoManagerListener.onCancel();
			}
		});
		buttonRow.addView(saveButton);
		buttonRow.addView(cancelButton);

		// The shadow is added before the button row, so the buttons are drawn above it.
		win.addContentView(createDropShadow(height), new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		win.addContentView(buttonRow, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	private LinearLayout createDropShadow(int height) {
		// Outside the 720-wide case, the shadow's top sits 6 px above the buttons' margin; for
		// example, height 854 gives 688 against 694.
		int margin = (height >= 800) ? height - 166 : height - 106;
		LinearLayout body = new LinearLayout(mContext);
		body.setOrientation(LinearLayout.VERTICAL);
		LinearLayout band1 = new LinearLayout(mContext);
		LinearLayout band2 = new LinearLayout(mContext);
		LinearLayout band3 = new LinearLayout(mContext);
		LinearLayout.LayoutParams childParam1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
		LinearLayout.LayoutParams childParam2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
		LinearLayout.LayoutParams childParam3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);

		childParam1.setMargins(0, margin, 0, 0);

		band1.setLayoutParams(childParam1);
		band2.setLayoutParams(childParam2);
		band3.setLayoutParams(childParam3);

		// Three 2 px bands with alpha rising 80, 160 and 255 form a 6 px line that darkens
		// downward.
		band1.setBackgroundColor(Color.argb(80, 180, 180, 180));
		band2.setBackgroundColor(Color.argb(160, 180, 180, 180));
		band3.setBackgroundColor(Color.argb(255, 180, 180, 180));

		body.addView(band1);
		body.addView(band2);
		body.addView(band3);
		return body;
	}
	
	private Button createButton(Activity activity, LayoutParams lp, int height, int width, int type) {
		
		String text = "";
		// Type 0 gives the save label and type 1 the cancel label, each in the language chosen by
		// BloccoPluginUtils.isDisplayNameJapan; any other type leaves the text empty.
		if(type == 0) {
			if(BloccoPluginUtils.isDisplayNameJapan(mContext)) {
				text = "\u4fdd\u5b58";
			}
			else {
				text = "SAVE";
			}
		}
		else if(type == 1) {
			if(BloccoPluginUtils.isDisplayNameJapan(mContext)) {
				text = "\u30ad\u30e3\u30f3\u30bb\u30eb";						
			}
			else {
				text = "CANCEL";
			}
		}
		
		Button button = new Button(mContext);
		int size = 0;
		// Heights from 800 give a 140 px button with a 72 px icon, and heights from 500 give 80
		// and 48. Smaller screens get 80 multiplied by scaledDensity (120 at 1.5) and a 36 px
		// icon.
		if(height >= 800) {
			button.setHeight(140);
			size = 72;
		}
		else if(height >= 500) {
			button.setHeight(80);
			size = 48;
		}
		else {
			button.setHeight((int) px2Dip(activity, 80));
			size = 36;
		}
		button.setTextSize(12);
		// Each button takes half the screen width, so the two fill the row.
		button.setWidth(width / 2);
		button.setTextColor(Color.argb(255, 80, 80, 80));
		button.setGravity(Gravity.CENTER | Gravity.BOTTOM);
	
		button.setLayoutParams(lp);
		button.setBackgroundColor(Color.argb(255, 220, 220, 220));
		button.setText(text);

		// Image 12 goes with save, image 13 with cancel, and any other type asks for id 0.
		int id = 0;
		if(type == 0) {
			id = 12;
		}
		else if(type == 1) {
			id = 13;
		}
		
		// setCompoundDrawables draws using the drawable's own bounds, which scaleDrawable sets to
		// size by size, and places the icon above the text.
		button.setCompoundDrawables(null,scaleDrawable(BloccoResource.getBloccoImage(id), size),null,null);
		
		return button;
	}
	
	/**
	 * Setting bounds on the wrapper passes them on to the wrapped drawable, which is what gets
	 * returned, so the caller receives the original image with size-by-size bounds.
	 */
	private static Drawable scaleDrawable(Drawable drawable, int size) {
		ScaleDrawable d = new ScaleDrawable(drawable, Gravity.CENTER, 0, 0);
		d.setBounds(0, 0, size, size);
		d.invalidateSelf();
		return d.getDrawable();
	}

	/**
	 * Returns pixel multiplied by the display's scaledDensity, so 80 at a scaledDensity of 2.0
	 * gives 160.0.
	 */
	public static float px2Dip(Activity activity, float pixel) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float scale = metrics.scaledDensity;
		return pixel * scale;
	}

	/**
	 * Returns the BloccoResource image for the id, the same source the toast and buttons use.
	 */
	public static Drawable getIcon(int id) {
		return BloccoResource.getBloccoImage(id);
	}

}
