/*
 * Plugin-side helper for the host package named in BloccoIntentConst.BLOCCO_PACKAGE. Setters fill
 * plugin metadata that install broadcasts to that package, and setCommand collects pairs that save
 * wraps in an event element and returns to the calling activity as its result. pasrseCommand and
 * parseCommand turn such XML back into a Hashtable. serviceEvent builds a binder that forwards
 * getResult to a listener and records callbacks in a static list shared by every instance. The
 * setResult methods store resultCommand, and result sends it to each recorded callback. buildUi
 * reads the SDK flag that save and cancel consult, so it must run before them for that flag to
 * count.
 */
package com.almevex.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.almevex.plugin.format.FormatManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * イベントプラグインのマネージャ。
 *
 */
public final class BloccoEventManager {

	private static final String TAG = "BLOCCO_EVENT_MANAGER";
	private static final String CLASS = "BloccoEventManager";
	private static final boolean DEBUG = false;

	private BloccoBaseManager mBloccoBaseManager;

	/**
	 * Each nonzero format value below is a distinct power of two, so no two share a bit.
	 */
	public static final int FORMAT_TYPE_NONE = 0; // none



	/** RSSフォーマット */
	public static final int FORMAT_TYPE_RSS = 1;
	public static final int FORMAT_TYPE_LOCATION = 2; // location
	public static final int FORMAT_TYPE_STOCK = 4; // stock
	public static final int FORMAT_TYPE_STATION = 8; // station
	public static final int FORMAT_TYPE_WEATHER = 16; // Weather
	public static final int FORMAT_TYPE_MAIL = 32; // mail
	public static final int FORMAT_TYPE_SCHEDULE = 128; // schedule

	public static final int FORMAT_TYPE_TEXT = 8192;		// テキスト
	public static final int FORMAT_TYPE_WEB = 2048;		// WEB

	public static final int FORMAT_TYPE_STATUS = 64; // ステータス
	public static final int FORMAT_TYPE_GEO = 262144; // 地図、位置情報
	public static final int FORMAT_TYPE_TIME = 32768; // 時間
	public static final int FORMAT_TYPE_DATE = 524288; // 日
	public static final int FORMAT_TYPE_DATETIME = 1048576; // 日時

	public static final int FORMAT_TYPE_URL = 16384;			// URL
	public static final int FORMAT_TYPE_TEL = 131072;			// 電話
	public static final int FORMAT_TYPE_PERSON = 65536;		// 人
	public static final int FORMAT_TYPE_CONTACT = 1024;		// 連絡先
	public static final int FORMAT_TYPE_IMAGE = 2097152; // 画像
	public static final int FORMAT_TYPE_TWITTER = 4194304; // Twitter

	private Context mContext;

	/**
	 * Static, so callbacks registered through any binder from serviceEvent reach result on every
	 * instance. Every access here is synchronized on this list.
	 */
	private static RemoteCallbackList<IBloccoEventCallback> mCallbacks = new RemoteCallbackList<IBloccoEventCallback>();

	private HashMap<String, String> mHashCommand;

	private String pluginPackage;
	private String pluginService;
	private String pluginActivity;
	private String pluginName;
	private String pluginIntro;
	private int pluginOutputFormat;
	private String pluginShareUiXml;
	/**
	 * Static: setDevid on one instance changes what install sends from all instances, and it is
	 * null until first set.
	 */
	private static String developerId;
	private String pluginUrl;
	/**
	 * Sent by result. It starts empty, and each setResult call replaces it.
	 */
	private String resultCommand;
	private String mLocalPkg;

	private String mFormatVersion;

	/**
	 * Set only by buildUi from the SDK extra, and unboxed in save and cancel.
	 */
	private Boolean sdkMode = false;

	/**
	 * コンストラクタ
	 * @param context コンテキストの指定
	 */
	public BloccoEventManager(Context context) {
		// pluginUrl is left null and the static developerId keeps whatever was last set, so
		// install can send null for either.
		mContext = context;

		pluginPackage = "";
		pluginService = "";
		pluginActivity = "";
		pluginName = "";
		pluginIntro = "";
		pluginOutputFormat = FORMAT_TYPE_NONE;
		pluginShareUiXml = "";
		mLocalPkg = "";
		resultCommand = "";
		mHashCommand = new HashMap<String, String>();

		mBloccoBaseManager = new BloccoBaseManager(mContext);
		mFormatVersion = "1.0";
	}

	/**
	 *
	 * @param cmd
	 * @param value
	 */
	public void setCommand(String cmd, String value) {
		// A repeated cmd replaces the earlier value. save later writes the key as an element name.
		mHashCommand.put(cmd, value);
	}

	/**
	 *
	 * @param localPkg
	 */
	public void setLocalPkg(String localPkg) {
		mLocalPkg = localPkg;
	}

	/**
	 * アクティビティ名を設定する。
	 * @param activityName
	 */
	public void setActivity(String activityName) {
		pluginActivity = activityName;
	}

	/**
	 * プラグインの説明ページを設定する。
	 * 
	 * @param url プラグインの説明ページ
	 */
	public void setUrl(String url) {
		pluginUrl = url;
	}

	/**
	 * フォーマットのバージョンを設定する。
	 * @param version Format XML Version
	 */
	public void setFormatVersion(String version) {
		mFormatVersion = version;
	}

	/**
	 * 開発者IDを設定する。
	 * @param devid
	 */
	public void setDevid(String devid) {
		developerId = devid;
	}
	
	/**
	 * サービス名を設定する。
	 * @param service
	 */
	public void setService(String service) {
		pluginService = service;
	}

	/**
	 * 説明
	 * @param intro
	 */
	public void setIntro(String intro) {
		pluginIntro = intro;
	}

	/**
	 * セーブするときのフォーマットを指定。
	 * @param type
	 */
	public void setOutputFormatType(int type) {
		pluginOutputFormat = type;
	}

	/**
	 * シェアするときのxmlを指定。
	 * 
	 * @param shareUiXml
	 */
	public void setShareUiXml(String shareUiXml) {
		pluginShareUiXml = shareUiXml;
	}

	/**
	 * 保存処理。
	 * 
	 */
	public void save(Activity activity) {
		StringBuilder eventCommand = new StringBuilder(128);
		eventCommand.append("<event>");

		// HashMap iteration order is not fixed, so element order inside event can differ between
		// runs. For example, {a=x<y} gives <event><a>x&lt;y</a></event>, and a null value is
		// written as the text null.
		Set<String> keySet = mHashCommand.keySet();
		Iterator<String> keyIte = keySet.iterator();
		while (keyIte.hasNext()) {
			String key = keyIte.next();
			String value = mHashCommand.get(key);
			// Keys are inserted as they are and must be valid XML names. Angle brackets in values
			// are escaped; "&" stays as it is, since parseCommand reads it raw.
			eventCommand.append("<").append(key).append(">").append(String.valueOf(value).replace("<", "&lt;").replace(">", "&gt;")).append("</").append(key).append(">");
		}

		eventCommand.append("</event>");

		// In SDK mode the command is only shown in a toast. No result is set, so the caller
		// receives RESULT_CANCELED, the platform default when setResult is not called.
		if(sdkMode) {
			String toastMsg = "[ Blocco SDK ]\n\n";
			toastMsg += "ACTION: Save\n";
			toastMsg += "COMMAND:" + eventCommand.toString() + "\n";
			Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG).show();
		}

		Intent oIntent = new Intent();
		oIntent.putExtra("COMMAND", eventCommand.toString());
		if(!sdkMode) {
			activity.setResult(Activity.RESULT_OK, oIntent);
		}
		// The activity finishes in both modes.
		activity.finish();
	}

	/**
	 * キャンセル時用の処理。
	 */
	public void cancel(Activity activity) {
		if(sdkMode) {
			String toastMsg = "[ Blocco SDK ]\n\n";
			toastMsg += "ACTION: Cancel\n";
			Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG).show();
		}

		// The intent carries no extras, so the caller gets only the canceled code.
		Intent cIntent = new Intent();
		if(!sdkMode) {
			activity.setResult(Activity.RESULT_CANCELED, cIntent);
		}
		activity.finish();
	}

	/**
	 * 内蔵UIを組み立てる。
	 * @param activity
	 * @param context
	 */
	public void buildUi(final Activity activity, Context context) {

		Intent intent = activity.getIntent();
		// The flag stays on this instance for later save and cancel calls.
		sdkMode = intent.getBooleanExtra("SDK",false);
		String appName = intent.getStringExtra("APPNAME");
		// appName is null when the launching intent has no APPNAME extra.
		mBloccoBaseManager.buildUi(activity, 16, appName);
	}

	/**
	 * このメソッドは、レスポンスのパース処理。
	 * プラグインからレスポンスをもらったときに処理する。
	 * @param xml
	 * @return
	 */
	public static Hashtable<String, String> pasrseCommand(String xml) {

		// Maps each element name inside event to its text, and the parser decodes entity
		// references, so save's &lt; comes back as <. Returns null if no event start tag was
		// reached. After a later error it returns the entries read so far, since every exception
		// is caught.
		XmlPullParser xmlPullParser = Xml.newPullParser();

		try {
			xmlPullParser.setInput(new StringReader(xml));
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}

		Hashtable<String, String> hasharray = null;

		try {

			int eventType = xmlPullParser.getEventType();
			String tmpValue = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {
					String tag = xmlPullParser.getName();
					// Each element starts with no text, so an empty one reads as "".
					tmpValue = "";
					if (tag.equals("event")) {
						hasharray = new Hashtable<String, String>();
					} else {

					}
				} else if (eventType == XmlPullParser.END_TAG) {
					// Nested elements are each recorded. For <event><a><b>x</b></a></event>, b
					// closes with x, and a also closes with x because no start tag came between
					// them.
					String tag = xmlPullParser.getName();
					if (tag.equals("event")) {
					} else {
						// The value is the text seen since this element started. An end tag before
						// <event> throws NullPointerException, and the generic catch absorbs it.
						hasharray.put(xmlPullParser.getName(), tmpValue);
					}
				} else if (eventType == XmlPullParser.TEXT) {
					// Whitespace between elements also lands here, but the next start tag resets
					// it before that element's own text.
					tmpValue = xmlPullParser.getText();
				}
				// 次の要素に移動
				eventType = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.e(TAG, "error: " + e);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "error: " + e);

		} catch (Exception e) {
			Log.e(TAG, "error: " + e);
		}

		return hasharray;

	}

	/**
	 * "&"を一時的に置き換えてからパースするpasrseCommand。
	 * 
	 * @param xml
	 * @return
	 */
	public static Hashtable<String, String> parseCommand(String xml) {

		// Runs the same walk as pasrseCommand on masked input, so bare ampersands, which save
		// writes unescaped, do not stop the parser.
		XmlPullParser xmlPullParser = Xml.newPullParser();

		try {
			// Ampersands are masked before parsing and restored in names and text. "a&b" becomes
			// "a0amp0b" and comes back as "a&b", while "&amp;" comes back unexpanded. Input
			// already containing "0amp0" is also turned into "&".
			xmlPullParser.setInput(new StringReader(xml.replaceAll("&", "0amp0")));
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}

		Hashtable<String, String> hasharray = null;

		try {

			int eventType = xmlPullParser.getEventType();
			String tmpValue = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {

				} else if (eventType == XmlPullParser.START_TAG) {
					String tag = xmlPullParser.getName();
					// Each element starts with no text, so an empty one reads as "".
					tmpValue = "";
					if (tag.equals("event")) {
						hasharray = new Hashtable<String, String>();
					} else {
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String tag = xmlPullParser.getName();
					if (tag.equals("event")) {
					} else {
						// Names are unmasked too, so a name containing the marker text is returned
						// with & in its place.
						hasharray.put(xmlPullParser.getName().replaceAll("0amp0", "&"), tmpValue);
					}
				} else if (eventType == XmlPullParser.TEXT) {
					tmpValue = xmlPullParser.getText().replaceAll("0amp0", "&");
				}
				// 次の要素に移動
				eventType = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.e(TAG, "error: " + e);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "error: " + e);

		} catch (Exception e) {
			Log.e(TAG, "error: " + e);
		}

		// Null and partial results arise as in pasrseCommand.
		return hasharray;

	}

	/**
	 * これはサービス登録するための処理。
	 * @param listener リスナーコールバックの設定。
	 * @return
	 */
	public static IBinder serviceEvent(final BloccoEventListener listener) {

		// Each call returns a new stub that captures listener. Incoming binder calls run on a
		// binder thread, not the main thread.
		IBloccoEvent.Stub binder = new IBloccoEvent.Stub() {

			@Override
			public void getResult(String uid, String command, boolean myself) throws RemoteException {
				listener.onCall(uid, command, myself);
			}
			@Override
			public void registerCallback(IBloccoEventCallback cb) throws RemoteException {
				// Null callbacks are ignored. The lock keeps registration from overlapping a
				// broadcast in result.
				if (cb != null)
					synchronized (BloccoEventManager.mCallbacks) {
						mCallbacks.register(cb);
					}
			}
			@Override
			public void unregisterCallback(IBloccoEventCallback cb) throws RemoteException {
				if (cb != null)
					synchronized (BloccoEventManager.mCallbacks) {
						mCallbacks.unregister(cb);
					}
			}
		};

		return binder;
	}

	/**
	 * インストール時に呼び出される。
	 * 呼び出し元のコンテキストからインストール時に必要な情報を取得しまとめてBlocco本体に通知する。
	 */
	public void install() {
		// If the label lookup fails, pluginName keeps its earlier value (empty by default) and the
		// broadcast is still sent.
		pluginPackage = mContext.getPackageName();
		try {
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo appInfo;
			appInfo = pm.getApplicationInfo(pluginPackage, 0);

			// アプリ名を取得
			pluginName = appInfo.loadLabel(pm).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent sIntent = new Intent(BloccoIntentConst.ACTION_EVENT_INSTALL);
		// Limits delivery to receivers in the host package.
		sIntent.setPackage(BloccoIntentConst.BLOCCO_PACKAGE);
		sIntent.putExtra("PKGNAME", pluginPackage);
		sIntent.putExtra("APPNAME", pluginName);
		sIntent.putExtra("ACTNAME", pluginActivity);
		sIntent.putExtra("SERNAME", pluginService);
		sIntent.putExtra("INTRO", pluginIntro);
		sIntent.putExtra("URL", pluginUrl);
		sIntent.putExtra("DEVID", developerId);
		sIntent.putExtra("OUTPUT_FORMAT", pluginOutputFormat);
		sIntent.putExtra("UI_XML", pluginShareUiXml);
		sIntent.putExtra("FORMAT_VERSION", mFormatVersion);
		mContext.sendBroadcast(sIntent);
	}

	/**
	 * イベントキャストのためのメソッド。
	 */
	public void sendEventcast() {
		String pkgName = mContext.getPackageName();
		Intent sIntent = new Intent(BloccoIntentConst.ACTION_PLUGIN_EVENTCAST);
		sIntent.setPackage(BloccoIntentConst.BLOCCO_PACKAGE);
		sIntent.putExtra("PKGNAME", pkgName);
		// LOCALPKG is added only when this code runs inside the host package itself.
		if (pkgName.equals("com.gclue.tpon")) {
			if (mLocalPkg.equals("")) {
				// 勝手に与える。
				mLocalPkg = mContext.getClass().getPackage() + "";
				mLocalPkg = mLocalPkg.replaceAll("package ", "");
			}
			sIntent.putExtra("LOCALPKG", mLocalPkg);
		}
		mContext.sendBroadcast(sIntent);
	}

	/**
	 * イベントマネージャー用のリスナーを設定する。
	 * 
	 * @param listener
	 *            Blocco本体からコールされるリスナー。
	 */
	public void setEventManagerListener(BloccoEventManagerListener listener) {
		mBloccoBaseManager.setBloccoManagerListener(listener);
	}

	/**
	 * 何もしない。
	 * 
	 * @param bloccoListener
	 *            Blocco本体からのコールバック受取りリスナー。
	 */
	public void setEventListener(BloccoEventListener bloccoListener) {
	}

	/**
	 * BloccoのBloccoEventManagerに登録されているBloccoEventListenerのgetResultでコールされるメソッド。
	 * @param format フォーマット
	 * @param obj result時の出力データ
	 */
	public void setResultObject(int format, Object obj) {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(obj);
		// The single object is wrapped in a one-element list, so both setters go through the same
		// list-based call.
		resultCommand = FormatManager.createOutputData(format, list);
	}

	/**
	 * BloccoのBloccoEventManagerに登録されているBloccoEventListenerのgetResultでコールされるメソッド。
	 * @param format フォーマット
	 * @param objList result時の出力データ
	 */
	public void setResultObjectList(int format, ArrayList<?> objList) {
		ArrayList<?> list = objList;
		if(objList == null) {
			// A null list is passed on as an empty one.
			list = new ArrayList<Object>();
		}
		resultCommand = FormatManager.createOutputData(format, list);
	}

	/**
	 * BloccoのBloccoEventManagerに登録されているBloccoEventListenerのgetResultでコールされるメソッド。<br>
	 * <b>リモート先がなんに実装されているか分からなくなるので使用しないでください。</b> <br>
	 * myselfがtrueの場合のみ結果XMLを設定します。
	 *
	 * @param resultXml 固有アプリフォーマットの結果XML
	 * @param myself trueの場合のみ設定される
	 */
	public void setResultFormatXml(String resultXml, boolean myself) {
		if (!myself) {
			Log.e("BLOCCO", "ResultXml is transmitted only when myself is true.");
			return;
		}
		// A null resultXml leaves the previous resultCommand in place.
		if (resultXml != null) {
			resultCommand = resultXml;
		}
	}


	/**
	 * 登録されているコールバックへ結果と結果コマンドを通知する。
	 * 
	 * @param result 結果（true: 成功、false:失敗）
	 */
	public void result(boolean result) {

		synchronized (mCallbacks) {

			// beginBroadcast must be paired with finishBroadcast before another broadcast can
			// begin. Holding the lock keeps register and unregister out in the meantime.
			final int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				// A RemoteException from one callback is printed, and the loop moves on to the
				// next one.
				try {
					if (mCallbacks.getBroadcastItem(i) != null) {
						mCallbacks.getBroadcastItem(i).getResultCallback(result, resultCommand);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			mCallbacks.finishBroadcast();
		}
	}
}
