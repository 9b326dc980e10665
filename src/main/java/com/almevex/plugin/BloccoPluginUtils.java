/*
 * Resolves display data for plugins: an icon, a label, a receiver class name, and a plugin or
 * service name read from a content provider. Plugins bundled with the host app are keyed as the
 * host package name, a '|', then a class path, and are matched against hard-coded tables of
 * resource IDs and class names. Any other key is treated as the package name of an installed app
 * and looked up through PackageManager. If that lookup fails, or a bundled key has no entry, the
 * icon and label methods fall back to the host package's own icon and label. The methods are
 * static, keep no state between calls and need no call order; they share only the host package
 * constant, the icon ID table and the two projection arrays.
 */
package com.almevex.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Holds the static helpers that callers use to turn a plugin key or a pid into a drawable or a
 * string.
 */
public class BloccoPluginUtils {
    
    /** Package name of the host application */
    private static final String BLOCCO_PKG = "com.gclue.tpon";

    /** Debugging control flag */
    public static final boolean DEBUG = false;

    /** Name of Logging  */
    private static final String TAG = "BloccoUtils";

    Context mContext;
    Activity mActivity;
	
	// Plugin icon ID.
    private class PluginIconId {
    	/**
    	 * Drawable resource IDs decoded by getDrawableFromPackageName. They are literal ints
    	 * rather than references to the generated R class, so a rebuild that renumbers the
    	 * drawables leaves them pointing at whatever resource now has that number.
    	 */
    	public static final int PLUGIN_001 = 2130837975;
    	public static final int PLUGIN_002 = 2130837978;
    	public static final int PLUGIN_003 = 2130837981;
    	public static final int PLUGIN_004 = 2130837984;
    	public static final int PLUGIN_005 = 2130837987;
    	public static final int PLUGIN_006 = 2130837990;
    	public static final int PLUGIN_007 = 2130837993;
    	public static final int PLUGIN_008 = 2130837996;
    	public static final int PLUGIN_009 = 2130837999;
    	public static final int PLUGIN_010 = 2130838002;
    	public static final int PLUGIN_011 = 2130838005;
    	public static final int PLUGIN_012 = 2130838008;
    	public static final int PLUGIN_013 = 2130838011;
    	public static final int PLUGIN_014 = 2130838014;
    	public static final int PLUGIN_015 = 2130838017;
    	public static final int PLUGIN_016 = 2130838020;
    	public static final int PLUGIN_017 = 2130838023;
    	public static final int PLUGIN_018 = 2130838026;
    	public static final int PLUGIN_019 = 2130838029;
    	public static final int PLUGIN_020 = 2130838032;
    	public static final int PLUGIN_021 = 2130838035;
    	public static final int PLUGIN_022 = 2130838038;
    	public static final int PLUGIN_023 = 2130838041;
    	public static final int PLUGIN_024 = 2130838044;
    	public static final int PLUGIN_025 = 2130838047;
    	public static final int PLUGIN_026 = 2130838050;
    	public static final int PLUGIN_027 = 2130838053;
    	public static final int PLUGIN_028 = 2130838056;
    	public static final int PLUGIN_029 = 2130838059;
    	public static final int PLUGIN_030 = 2130838062;
    	public static final int PLUGIN_031 = 2130838065;
    	public static final int PLUGIN_032 = 2130838068;
    	public static final int PLUGIN_033 = 2130838071;
    	public static final int PLUGIN_034 = 2130838074;
    	public static final int PLUGIN_035 = 2130838077;
    	public static final int PLUGIN_036 = 2130838080;
    	public static final int PLUGIN_037 = 2130838083;
    }

    /**
     * The column order is part of the contract with the readers below: index 1 is "name" and index
     * 6 is "service". getPluginNameByPidOfInput and getServiceNameByPidOfInput read by position,
     * so inserting or reordering a column shifts what they return.
     */
    private static final String[] INPUT_PROJECTION = new String[]{ "pid","name", "pkgname", "pname", "process", "activity", "service", "command", "informat", "outformat", "invoke"};;
    /**
     * Index 1 is "name" and index 4 is "service"; the two pid lookups read this table by position,
     * so the order here must stay in step with them.
     */
    private static final String[] PROCESS_PROJECTION = new String[]{ "pid", "name", "package", "activity", "service", "intro", "outputFormat", "type"};
    
    /**
     * Check whether the device language is Japanese.
     * @param context Context
     * @return true:Japanese / false: non-Japanese(Default : English)
     */
    public static boolean isDisplayNameJapan(Context context){
    	// Locale.getDisplayName() renders the configured locale in the language of the JVM default
    	// locale, so the text differs by device setting. The check therefore accepts either the
    	// escaped literal or the English word. For example, a Japanese locale shown in English
    	// gives "Japanese (Japan)", which contains "Japanese" and returns true.
    	String displayName = "";
    	displayName = context.getResources().getConfiguration().locale.getDisplayName();
    	// This is a substring test, so any display name that contains either text counts as a
    	// match, including one that has extra region or script detail.
    	if(displayName.indexOf("\u65e5\u672c\u8a9e") != -1 || displayName.indexOf("Japanese")!= -1){
    		return true;
		}else{
    		return false;
		}
    }

    // Plugins bundled with the host app are keyed as "<host package>|<plugin class>".
    public static Drawable getDrawableFromPackageName(Context context, String pkgName) {
    	
    	// Taken from the application context, so the lookup does not depend on which Activity or
    	// Service context the caller passes.
    	PackageManager pm = context.getApplicationContext().getPackageManager();
    	
    	PackageInfo pi = null;
    	Drawable dImage = null;
    	// The marker is searched with indexOf rather than startsWith, so it is found anywhere in
    	// the key. A key that contains the marker but has no exact match in the chain below
    	// reaches the inner else and gets the host app's icon.
    	if(pkgName.indexOf("com.gclue.tpon|") != -1){
	    	// Each branch decodes one drawable resource into a Bitmap and wraps it in a
	    	// BitmapDrawable. Some keys share an image: e003 and AutoRotation both use PLUGIN_018,
	    	// NetworkLocation and SPmodeLocation both use PLUGIN_037, OptionText and OptionTime
	    	// both use PLUGIN_027, and i002 and i005 both use PLUGIN_034. The keys are all
	    	// distinct, so the order of the branches does not change the result.
	    	if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e001")){    	    	
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_016);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e002")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_017);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e003")){
	        	Resources r = context.getResources();
	        	Bitmap bmp = BitmapFactory.decodeResource(r, PluginIconId.PLUGIN_018);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e004")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_019);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e005")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_020);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e006")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_021);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e008")){
	        	Resources r = context.getResources();
	        	Bitmap bmp = BitmapFactory.decodeResource(r, PluginIconId.PLUGIN_022);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e009")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_023);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e011")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_024);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e013")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_025);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e014")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_026);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e015")){
	        	Resources r = context.getResources();
	        	// A literal resource ID that is not in PluginIconId. The same ID is also used for
	        	// the o002 and o010 keys below.
	        	Bitmap bmp = BitmapFactory.decodeResource(r, 2130837856);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o001")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_001);
	        	dImage = new BitmapDrawable(bmp);
        	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o002")){
        		Resources r = context.getResources();
        		Bitmap bmp = BitmapFactory.decodeResource(r, 2130837856);
        		dImage = new BitmapDrawable(bmp);
        	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o003")){
        		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_002);
        		dImage = new BitmapDrawable(bmp);
        	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o004")){
        		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_003);
        		dImage = new BitmapDrawable(bmp);
        	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o005")){
        		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_004);
        		dImage = new BitmapDrawable(bmp);
        	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o006")){
        		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_005);
        		dImage = new BitmapDrawable(bmp);
        	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o007")){
        		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_006);
        		dImage = new BitmapDrawable(bmp);
        	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o008")){
        		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_007);
        		dImage = new BitmapDrawable(bmp);
        	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o010")){
        		Resources r = context.getResources();
        		Bitmap bmp = BitmapFactory.decodeResource(r, 2130837856);
        		dImage = new BitmapDrawable(bmp);
        	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o013")){
        		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_008);
        		dImage = new BitmapDrawable(bmp);
        	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o015")){
        		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_009);
        		dImage = new BitmapDrawable(bmp);
        	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.MannerMode")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_010);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.ShowMap")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_011);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.SendMail")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_013);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.SendSMS")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_014);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.ToastPlugin")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_012);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.WebBrowserApp")){
	        	// WebBrowserApp, SmartTaskKiller and MultiApplication each decode a literal ID
	        	// that is not in PluginIconId.
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), 2130838090);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.SmartTaskKiller")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), 2130838093);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.MultiApplication")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), 2130838096);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.AutoRotation")){
	        	Resources r = context.getResources();
	        	Bitmap bmp = BitmapFactory.decodeResource(r, PluginIconId.PLUGIN_018);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.PhoneCall")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_015);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.CallLog")){
	        	// CallLog has an icon here but no branch in getAppNameFromPackageName, so its
	        	// label comes from that method's fallback, which is the host app's label.
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), 2130837642);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i001.I001Service")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_036);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i002.I002Service")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_034);
	        	dImage = new BitmapDrawable(bmp);       	
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i003.I003Service")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_028);
	        	dImage = new BitmapDrawable(bmp);
	        }else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i005.I005Service")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_034);
	        	dImage = new BitmapDrawable(bmp);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.NetworkLocation.NetworkLocationService")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_037);
	        	dImage = new BitmapDrawable(bmp);        	
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.SPmodeLocation.SPmodeLocationService")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_037);
	        	dImage = new BitmapDrawable(bmp);        	
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.NextLocationFromSchedule.NextLocationFromScheduleService")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_029);
	        	dImage = new BitmapDrawable(bmp);        	
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.NextTimeFromSchedule.NextTimeFromScheduleService")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_032);
	        	dImage = new BitmapDrawable(bmp);        	
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.Twitter.TwitterService")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), 2130838086);
	        	dImage = new BitmapDrawable(bmp);        	
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.Gmail.GMailService")){
	        	Resources r = context.getResources();
	        	Bitmap bmp = BitmapFactory.decodeResource(r, PluginIconId.PLUGIN_022);
	        	dImage = new BitmapDrawable(bmp);        	
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.Schedule.Scheduler")){
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), 2130838087);
	        	dImage = new BitmapDrawable(bmp);
	        }else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.process.P002Service")) {
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_035);
	        	dImage = new BitmapDrawable(bmp);
	        }else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.process.P004Service")) {
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_030);
	        	dImage = new BitmapDrawable(bmp);
	        }else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.process.P005Service")) {
	        	Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), PluginIconId.PLUGIN_033);
	        	dImage = new BitmapDrawable(bmp);
	        }else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.OptionText.OptionTextService")) {
	        	Resources r = context.getResources();
	        	Bitmap bmp = BitmapFactory.decodeResource(r, PluginIconId.PLUGIN_027);
	        	dImage = new BitmapDrawable(bmp);        	
	        }else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.OptionTime.OptionTimeService")) {
	        	Resources r = context.getResources();
	        	Bitmap bmp = BitmapFactory.decodeResource(r, PluginIconId.PLUGIN_027);
	        	dImage = new BitmapDrawable(bmp);
	        }else {
	    		// A bundled key that has no entry above gets the host app's own launcher icon.
	    		// This also applies to keys that exist only in the label or receiver tables, for
	    		// example i004 or P072.
	    		try {
	    			pi = pm.getPackageInfo(BLOCCO_PKG, 0);
	    		} catch(PackageManager.NameNotFoundException e) {
	    			e.printStackTrace();
	    		}
	    		dImage = pm.getApplicationIcon(pi.applicationInfo);
	    	}
    	}else{
    		// Without the marker, the key is taken to be a real installed package name, and that
    		// app's launcher icon is returned.
    		try{
    			pi = pm.getPackageInfo(pkgName, 0);
    			dImage = pm.getApplicationIcon(pi.applicationInfo);
    		}catch(PackageManager.NameNotFoundException e) {
    			e.printStackTrace();
    			try {
        			pi = pm.getPackageInfo(BLOCCO_PKG, 0);
        		} catch(PackageManager.NameNotFoundException e1) {
        			e1.printStackTrace();
        		}
        		dImage = pm.getApplicationIcon(pi.applicationInfo);
    		}
    	}
		// Each matched branch and both fallback paths assign dImage before this return.
		return dImage;
	}
    /**
     * Uses the same key scheme as the icon lookup, but the table is different. It has entries for
     * i004, i006, i009, i010, i011, NextTitleFromSchedule, P072 and MailTransfer, which get the
     * host icon above. It has no entries for e015, o002, AutoRotation or CallLog, so those keys
     * reach the else branch and get the host app's label.
     */
    public static String getAppNameFromPackageName(Context context, String pkgName) {
		PackageManager pm = context.getApplicationContext().getPackageManager();
    	PackageInfo pi = null;
    	String appName = null;
    	if(pkgName.indexOf("com.gclue.tpon|") != -1){
	    	if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e001")){
	    		// getString resolves against the current configuration, so the returned name
	    		// follows the device language whenever the resource has translations.
	    		appName = context.getResources().getString(2131231797);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e002")){
	    		appName = context.getResources().getString(2131231806);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e003")){
	    		appName = context.getResources().getString(2131231811);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e004")){
	    		appName = context.getResources().getString(2131231818);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e005")){
	    		appName = context.getResources().getString(2131231876);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e006")){
	    		appName = context.getResources().getString(2131231885);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e008")){
	    		appName = context.getResources().getString(2131231893);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e009")){
	    		appName = context.getResources().getString(2131231910);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e011")){
	    		appName = context.getResources().getString(2131231923);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e013")){
	    		appName = context.getResources().getString(2131231929);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e014")){
	    		appName = context.getResources().getString(2131231939);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o001")){
	    		appName = context.getResources().getString(2131231500);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o003")){
	    		appName = context.getResources().getString(2131231509);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o004")){
	    		appName = context.getResources().getString(2131231523);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o005")){
	    		appName = context.getResources().getString(2131231548);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o006")){
	    		appName = context.getResources().getString(2131231554);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o007")){
	    		appName = context.getResources().getString(2131231564);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o008")){
	    		appName = context.getResources().getString(2131231574);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o010")){
	    		appName = context.getResources().getString(2131231590);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o013")){
	    		appName = context.getResources().getString(2131231591);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o015")){
	    		appName = context.getResources().getString(2131231660);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.MannerMode")){
	    		appName = context.getResources().getString(2131231672);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.SendMail")){
	    		appName = context.getResources().getString(2131231694);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.SendSMS")){
	    		appName = context.getResources().getString(2131231704);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.ShowMap")){
	    		appName = context.getResources().getString(2131231684);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.ToastPlugin")){
	    		appName = context.getResources().getString(2131231715);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.WebBrowserApp")){
	    		appName = context.getResources().getString(2131231731);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.SmartTaskKiller")){
	    		appName = context.getResources().getString(2131231738);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.MultiApplication")){
	    		appName = context.getResources().getString(2131231747);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.PhoneCall")){
	    		appName = context.getResources().getString(2131231709);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i001.I001Service")){
	    		appName = context.getResources().getString(2131231945);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i002.I002Service")){
	    		appName = context.getResources().getString(2131231953);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i003.I003Service")){
	    		appName = context.getResources().getString(2131231955);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i004.I004Service")){
	    		appName = context.getResources().getString(2131231958);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i005.I005Service")){
	    		appName = context.getResources().getString(2131231960);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i006.I006Service")){
	    		appName = context.getResources().getString(2131231962);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i009.I009Service")){
	    		appName = context.getResources().getString(2131231964);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i010.I010Service")){
	    		appName = context.getResources().getString(2131231966);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i011.I011Service")){
	    		appName = context.getResources().getString(2131231968);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.NetworkLocation.NetworkLocationService")){
	    		appName = context.getResources().getString(2131231970);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.SPmodeLocation.SPmodeLocationService")){
	    		appName = context.getResources().getString(2131231978);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.NextLocationFromSchedule.NextLocationFromScheduleService")){
	    		appName = context.getResources().getString(2131231998);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.NextTimeFromSchedule.NextTimeFromScheduleService")){
	    		appName = context.getResources().getString(2131232000);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.NextTitleFromSchedule.NextTitleFromScheduleService")){
	    		appName = context.getResources().getString(2131232002);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.Twitter.TwitterService")){
	    		appName = context.getResources().getString(2131232004);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.Gmail.GMailService")){
	    		appName = context.getResources().getString(2131232060);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.Schedule.Scheduler")){
				appName = context.getResources().getString(2131232058);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.process.P002Service")) {
				appName = context.getResources().getString(2131232198);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.process.P004Service")) {
				appName = context.getResources().getString(2131232200);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.process.P005Service")) {
				appName = context.getResources().getString(2131232202);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.process.P072Service")) {
				appName = context.getResources().getString(2131232204);
			}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.OptionText.OptionTextService")) {
				appName = context.getResources().getString(2131232069);
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.OptionTime.OptionTimeService")) {
	    		appName = context.getResources().getString(2131232073);
	        }else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.MailTransfer.MailTransferService")) {
	        	appName = context.getResources().getString(2131232075);
	        }else {
	    		try {
	    			pi = pm.getPackageInfo(BLOCCO_PKG, 0);
	    		} catch(PackageManager.NameNotFoundException e) {
	    			e.printStackTrace();
	    		}
	    		appName = (String) pm.getApplicationLabel(pi.applicationInfo);
	    	}
    	}else{
    		try{
    			pi = pm.getPackageInfo(pkgName, 0);
    		}catch(PackageManager.NameNotFoundException e) {
    			// When the package is missing, pi is reloaded from the host package, so the label
    			// of an uninstalled plugin is the host app's label.
    			e.printStackTrace();
    			try {
        			pi = pm.getPackageInfo(BLOCCO_PKG, 0);
        		} catch(PackageManager.NameNotFoundException e1) {
        			e1.printStackTrace();
        		}
    		}
    		// getApplicationLabel returns a CharSequence; the cast is what turns it into the
    		// String returned here.
    		appName = (String) pm.getApplicationLabel(pi.applicationInfo);
    	}
		return appName;
	}
    
    /**
     * Maps a plugin key to the class name of its broadcast receiver, using only fixed strings and
     * no PackageManager call. Event, output and action keys return a fully qualified name: for
     * example, the e001 key gives "com.almevex.plugin.apps.event.e001.E001Receiver". Input and
     * process keys return only a simple class name, for example "I001Receiver" for the i001 key.
     * Keys without the marker, and bundled keys that are not listed, return the empty string.
     */
    public static String getReceiverNameFromPackageName(Context context, String pkgName) {
    	
    	// The empty string is returned when no branch matches, including for installed-package
    	// keys, so callers get "" rather than null.
    	String receiverName = "";
    	if(pkgName.indexOf("com.gclue.tpon|") != -1){
    	
	    	if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e001")){
	    		receiverName = "com.almevex.plugin.apps.event.e001."+"E001Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e002")){
	    		receiverName = "com.almevex.plugin.apps.event.e002."+"E002Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e003")){
	    		receiverName = "com.almevex.plugin.apps.event.e003."+"E003Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e004")){
	    		receiverName = "com.almevex.plugin.apps.event.e004."+"E004Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e005")){
	    		receiverName = "com.almevex.plugin.apps.event.e005."+"E005Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e006")){
	    		receiverName = "com.almevex.plugin.apps.event.e006."+"E006Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e008")){
	    		receiverName = "com.almevex.plugin.apps.event.e008."+"E008Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e009")){
	    		receiverName = "com.almevex.plugin.apps.event.e009."+"E009Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e011")){
	    		receiverName = "com.almevex.plugin.apps.event.e011."+"E011Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e013")){
	    		receiverName = "com.almevex.plugin.apps.event.e013."+"E013Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e014")){
	    		receiverName = "com.almevex.plugin.apps.event.e014."+"E014Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.event.e015")){
	    		receiverName = "com.almevex.plugin.apps.event.e015."+"E015Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o001")){
	    		receiverName = "com.almevex.plugin.apps.output.o001."+"O001Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o002")){
	    		receiverName = "com.almevex.plugin.apps.output.o002."+"O002Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o003")){
	    		receiverName = "com.almevex.plugin.apps.output.o003."+"O003Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o004")){
	    		receiverName = "com.almevex.plugin.apps.output.o004."+"O004Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o005")){
	    		receiverName = "com.almevex.plugin.apps.output.o005."+"O005Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o006")){
	    		receiverName = "com.almevex.plugin.apps.output.o006."+"O006Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o007")){
	    		receiverName = "com.almevex.plugin.apps.output.o007."+"O007Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o008")){
	    		receiverName = "com.almevex.plugin.apps.output.o008."+"O008Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o010")){
	    		receiverName = "com.almevex.plugin.apps.output.o010."+"O010Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o013")){
	    		// The o013 key maps to a receiver named InputReceiver instead of the O0xxReceiver
	    		// pattern that the other output keys follow.
	    		receiverName = "com.almevex.plugin.apps.output.o013."+"InputReceiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.output.o015")){
	    		receiverName = "com.almevex.plugin.apps.output.o015."+"O015Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.MannerMode")){
	    		receiverName = "com.almevex.plugin.apps.action.MannerMode."+"MannerModeReceiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.SendMail")){
	    		receiverName = "com.almevex.plugin.apps.action.SendMail."+"SendMailReceiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.SendSMS")){
	    		receiverName = "com.almevex.plugin.apps.action.SendSMS."+"SendMailReceiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.ShowMap")){
	    		receiverName = "com.almevex.plugin.apps.action.ShowMap."+"ShowMapReceiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.ToastPlugin")){
	    		receiverName = "com.almevex.plugin.apps.action.ToastPlugin."+"toastPluginReceiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.WebBrowserApp")){
	    		receiverName = "com.almevex.plugin.apps.action.WebBrowserApp."+"WebBrowserReceiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.SmartTaskKiller")){
	    		receiverName = "com.almevex.plugin.apps.action.SmartTaskKiller."+"TaskReceiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.MultiApplication")){
	    		receiverName = "com.almevex.plugin.apps.action.MultiApplication."+"MultiApplicationReceiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.action.PhoneCall")){
	    		receiverName = "com.almevex.plugin.apps.action.PhoneCall."+"PhoneCallReceiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i001.I001Service")){
	    		receiverName = "I001Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i002.I002Service")){
	    		receiverName = "I002Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i003.I003Service")){
	    		receiverName = "I003Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i004.I004Service")){
	    		receiverName = "I004Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i005.I005Service")){
	    		receiverName = "I005Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i006.I006Service")){
	    		receiverName = "I006Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i009.I009Service")){
	    		receiverName = "I009Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i010.I010Service")){
	    		receiverName = "I010Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.i011.I011Service")){
	    		receiverName = "I011Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.process.P002Service")){
	    		receiverName = "P002Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.process.P004Service")){
	    		receiverName = "P004Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.process.P005Service")){
	    		receiverName = "P005Receiver";
	    	}else if(pkgName.equals("com.gclue.tpon|com.almevex.plugin.apps.process.P007Service")){
	    		receiverName = "P007Receiver";
	    	}
    	}
		return receiverName;
	}
    /**
     * Chooses the source by the type code. "1" returns a fixed label chosen by locale without any
     * query. "2" reads the "name" column from the inputs table, and "3" reads it from the process
     * table. Any other code returns "". For example, pid "12" with type "2" returns the name of
     * the inputs row whose pid is 12, or "" if there is no such row.
     */
    public static String getPluginNameByPidOfInput(Context context, String pid,String pluginType) {
    	String pluginName = "";
    	// The pid is bound as a selection argument rather than concatenated into the where clause,
    	// so any pid string is compared as a value.
    	String where = "pid=?";
    	String[] whereArgs = new String[]{ pid };
    	if(pluginType.equals("1")){
    		String displayName = "";
        	displayName = context.getResources().getConfiguration().locale.getDisplayName();
        	// "English" is tested before the escaped literal, and any display name that matches
        	// neither also gets the English label. Unlike isDisplayNameJapan, this does not test
        	// for the word "Japanese": a Japanese locale rendered in English as "Japanese (Japan)"
        	// therefore gets "Optional input" here.
        	if(displayName.indexOf("English") != -1){
        		pluginName = "Optional input";
    		}else if(displayName.indexOf("\u65e5\u672c\u8a9e")!= -1){
    			pluginName = "\u4efb\u610f\u5165\u529b";
    		}else{
    			pluginName = "Optional input";
    		}
    	}else if(pluginType.equals("2")){
    		// Queries the inputs table of the content provider. The authority in this URI must
    		// match the one the provider registers.
    		Uri uri = Uri.parse("content://blocco.plugin.data/inputs");
			Cursor cursor = context.getContentResolver().query(uri, INPUT_PROJECTION, where, whereArgs,null);
			// moveToFirst returns false on an empty result, which leaves pluginName as "". When
			// several rows share the pid, only the first row is read.
			if(cursor.moveToFirst()) {
				// Index 1 is "name" in INPUT_PROJECTION.
				pluginName = cursor.getString(1);
				
			}
			// The cursor is closed on both the hit path and the miss path.
			cursor.close();
    	}else if(pluginType.equals("3")){
    		// The same lookup as above, against the process table and its projection, where index
    		// 1 is also "name".
    		Uri uri = Uri.parse("content://blocco.plugin.data/process");
			Cursor cursor = context.getContentResolver().query(uri, PROCESS_PROJECTION, where, whereArgs,null);
			if(cursor.moveToFirst()) {
				pluginName = cursor.getString(1);
				
			}
			cursor.close();
    	}
    	return pluginName;
    }
    /**
     * Uses the same pid and type-code selection as getPluginNameByPidOfInput, but it returns the
     * "service" column. That column is index 6 for type "2" (inputs) and index 4 for type "3"
     * (process). Type "1" and unknown codes run no query and return "". For example, pid "7" with
     * type "3" returns the service value of the first process row whose pid is 7.
     */
    public static String getServiceNameByPidOfInput(Context context, String pid,String pluginType) {
    	String serviceName = "";
    	String where = "pid=?";
    	String[] whereArgs = new String[]{ pid };
    	if(pluginType.equals("2")){
    		Uri uri = Uri.parse("content://blocco.plugin.data/inputs");
			Cursor cursor = context.getContentResolver().query(uri, INPUT_PROJECTION, where, whereArgs,null);
			if(cursor.moveToFirst()) {
				// Index 6 is "service" in INPUT_PROJECTION. If the column order changes, another
				// field is returned here.
				serviceName = cursor.getString(6);
				
			}
			cursor.close();
    	}else if(pluginType.equals("3")){
    		Uri uri = Uri.parse("content://blocco.plugin.data/process");
			Cursor cursor = context.getContentResolver().query(uri, PROCESS_PROJECTION, where, whereArgs,null);
			if(cursor.moveToFirst()) {
				// Index 4 is "service" in PROCESS_PROJECTION; this index is not the same as the
				// one used for the inputs table above.
				serviceName = cursor.getString(4);
				
			}
			cursor.close();
    	}
    	// The result is "" whenever no row matched or the type code was neither "2" nor "3".
    	return serviceName;
    }
}
