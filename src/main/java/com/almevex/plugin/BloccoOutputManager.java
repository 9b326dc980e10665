/*
 * Serves an output plugin: it registers the plugin by broadcast, returns its settings from a
 * settings activity, reads back settings it is handed, and raises notifications. setTextCommand
 * and setCommand keep one XML input fragment per key, which save wraps in an output element and
 * returns as the COMMAND extra before finishing the activity. setOutput must run before
 * getCommand, and parseOutputCommand before getFormatType and getData, because each fills what the
 * others read. The notify methods fill and save a BloccoIgManager. The context, mode flags, local
 * package, intro and developer id are static, so every instance shares them.
 */
package com.almevex.plugin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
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

public final class BloccoOutputManager {
    
	private static final String TAG = "BLOCCO_OUTPUT_MANAGER";
	private static final String CLASS = "BloccoOutputManager";
	private static final boolean DEBUG = false;

    /**
     * Target package for the install broadcast, and the package a local-package notification
     * intent is redirected to in androidNotify.
     */
    private static final String BLOCCO_PKG = "com.gclue.tpon";
    private static final boolean VISIBLE_HEADER = true;
    
    // output type
    public static final int PLUGIN_TYPE_TEXT = 1;
    /**
     * These numbers, with PLUGIN_TYPE_TEXT, become the type attribute of each input fragment;
     * setCommand chooses the builder by the matching strings "1", "2" and "3".
     */
    public static final int PLUGIN_TYPE_INPUT = 2;
    public static final int PLUGIN_TYPE_PROCESS = 3;

    private String pluginPackage;
    private String pluginReceiver;
    private String pluginActivity;
    private String pluginName;
    /**
     * Static, unlike the other plugin fields, so install sends whatever intro and developer id
     * were last set through any instance, even one built earlier.
     */
    private static String pluginIntro;
    private static String developerId;
    private String pluginShareUiXml;
    private String pluginUrl;
	private BloccoBaseManager mBloccoBaseManager;
    private String mFormatVersion;
    
    /**
     * Holds one finished input fragment per key name; a second set call with the same key replaces
     * the first, and save appends the values in HashMap iteration order, not call order.
     */
    private HashMap<String, String> mHashCommand;
    
    public static int BLOCCO_INPUT_RESULT = 999999;
    
    // intent
    public static final int ANDROID_APP_INVOKE_INTENT = 0;

    /**
     * Static and overwritten by each constructor, so the toasts in save and cancel and the calls
     * in install use the context of the most recently built instance.
     */
    private static Context mContext;
    
    /**
     * Both flags are set only by buildUi from the launching intent; until then they stay false, so
     * save and cancel return results normally.
     */
    private static Boolean sdkMode = false;
    private static Boolean tutorialMode = false;
    
    /**
     * Each type other than NONE is a distinct single bit, so types can be combined with OR and
     * tested with AND; NONE is zero and matches no bit.
     */
    public static final int FORMAT_TYPE_NONE       = 0x00000000;
    public static final int FORMAT_TYPE_RSS        = 0x00000001;
    public static final int FORMAT_TYPE_LOCATION    = 0x00000002;
    public static final int FORMAT_TYPE_STOCK      = 0x00000004;
    public static final int FORMAT_TYPE_STATION    = 0x00000008;
    public static final int FORMAT_TYPE_WEATHER    = 0x00000010;
    public static final int FORMAT_TYPE_MAIL       = 0x00000020;
    public static final int FORMAT_TYPE_SCHEDULE   = 0x00000080;
    public static final int FORMAT_TYPE_STATUS     = 0x00000040; 
    
    public static final int FORMAT_TYPE_TWITTER    = 0x00400000;
    
    public static final int FORMAT_TYPE_WEB        = 0x00000800;
    public static final int FORMAT_TYPE_TEXT       = 0x00002000;
    public static final int FORMAT_TYPE_CONTACT	   = 0x00000400;
    public static final int FORMAT_TYPE_URL		   = 0x00004000;
    
    public static final int FORMAT_TYPE_TEL	       = 0x00020000;
    public static final int FORMAT_TYPE_GEO	       = 0x00040000;
    public static final int FORMAT_TYPE_DATE	   = 0x00080000;
    public static final int FORMAT_TYPE_TIME	   = 0x00008000;
    public static final int FORMAT_TYPE_DATETIME   = 0x00100000;
    public static final int FORMAT_TYPE_PERSON     = 0x00010000;
    
    public static final int FORMAT_TYPE_IMAGE	   = 0x00200000;

	/**
	 * Created fresh by each parseOutputCommand call and null before the first one, which
	 * getFormatType and getData depend on.
	 */
	private FormatManager mFormatManager;
	private String mCommandXml;
    
    
    /**
     * Resets the per-instance plugin fields to empty strings and the format version to "1.0";
     * pluginUrl starts null, and the static intro and developer id keep their earlier values.
     */
    public BloccoOutputManager(Context context) {
        mContext = context;
		pluginPackage = "";
		pluginReceiver = "";
		pluginActivity = "";
		pluginName = "";
		pluginShareUiXml = "";
        mHashCommand = new HashMap<>();
        pc = false;
        mBloccoBaseManager = new BloccoBaseManager(context);
        mFormatVersion = "1.0";
    }
    
    /**
     * フォーマットバージョンを書き込む
     * 
     * @param version
     *            フォーマットバージョン
     */
    public void setFormatVersion(String version) {
        this.mFormatVersion = version;
    }

    // 通常の実行パターン
    
    /**
     * 出力クラスを実行します。
     * このメソッドの呼び出し後はActivityが終了します。
     * @param activity 終了させるActivity
     */
    public void save(Activity activity) {
        
        StringBuilder outputCommand = new StringBuilder(128);
        // Once setPc is called on this manager, it writes this marker before the output element.
        if (pc) {
            outputCommand.append("<pc_output>true</pc_output>");    
        }
        // With one entry from setTextCommand("k", "v") the result is <output><input type='1'
        // name='k'><value>v</value></input></output>, preceded by the pc_output marker when setPc
        // was called.
        outputCommand.append("<output>");

        // Only the stored fragments are appended; the keys serve just to keep one fragment per
        // name.
        @SuppressWarnings("rawtypes")
		Set keySet = mHashCommand.keySet();
        @SuppressWarnings("rawtypes")
		Iterator keyIte = keySet.iterator();
        while (keyIte.hasNext()) {
            Object key = keyIte.next();
            Object value = mHashCommand.get(key);
            outputCommand.append(value);
        }
        
        outputCommand.append("</output>");
        
        String outputCommandString = outputCommand.toString();
        // SDK mode shows the built command in a toast so it can be inspected without a host to
        // receive it.
        if (sdkMode) {
            String toastMsg = "[ Blocco SDK ]\n\n";
            toastMsg += "ACTION: Save\n";
            toastMsg += "COMMAND:\n" + outputCommandString + "\n";
            Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG).show();
        }
        
        Intent oIntent = new Intent();
        oIntent.putExtra("COMMAND", outputCommandString);
        
        // In SDK mode no result is set, so the caller gets the activity's default result; finish
        // runs in both modes, so the activity ends after every save call.
        if (!sdkMode){
            activity.setResult(Activity.RESULT_OK, oIntent);
        }
        activity.finish();
    }
    
	/**
	 * アプリのURLをセットします
	 * 
	 * @param url
	 *            URL
	 */
    public void setUrl(String url) {
    	this.pluginUrl = url;
    }
    
	/**
	 * 開発者IDをセットします
	 * 
	 * @param devid
	 *            開発者ID
	 */
    public void setDevid(String devid) {
    	developerId = devid;
    }
    
	/**
	 * Blocco画面から表示するのに使用するレイアウトXMLのパスをセットします。
	 * 
	 * @param shareUiXml
	 *            レイアウトXMLのパス
	 */
    public void setShareUiXml(String shareUiXml) {
    	pluginShareUiXml = shareUiXml;
    }
    
	/**
	 * Blocco側からのINTENTを受けて出力トリガーのコマンドを格納します。<br>
	 * 格納結果はintentからgetStringExtra("OUTPUT_CMD")で取得したOUTPUT設定XMLとなります。
	 * 
	 * @param intent
	 */
	private Hashtable<String, String> mOutputCommandList = null;
	/**
	 * Static and set only by setLocalPkg; the flag stays true once set, so every later notify call
	 * from any instance attaches the package.
	 */
	private static String mLocalPkg;
	private static boolean mLocalPkgFlag;
    /**
     * Each call replaces the whole table with the parse of the OUTPUT_CMD extra; a parse that
     * never meets an output start tag leaves the table null.
     */
    public void setOutput(Intent intent) {
    	String outputCommandXml = intent.getStringExtra("OUTPUT_CMD");
    	mOutputCommandList = parseCommand(outputCommandXml);
    }

	/**
	 * 自分自身の第一階層のキー名を指定して、値を取得します。
	 * @param key 取得されたキー値のレイアウト＆データキーに対応したCommand差出し器のname属性(parseOutput()も)
	 * @return in-plugin-configに設定されているキー値
	 */
	public String getCommand(String key) {
		// A null or empty key and a key absent from the table both give "". Stored text has 0lt0
		// and 0gt0 turned back into angle brackets, so a stored "0lt0b0gt0" is returned as "<b>".
		if (key != null && !key.equals("")) {
			return mOutputCommandList.get(key)!=null?mOutputCommandList.get(key).replaceAll("0lt0", "<").replaceAll("0gt0", ">"):"";
		} else {
			return "";
		}
		
	}

	/**
	 * xml形式のコマンドをパースします。XMLの仕様に踏み込んでいます。
	 * @param xml
	 * @return Hashtable 
	 */
	private static Hashtable<String, String> parseCommand(String xml) {
		// Every ampersand is replaced with 0amp0 before parsing so that bare ampersands do not
		// stop the XML parser; text and element names are turned back with the reverse
		// replacement.
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(new StringReader(xml.replaceAll("&", "0amp0")));
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}

		// Each text event keeps its text, and each end tag other than output stores its element
		// name with that text and clears it. For <output><a>1</a><b>x&y</b></output> the table
		// becomes a=1 and b=x&y.
		boolean endXml = false;
		Hashtable<String, String> hasharray = null;
		try {	    
			int eventType = xmlPullParser.getEventType();
			String tmpValue = "";
			while (!endXml) {
				switch (eventType) {
					case XmlPullParser.START_TAG :
						if (xmlPullParser.getName().equals("output")) {
							hasharray = new Hashtable<String, String>();
						}
						break;
					case XmlPullParser.TEXT :
						tmpValue = xmlPullParser.getText().replaceAll("0amp0", "&");
						break;
					case XmlPullParser.END_TAG :
						if (!xmlPullParser.getName().equals("output")) {
							String name = xmlPullParser.getName().replaceAll("0amp0", "&");
							hasharray.put(name, tmpValue);
						}
						tmpValue = "";
						break;
					case XmlPullParser.END_DOCUMENT :
						endXml = true;
						break;
				}
				if (!endXml) {
					eventType = xmlPullParser.next();
				}
			}
		} catch(XmlPullParserException e){
			// On a parse or read error the exception is logged and the entries gathered so far are
			// returned, which is null if no output start tag was reached.
			e.printStackTrace();		
			Log.i(TAG, "error: " + e);
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "error: " + e);
		}
		return hasharray;
	}
    
	/**
	 * in-plugin-configのXMLにおけるタイプ1のデータを書き込みます。<br>
	 * 
	 * ＜input type="1" name="key"＞の内部記述にvalue値を記入します。
	 * key値はlayout.xmlなどで、＜Command name="key値"＞とされています。
	 * 
	 * 通常はlayout-<plugin-type>.xmlのCommand指定要素の第一階層に対して当メソッドを実行します。
	 * 例えば、WebURL用Viewを表すToggleButtonなどのレイアウトコンポーネントに対して、自分自身のWeb閲覧処理する場合などです。
	 * その場合当メソッドの第一引数keyはlayout.xmlのCommand名、valueはWebView等に読み込ませるURLとなります。
	 * 
	 * @param key : layout-<plugin-type>.xmlにあるCommandのname属性（表記ゆれにより大文字小文字複数指定）
	 * @param value : keyに関連付けられた内容
	 */
	public void setTextCommand(String key, String value) {
		
		String outputCommand =
							"<input type='"+PLUGIN_TYPE_TEXT+"' name='"+key+"'>" + 
									"<value>"+value+"</value>" +
									"</input>";
		
		mHashCommand.put(key, outputCommand);
	}

	/**
	 * ローカルパッケージ名を設定します<br>
	 * Blocco画面から内部ツールへの移動・戻り時に引数のパッケージ名設定を必要とされるたびに呼び出されます。<br>
	 * 但し引数がnullでも内部ツールへの動作は行われます。<br>
	 * 引数パッケージ名をnullで指定すると、内部ツール→Blocco画面移動時でも
	 * 当ツールに紐ついたアプリ名・アイコンの移動・戻り時における広告機能・アプリ通知機能による二重通知は行われません。<br>
	 * 引数nullでの指定は共通ツールなどパッケージをまたがるアプリ間コピー＆ペーストツールなどにおいて有効です。
	 *
	 * @param pkgName ： Locacl package name<BR>
	 */
	public void setLocalPkg(String pkgName) {
		// Writes static fields, so the package applies to notifications from every instance and
		// from the static bloccoNotify; passing null sets a null package rather than clearing the
		// flag.
		mLocalPkg = pkgName;
		mLocalPkgFlag = true;
	}

    /**
     * Blocco画面に通知します。
     * 本メソッドがなされた後、保存や追加実行などはできません。
     * @param msg 通知の文字列
     */
    public static void bloccoNotify(Context context, String msg) {
        // Static, so it relies only on the static local-package fields and the context it is
        // given.
        BloccoIgManager bloccoIg = new BloccoIgManager(context);
        
        if (mLocalPkgFlag){
            bloccoIg.setLocalPkg(mLocalPkg);
        }
        bloccoIg.setComment(msg);
        bloccoIg.save();
    }
    
    /**
     * Blocco画面に通知を行ないます。
     * 本メソッドがなされた後、保存や追加実行などはできません。
     * @param msg 画面に表示されるメッセージ
     */
    public void bloccoWidgetNotify(Context context, String msg) {
        BloccoIgManager bloccoIg = new BloccoIgManager(context);
        
        if (mLocalPkgFlag){
            bloccoIg.setLocalPkg(mLocalPkg);
        }
        bloccoIg.setComment(msg);
        bloccoIg.save();
    }

	/**
	 * Blocco画面に通知を行ないます。
	 * 本メソッドがなされた後、保存や追加実行などはできません。<br>
	 * この方法でついた通知はインフォメーション画面でメッセージを表示し、
	 * その横の色つきボタンであるアクションボタンをクリックすることにより
	 * 各入力トリガー引数<plugin-command>に設定された内容に基づく属性、
	 * 
	 * 　・ミニアプリ内ファイルパス
	 * 　・Activityクラス
	 * 　・Serviceクラス
	 * 　・Receiverクラス
	 * 　・URI
	 * 　・Category文字列
	 * 
	 * をputExtra()相当として実行パッケージのActivitiyやServiceに対して起動します。<p>
	 * 　（生データのままintentにputしてません）<br>
	 * 行き先がActivityの場合、入力トリガー受取側パッケージ内にある使用パッケージクラスに対してのみ
	 * フラグ　　　getIntent().getIntExtra("BLOCCO_INPUT_RESULT", 0);<br>
	 * 　　　　       getIntent().getStringExtra("COMMAND")：input-configが入手できます。<br>
	 * フラグ　　　getIntent().getIntExtra("RESULT_FLAG", 0);<br>
	 * 　　　　       getIntent().getStringExtra("FILE_NAME")：ファイルパスが設定されている場合<br>
	 * 　　　　　　　　　　　相対パスでファイル入手できるURIクラスでgetIntent().getData()などが
	 * <p>
	 * で受け取れますが、<br>
	 * 行き先がBroadcastReceiverの場合フラグは渡されず、<br>
	 * Context渡し機能はBroadcastReceiverに対して行われているためコンソールの指定なし、<br>
	 * intent受け取りはputExtra成分要素のみ<br>
	 * 　　　　　intent.getStringExtra("FILE_PATH")：アプリパッケージフルパスが設定されている場合<br>
	 * 　　　　　intent.getStringExtra("MESSAGE")　：ユーザ通知文字列が設定されている場合<br>
	 * をintent.getStringExtra(name)で受け取るものとする。
	 * 行き先がServiceの場合もrec同様のものとするがまだ使用を許可しないものとする。
	 * そしてBroadcastReceiver成分の指定はもちろんnull
	 * 
	 * @param context (Context) : 
	 * @param bloccoCommand BloccoCommandクラスにsetした各パラメーターをまとめたもの
	 * @param pkgName com.sample.receiver
	 * @param activityName com.sample.activity.MyActivityOutput
	 * @param msg 画面に表示されるメッセージ
	 */
	public void bloccoNotify(Context context, BloccoCommand bloccoCommand,
			String pkgName,	String activityName, String msg) {
		// Copies the message, target activity and package, and every command entry into a new
		// BloccoIgManager, adds the local package only when setLocalPkg was called, then saves;
		// bloccoWidgetNotify with the same arguments takes the same steps.
		BloccoIgManager bloccoIg = new BloccoIgManager(context);

		bloccoIg.setActivity(activityName);
		bloccoIg.setPackage(pkgName);
		bloccoIg.setComment(msg);

		if (bloccoCommand != null) {
			@SuppressWarnings("rawtypes")
			Set keySet = bloccoCommand.command.keySet();
			@SuppressWarnings("rawtypes")
			Iterator keyIte = keySet.iterator();
			while (keyIte.hasNext()) {
				String key = (String)keyIte.next();
				String value = bloccoCommand.command.get(key);
				bloccoIg.setCommand(key,value);
			}
		}

		if (mLocalPkgFlag){
			bloccoIg.setLocalPkg(mLocalPkg);
		}
		bloccoIg.save();
	}
	
	/**
	 * Blocco画面に通知を行ないます。
	 * 本メソッドがなされた後、保存や追加実行などはできません。<br>
	 * この方法でついた通知はインフォメーション画面でメッセージを表示し、
	 * その横の色つきボタンであるアクションボタンをクリックすることにより
	 * 各入力トリガー引数<plugin-command>に設定された内容に基づく属性、
	 * 
	 * 　・ミニアプリ内ファイルパス
	 * 　・Activityクラス
	 * 　・Serviceクラス
	 * 　・Receiverクラス
	 * 　・URI
	 * 　・Category文字列
	 * 
	 * をputExtra()相当として実行パッケージのActivitiyやServiceに対して起動します。<p>
	 * 　（生データのままintentにputしてません）<br>
	 * 行き先がActivityの場合、入力トリガー受取側パッケージ内にある使用パッケージクラスに対してのみ
	 * フラグ　　　getIntent().getIntExtra("BLOCCO_INPUT_RESULT", 0);<br>
	 * 　　　　       getIntent().getStringExtra("COMMAND")：input-configが入手できます。<br>
	 * フラグ　　　getIntent().getIntExtra("RESULT_FLAG", 0);<br>
	 * 　　　　       getIntent().getStringExtra("FILE_NAME")：ファイルパスが設定されている場合<br>
	 * 　　　　　　　　　　　相対パスでファイル入手できるURIクラスでgetIntent().getData()などが
	 * <p>
	 * で受け取れますが、<br>
	 * 行き先がBroadcastReceiverの場合フラグは渡されず、<br>
	 * Context渡し機能はBroadcastReceiverに対して行われているためコンソールの指定なし、<br>
	 * intent受け取りはputExtra成分要素のみ<br>
	 * 　　　　　intent.getStringExtra("FILE_PATH")：アプリパッケージフルパスが設定されている場合<br>
	 * 　　　　　intent.getStringExtra("MESSAGE")　：ユーザ通知文字列が設定されている場合<br>
	 * をintent.getStringExtra(name)で受け取るものとする。
	 * 行き先がServiceの場合もrec同様のものとするがまだ使用を許可しないものとする。
	 * そしてBroadcastReceiver成分の指定はもちろんnull
	 * 
	 * @param context (Context) : 
	 * @param bloccoCommand BloccoCommandクラスにsetした各パラメーターをまとめたもの
	 * @param pkgName com.sample.receiver
	 * @param activityName com.sample.activity.MyActivityOutput
	 * @param msg 画面に表示されるメッセージ
	 */
	public void bloccoWidgetNotify(Context context, BloccoCommand bloccoCommand,
			String pkgName,	String activityName, String msg) {
		BloccoIgManager bloccoIg = new BloccoIgManager(context);

		bloccoIg.setActivity(activityName);
		bloccoIg.setPackage(pkgName);
		bloccoIg.setComment(msg);

		if (bloccoCommand != null) {
			@SuppressWarnings("rawtypes")
			Set keySet = bloccoCommand.command.keySet();
			@SuppressWarnings("rawtypes")
			Iterator keyIte = keySet.iterator();
			while (keyIte.hasNext()) {
				String key = (String)keyIte.next();
				String value = bloccoCommand.command.get(key);
				bloccoIg.setCommand(key,value);
			}
		}

		if (mLocalPkgFlag){
			bloccoIg.setLocalPkg(mLocalPkg);
		}
		bloccoIg.save();
	}

	/**
	 * Blocco画面に通知を行ないます。
	 * 本メソッドがなされた後、保存や追加実行などはできません。<br>
	 * この方法で通知ついたメッセージは各入力トリガー引数<plugin-command>に設定された内容に基づく属性、
	 * 
	 * 　・ミニアプリ内ファイルパス
	 * 　・Activityクラス
	 * 　・Serviceクラス
	 * 　・Receiverクラス
	 * 　・URI
	 * 　・Category文字列
	 * 
	 * をputExtra()相当として実行パッケージのActivitiyやServiceに対して起動しますが、<p>
	 * （生データのままintentにputしてません）<br>
	 * 引数actionNameをonBinderクラスで実行パッケージ側でも起動をかけたいときに指定すると、<br>
	 * そのクラス内の記述が受け取れます。<br>
	 * intentクラスで送られます。<br>
	 * 
	 * @param context (Context) : 
	 * @param bloccoCommand BloccoCommandクラスにsetした各パラメーターをまとめたもの
	 * @param pkgName com.sample.receiver
	 * @param activityName com.sample.activity.MyActivityOutput
	 * @param msg 画面に表示されるメッセージ
	 * @param actionName onBindクラスで起動をかけたい場合
	 */
	public void bloccoWidgetNotify(Context context, BloccoCommand bloccoCommand,
			String pkgName,	String activityName, String msg,
			String actionName) {
		// Same steps as the five-argument overload, plus the action name set before the command
		// entries are copied.
		BloccoIgManager bloccoIg = new BloccoIgManager(context);

		bloccoIg.setActivity(activityName);
		bloccoIg.setPackage(pkgName);
		bloccoIg.setComment(msg);
		bloccoIg.setActionName(actionName);

		if (bloccoCommand != null) {
			@SuppressWarnings("rawtypes")
			Set keySet = bloccoCommand.command.keySet();
			@SuppressWarnings("rawtypes")
			Iterator keyIte = keySet.iterator();
			while (keyIte.hasNext()) {
				String key = (String)keyIte.next();
				String value = bloccoCommand.command.get(key);
				bloccoIg.setCommand(key,value);
			}
		}

		if (mLocalPkgFlag){
			bloccoIg.setLocalPkg(mLocalPkg);
		}
		bloccoIg.save();
	}

    /**
    * Bloccoに通知します。
    * 本メソッドがなされた後、保存や追加実行などはできません。
	* @param context (Context) : 
	* @param intent (Intent) : 
	* @param pkgname (String) : 
	* @param title (String) : 
	* @param msg (String) : 
    */    
    public void androidNotify(Context context, Intent intent, String pkgname,
                              String title, String msg){
		// デフォルトアイコン
		int icon;
		
		// ミニアプリからの位置状態によりインテント送出シーケンスを変更
		if (intent == null) {
			// アプリ通知(intent==null)
			icon = R.drawable.icon;
			// An empty intent gives the notification's pending broadcast no package, action or
			// extras.
			intent = new Intent();
		}else{
			// ミニアプリ内のツールからの通知結果(intent!=null)
			if(pkgname == null || pkgname.equals("")) {
				// ミニアプリは無し！（パッケージ名未設定）
				
				// ローカルパッケージ時の対応
				boolean localPkg = intent.getBooleanExtra("LOCAL_PKG", false);
				// The tool's icon comes from the LOCAL_PKG_ICON extra, which is 0 when that extra
				// is absent.
				if (localPkg){
					// ツールはアイコンを持っていればそれを使いましょう
					icon = intent.getIntExtra("LOCAL_PKG_ICON", 0);

				}else{
					// ローカルでない場合
					// 従来通り。
					icon = R.drawable.icon;
				}
				// The caller's intent is swapped for an empty one here, so none of its extras
				// reach the pending broadcast.
				intent = new Intent();
				
			}else{
				// ミニアプリアリ！ CompanyName.AppNamePackage...
				
				// 各ツールはアイコンを持っていればそれを使いましょう
				boolean localPkg = intent.getBooleanExtra("LOCAL_PKG", false);
				if (localPkg){
					// ツールはアイコンを持っていればそれを使いましょう
					icon = intent.getIntExtra("LOCAL_PKG_ICON", 0);

					// 送り先をBloccoにし、元のパッケージ名を付加する
					intent.setPackage(BLOCCO_PKG);
					// The broadcast goes to the BLOCCO_PKG package, and the plugin's own package
					// name travels in the LOCAL_PKG_IS extra.
					intent.putExtra("LOCAL_PKG_IS", pkgname);	
					
				}else{
					// ローカルでない場合
					// 従来どおり。
					icon = R.drawable.icon;
					intent.setPackage(pkgname);
				}

			}
		}
		
        // 通知マネージャ
		NotificationManager notificationManager =
			(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	
		// Notification id 0 and request code 0 are fixed, so each call replaces this app's
		// previous notification, and FLAG_UPDATE_CURRENT lets a matching earlier pending intent
		// take the new extras.
		Notification notification = new Notification(icon, title, System.currentTimeMillis());
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	
		// 通知結果の格納
		notification.setLatestEventInfo(context.getApplicationContext(), title,
				msg, contentIntent);	
		notificationManager.notify(0, notification);
    }

	/*
	 * setCommand用メソッド 
	 */
    /**
     * setCommandにより実行されます。
     */
    private void setInputCommand(String keyName, String pid, String processId, String command) {
    	// For ("k", "p", "q", "c") this gives <input type="2"
    	// name="k"><pid>p</pid><processId>q</processId><command>c</command></input>;
    	// setProcessCommand builds the same shape with type 3 and single-quoted attributes, which
    	// XML treats alike.
    	String outputCommand = 
    		"<input type=\""+PLUGIN_TYPE_INPUT+"\" name=\""+keyName+"\">" + 
    				"<pid>"+pid+"</pid>" +
    				"<processId>"+processId+"</processId>" +
    				"<command>"+command+"</command>" +
    				"</input>";
    	mHashCommand.put(keyName, outputCommand);
    }
    
    /**
     * setCommandにより実行されます。
     */
    private void setProcessCommand(String keyName, String pid, String processId, String command) {
    	
    	String outputCommand =
    			"<input type='"+PLUGIN_TYPE_PROCESS+"' name='"+keyName+"'>" + 
    					"<pid>"+pid+"</pid>" +
    					"<processId>"+processId+"</processId>" +
    					"<command>"+command+"</command>" +
    					"</input>";
    	mHashCommand.put(keyName, outputCommand);
    }
    
 
    /**
     * レイアウトの要素からBlocco入力またはプロセスへ実行する際に使用されます。
     * @param pluginType  レイアウトの要素
     * @param keyName  Blocco入力へ送り返すコマンドのキー
     * @param pid  absoluteReceiver等の呼び出し元
     * @param processId  none等の初期化処理
     * @param value  ユーザが設定したBlocco入力へ送り返すコマンドの値
     * @param command  カスタム設定用のコマンド
     */
    public void setCommand(String pluginType, String keyName, String pid, 
                            String processId, String value, String command) {
        // The type is compared as a string, so a type other than "1", "2" or "3" stores nothing.
        // value is used only for type 1, and pid, processId and command only for types 2 and 3.
        if (pluginType.equals("1")) {
        	setTextCommand(keyName,value);
        } else if (pluginType.equals("2")) {
        	setInputCommand(keyName,pid,processId,command);
        } else if (pluginType.equals("3")) {
        	setProcessCommand(keyName,pid,processId,command);
        }
    }
    
    /**
     * Mirrors save: a toast in SDK mode, RESULT_CANCELED with an empty intent otherwise, and the
     * activity is finished in both cases.
     */
    public void cancel(Activity activity) {
        if (sdkMode) {
            String toastMsg = "[ Blocco SDK ]\n\n";
            toastMsg += "ACTION: Cancel\n";
            Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG).show();            
        } 
        Intent cIntent = new Intent();
        if (!sdkMode){
            activity.setResult(Activity.RESULT_CANCELED, cIntent);  
        }      
        activity.finish();
    }
   
    
	/**
	 * Set by setPc and reset only by the constructor, so once set it adds the pc_output marker to
	 * every later save of this instance.
	 */
	private boolean pc = false;
	
    /**
     * 出力設定画面のUIを生成します。
     * 
     * @param activity
     *            出力画面のActivity
     */
	public void buildUi(Activity activity,Context context) {
        // The SDK and TUTORIAL extras default to false, so an activity launched without them turns
        // SDK mode off again for every instance.
        Intent intent = activity.getIntent();
        // sdkMode and tutorialMode are static, so this activity's extras decide save and cancel
        // behaviour for every instance.
        sdkMode = intent.getBooleanExtra("SDK", false);
        tutorialMode = intent.getBooleanExtra("TUTORIAL", false);
    	// アプリケーション名保持
        String appName = intent.getStringExtra("APPNAME");
    	// UIを生成する。
		mBloccoBaseManager.buildUi(activity, 14, appName);
	}

	/**
	 * 出力トリガーとして登録します。
	 */
	public void install() {
			// pluginName keeps its previous value, "" for a new instance, if the label lookup
			// fails, and the broadcast is still sent.
			this.pluginPackage = mContext.getPackageName();
			
			// アプリ名の取得
			try{
				PackageManager pm = mContext.getPackageManager();
				ApplicationInfo appInfo = pm.getApplicationInfo(pluginPackage, 0);
				pluginName = appInfo.loadLabel(pm).toString();
			}catch(Exception e){
				e.printStackTrace();
			}

	        // Fields whose setters were never called go out as "" for the activity, receiver and
	        // UI XML, and as null for the URL, intro and developer id.
	        Intent sIntent = new Intent("com.almevex.main.OUTPUT_INSTALL");
	        sIntent.setPackage(BLOCCO_PKG);
	        sIntent.putExtra("PKGNAME", pluginPackage);
	        sIntent.putExtra("APPNAME", pluginName);
	        sIntent.putExtra("ACTNAME", pluginActivity);
	        sIntent.putExtra("RECNAME", pluginReceiver);
	        sIntent.putExtra("INTRO", pluginIntro);
	        sIntent.putExtra("DEVID", developerId);
	        sIntent.putExtra("URL", pluginUrl);
	        sIntent.putExtra("UI_XML", pluginShareUiXml);
	        sIntent.putExtra("FORMAT_VERSION", mFormatVersion);
	        mContext.sendBroadcast(sIntent);
	}
    
    /**
     * PC向け出力を指定します。
     */
    public void setPc() {
    	pc = true;
    }   
	/**
	 * 出力設定画面のactivityクラスを指定します。
	 * 
	 * @param activity
	 *            フルパスを指定して下さい。
	 */
    public void setActivity(String activity) {
    	this.pluginActivity = activity;
    }
    
    
	/**
	 * 説明文をセットします
	 */
    public void setIntro(String intro) {
    	pluginIntro = intro;
    }
    
    
	/**
	 * 受信クラスを指定します。
	 * 
	 * @param receiver
	 *            フルパスを指定して下さい。
	 */
    public void setReceiver(String receiver) {
    	this.pluginReceiver = receiver;
    }

    public void setOutputManagerListener(BloccoOutputManagerListener listener) {
        mBloccoBaseManager.setBloccoManagerListener(listener);
    }

    /**
     * 出力コマンドXMLを解析し、フォーマット種別を返します。
     */
    public int parseOutputCommand(String commandXml) {
        // Each call decodes 0lt0 and 0gt0 into angle brackets, keeps the decoded XML, and replaces
        // the FormatManager, so getFormatType and getData always reflect the latest command given.
        mCommandXml = commandXml;
        mCommandXml = mCommandXml.replaceAll("0lt0", "<");
        mCommandXml = mCommandXml.replaceAll("0gt0", ">");
        mFormatManager = new FormatManager();
        mFormatManager.setCommand(mCommandXml);
        return getFormatType();
    }

    public int getFormatType() {
        return mFormatManager.getFormatType();
    }

    public ArrayList<?> getData() {
        return mFormatManager.getData();
    }

    // -- ミニアプリ動作させたい場合---
	/**
	 * ミニアプリが持つActivityやServiceなどを動作させる時に必須です。
	 */
    public void invokeIntentFromReceiver(Context context, Intent intent, int type) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be called on a thread that has one.
        IntentHandler handler = new IntentHandler(context, intent);
        Message msg = handler.obtainMessage();
        // obtainMessage starts with what set to 0, which equals HANDLER_EVENT_START_ACTIVITY, so
        // every type except 1 ends up starting an activity.
        if (type == ANDROID_APP_INVOKE_INTENT) {
            msg.what = IntentHandler.HANDLER_EVENT_START_ACTIVITY;
        } else if (type == 1) {
            msg.what = IntentHandler.HANDLER_EVENT_SEND_BROADCAST;
        }
        
        try {
            // The 10 ms delay makes the intent run on a later pass of the Looper rather than
            // inside the current call.
            handler.sendMessageDelayed(msg, 10);
        } catch (Exception e) {
			Log.e(TAG,"installPlugin:",e);
        	e.printStackTrace();
        }
    }
    
	/**
	 * 受け取ったintentでActivityの起動またはブロードキャスト送信を行います。
	 */
    private class IntentHandler extends Handler {
        /**
         * These values match the type argument of invokeIntentFromReceiver: 0, the value of
         * ANDROID_APP_INVOKE_INTENT, and 1.
         */
        private static final int HANDLER_EVENT_START_ACTIVITY = 0;
        private static final int HANDLER_EVENT_SEND_BROADCAST = 1;
        private Context context;
        private Intent intent ;
        
        
        public IntentHandler(Context context, Intent intent){
            this.context = context;
            this.intent = intent;
        }
        @Override
        public void handleMessage(Message msg) {
            // A null context or intent is skipped without a log, and any exception from starting
            // the activity or sending the broadcast is logged and swallowed, so the caller never
            // sees a failure.
            switch (msg.what) {
            case HANDLER_EVENT_START_ACTIVITY:
				if (context != null && intent != null) {
					try {
                        context.startActivity(intent);
					} catch (Exception e) {	// Runtime 
						Log.e(TAG,"Exception(case HANDLER_EVENT_START:)",e);
						e.printStackTrace();
					}
				}
            	break;
            case HANDLER_EVENT_SEND_BROADCAST:
                if (context != null && intent != null) {
					try {
                        context.sendBroadcast(intent);
					} catch (Exception e) {	// Runtime 
						Log.e(TAG,"Exception(case HANDLER_EVENT_INSTALL:)",e);
						e.printStackTrace();
					}
				}
                break;
            default:
            	break;
			}
        }
    }

}
