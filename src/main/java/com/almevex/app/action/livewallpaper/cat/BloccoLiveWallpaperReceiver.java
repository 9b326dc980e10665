/*
 * Receives broadcasts carrying a data payload and a BID, turns the payload into display strings by
 * its format, and saves each string as a row through IgDatabase. onReceive first binds
 * BloccoActionManager to the intent. It then calls getArrayDisplayText, which fills the shared
 * fields format, bid, profiles and accounts. insertFire reads those fields, so it must run after
 * that call. A throttled receive counter is updated in between, and a final OUTPUT broadcast
 * reports the BID.
 */
package com.almevex.app.action.livewallpaper.cat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;
import com.almevex.app.action.livewallpaper.db.IgDatabase;
import com.almevex.app.action.livewallpaper.util.FormatDataToStrings2;
import com.almevex.plugin.BloccoActionManager;
import com.almevex.plugin.format2.BloccoFormatManager;
import com.almevex.plugin.format2.FormatType;

import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParserException;

/*
 * BLOCCOからのデータを受け取り、表示用に変換してDBに保存する
 */
public class BloccoLiveWallpaperReceiver extends BroadcastReceiver {
	private static final String CLASS = "BloccoLiveWallpaperReceiver";
	private static final String TAG = "BloccoLiveWallpaperReceiver";
	public static boolean isFire = false;
	private static final boolean DEBUG = false;
	private static final boolean DELETE = false;
	private static final String MINI_APP = "EXECUTED_MINIAPP_NAME";

	private String mPackage = "";
	
	/**
	 * Format code chosen by getArrayDisplayText; insertFire stores it as the type column, so it
	 * must be set before any insert.
	 */
	private int format = 0;
	/**
	 * Parsed BID command, or -1 when the command is empty; sent back in the OUTPUT broadcast.
	 */
	private int bid = 0;
	private int eid = 0;
	private ArrayList<String[]> historyArray = new ArrayList<String[]>();
	private BloccoActionManager bloccoOutput;
	
	private String[] timestamps;
	/**
	 * Set only for the Twitter and SNS formats; while null, onReceive falls back to a random
	 * command and the intent's PACKAGE_NAME.
	 */
	private String[] profiles;
	private String[] accounts;
	
	private Context mContext;
	private Intent mIntent;
	
	public BloccoLiveWallpaperReceiver() {
		
	}
	
	/**
	 * 受信処理
	 */
	public void onReceive(Context context, Intent intent) {
		// Kept in fields because the helper methods read the context and intent from here instead
		// of taking parameters.
		mContext = context;
		mIntent = intent;

		// The manager must be bound to this intent before getArrayDisplayText reads commands from
		// it.
		bloccoOutput = new BloccoActionManager(mContext);
		bloccoOutput.setIntent(intent);
		
		String mini = bloccoOutput.getExecutedMiniAppName();
		
		String[] array = null;
		// A parse error leaves array null, so nothing is stored, counted or broadcast.
		try {
			array = getArrayDisplayText();
		} catch (XmlPullParserException e) {
		}
		if(array == null){
			return;
		}

		// Counted once per accepted broadcast, however many strings the payload produced.
		setGrowDataFire();
		for(int i=0; i<array.length; i++){
			// Without per-item profiles, the command is a random digit 0 to 5, e.g. nextInt -13
			// gives -13 % 6 = -1, abs gives "1"; with them, item i takes profile i as command and
			// account i as package.
			if(profiles == null || accounts == null){
				insertFire(array[i], mini, Integer.toString(Math.abs(new Random().nextInt()%6)), mIntent.getStringExtra("PACKAGE_NAME"));
			} else if(profiles.length>=1 && accounts.length >= 1){
			  insertFire(array[i], mini, profiles[i], accounts[i]);
			}else {
			  insertFire(array[i], mini, Integer.toString(Math.abs(new Random().nextInt()%6)), mIntent.getStringExtra("PACKAGE_NAME"));
			}
		}
		// Announces completion with the BID, which is -1 when none was given.
		Intent output = new Intent("com.almevex.action.livewallpaper.cat.OUTPUT");
		output.putExtra("BID", bid);
		mContext.sendBroadcast(output);
	}
	/**
	 * 表示用の一件をDBに保存する
	 *
	 * @param comment
	 */
	private void insertFire(String comment,String miniApp,String command, String packageName) {
		
		String type = Integer.toString(format);
		// A missing package name is replaced by a fixed default, so the stored package is never
		// null.
		if(packageName == null){
		  packageName = "com.gclue.tpon";
		}
		IgDatabase.putDatabase(mContext, miniApp, comment, command, type, packageName);
	}
	/**
	 * 受信データを形式ごとに表示用の文字列配列へ変換する
	 *
	 * @return
	 * @throws XmlPullParserException
	 */
	private String[] getArrayDisplayText() throws XmlPullParserException {
		String data = bloccoOutput.getCommand("data");
		String id = bloccoOutput.getCommand("BID");
		// An empty BID gives -1; e.g. "42" gives 42.
		if (id.length()!=0) {
			bid=Integer.valueOf(id);
		} else {
			bid=-1;
		}
		
		int formatType =0;
		FormatDataToStrings2 igText = new FormatDataToStrings2(mContext);
		
		BloccoFormatManager manager = new BloccoFormatManager();
		// Only non-empty data is parsed; null or empty data keeps formatType at 0.
		if(data != null && !data.equals("")) formatType = manager.parseFormatXML(data);
		
		
		
		String[] strResult;
		// Unformatted data is kept as one raw string; each known type records format and builds
		// its strings from the matching parsed data.
		if(formatType == FormatType.FORMAT_TYPE_NONE) {
			format = FormatType.FORMAT_TYPE_NONE;
			strResult = new String[1];
			strResult[0] = data;
		} else if (formatType == FormatType.FORMAT_TYPE_RSS) {
			format = FormatType.FORMAT_TYPE_RSS;
			strResult = igText.buildRssArray(manager.getRssData());
		} else if (formatType == FormatType.FORMAT_TYPE_LOCATION) {
			format = FormatType.FORMAT_TYPE_LOCATION;
			strResult = igText.buildLocationArray(manager.getLocationData());
		} else if (formatType == FormatType.FORMAT_TYPE_STATION) {
			format = FormatType.FORMAT_TYPE_STATION;
			strResult = igText.buildStationArray(manager.getStationData());
		} else if (formatType == FormatType.FORMAT_TYPE_MAIL) {
			format = FormatType.FORMAT_TYPE_MAIL;
			strResult = igText.buildMailArray(manager.getMailData());
		} else if (formatType == FormatType.FORMAT_TYPE_SCHEDULE) {
			format = FormatType.FORMAT_TYPE_SCHEDULE;
			strResult = igText.buildScheduleArray(manager.getScheduleData());
		} else if (formatType == FormatType.FORMAT_TYPE_CONTACT) {
			format = FormatType.FORMAT_TYPE_CONTACT;
			strResult = igText.buildContactArray(manager.getContactData());
		} else if (formatType == FormatType.FORMAT_TYPE_TEXT) {
			format = FormatType.FORMAT_TYPE_TEXT;
			strResult = igText.buildTextArray(manager.getTextData());
		} else if (formatType == FormatType.FORMAT_TYPE_URL) {
			format = FormatType.FORMAT_TYPE_URL;
			strResult = igText.buildUrlArray(manager.getUrlData());
		} else if (formatType == FormatType.FORMAT_TYPE_TIME) {
			format = FormatType.FORMAT_TYPE_TIME;
			strResult = igText.buildTimeArray(manager.getTimeData());
		} else if (formatType == FormatType.FORMAT_TYPE_TEL) {
			format = FormatType.FORMAT_TYPE_TEL;
			strResult = igText.buildTelArray(manager.getTelData());
		} else if (formatType == FormatType.FORMAT_TYPE_GEO) {
			format = FormatType.FORMAT_TYPE_GEO;
			strResult = igText.buildGeoArray(manager.getGeoData());
		} else if (formatType == FormatType.FORMAT_TYPE_DATE) {
			format = FormatType.FORMAT_TYPE_DATE;
			strResult = igText.buildDateArray(manager.getDateData());
		} else if (formatType == FormatType.FORMAT_TYPE_DATETIME) {
			format = FormatType.FORMAT_TYPE_DATETIME;
			strResult = igText.buildDatetimeArray(manager.getDateTimeData());
		} else if (formatType == FormatType.FORMAT_TYPE_IMAGE) {
			format = FormatType.FORMAT_TYPE_IMAGE;
			strResult = igText.buildImageArray(manager.getImageData());
		} else if (formatType == FormatType.FORMAT_TYPE_TWITTER) {
			format = FormatType.FORMAT_TYPE_TWITTER;
			strResult = igText.buildTwitterArray(manager.getTwitterData());
			// Only these two formats also collect per-item profiles and accounts from the
			// converter, after the array is built.
			profiles = igText.getProfiles();
			accounts = igText.getAccounts();
		} else if (formatType == FormatType.FORMAT_TYPE_SNS) {
			format = FormatType.FORMAT_TYPE_SNS;
			strResult = igText.buildSnsArray(manager.getSnsData());
			profiles = igText.getProfiles();
			accounts = igText.getAccounts();
		} else {
			// An unknown type yields a single "data error" string and leaves format as it was.
			strResult = new String[1];
			strResult[0] = "data error";
		}
		return strResult;
	}
	/**
	 * バイブレーションで通知する
	 */
	private void vibrateNotify() {
		Notification mNotification = new Notification();
		long[] vibrate = new long[2];
		// The pattern is a 0 ms wait, then 200 ms of vibration; the notification id is the app
		// name string resource.
		vibrate[1] = 200;
		mNotification.vibrate = vibrate;
		NotificationManager mNm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNm.notify(R.string.app_name, mNotification);
	}
	/**
	 * 受信回数を記録する（30分に1回まで）
	 */
	private void setGrowDataFire() {
		GrowData gdata = GrowDatabase.getDatabese(mContext);
		// With no stored grow data, counting starts from a fresh object; it is written back at the
		// end either way.
		if(gdata == null){
			gdata = new GrowData();
		}
		long now = System.currentTimeMillis();
		// Throttle: a zero stamp, or one at least 1,800,000 ms (30 minutes) old, counts; e.g. a
		// receive 29 minutes after the last only rewrites unchanged data.
		if(gdata.firestamp == 0 || now - gdata.firestamp >= 1800000L){
			gdata.comstamp5 = gdata.comstamp5 + 1;
			gdata.firestamp = System.currentTimeMillis();
			boolean toPreview = false;
			try{ 
				// Any failure reading the preference is treated as not downloading.
				SharedPreferences pref = mContext.getSharedPreferences("disprop", Context.MODE_PRIVATE);
				toPreview = pref.getBoolean("isDownloading", false);
			} catch(Exception e){
				toPreview = false;
			}
			// While isDownloading is set, comstamp5 and firestamp still advance but FIRE_COUNT
			// does not.
			if(toPreview == false){
				SharedPreferences pref = mContext.getSharedPreferences("disprop", Context.MODE_PRIVATE);
				int fire = pref.getInt("FIRE_COUNT",0);
				fire = fire + 1;
				pref.edit().putInt("FIRE_COUNT", fire).commit();
			}
		}
		GrowDatabase.updateDatabase(mContext, gdata); 
	}
}
