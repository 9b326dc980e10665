/*
 * Supports an action plugin through its setup and run phases. At setup it opens the host's
 * input-selection screens with startActivityForResult, reads their result extras, and collects
 * key/value pairs through setTextCommand and setInputCommand; save() wraps them in an <action> XML
 * document and returns it to the caller. At run time setIntent() parses the incoming command into
 * mCommandMap, which getCommand() reads, so setIntent must run first. install() broadcasts the
 * registration values set beforehand. Every parser here walks XmlPullParser events, remembers the
 * last text event and acts on end tags, and UI building and listener setup are handed to
 * BloccoBaseManager.
 */
package com.almevex.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * プラグインAPKのアクションsライブラリ
 */
public final class BloccoActionManager {
    private Context mContext;
    private BloccoBaseManager mBloccoBaseManager;
    /**
     * Serialised command elements appended by setCommand in call order; nothing here clears the
     * list, so every call adds one entry and save() emits all of them.
     */
    private List<String> mCommandList = new ArrayList<String>();
    /**
     * Key-to-value map built by setIntent; it is null until setIntent runs, which is why
     * getCommand has to come after it.
     */
    private Map<String, String> mCommandMap;
    /**
     * Sent to the input-list screen as PRECONDITION_ACTION_PACKAGE_NAME; it starts as the
     * context's package and can be replaced with setLocalPackageName, while install() reads the
     * context's package name directly.
     */
    private String mPluginPackageName;
    private String mPluginActivityName;
    private String mPluginReceiverName;
    private String mPluginIntro;
    private String mPluginShareUiXml;
    private String mPluginUrl;
    private String mDeveloperId;
    /**
     * Sent as FORMAT_VERSION by install(), keeping "2.0" unless setFormatVersion is called first.
     */
    private String mFormatVersion = "2.0";

    /**
     * Plugin APK 실행 규칙.
     */
    public static final String MODE_DEFAULT = "DEFAULT";	// App 실행 규칙 기본 타입
    public static final String MODE_NORMAL = "NORMAL";		// Sleep / Switch Mode 등 MiniApp 의 기본 실행 타입
    public static final String MODE_EXPERT = "EXPERT";		// 전문가 모드 실행 타입
	
    /**
     * inputテーブルのProjection配列
     */
    private static final String[] INPUT_PROJECTION = new String[] {
        "pid",
        "name",
        "pkgname",
        "pname",
        "process",
        "activity",
        "service",
        "command",
        "informat",
        "outformat",
        "invoke"
    };
    /**
     * Filled by setIntent only when the incoming intent carries COMMAND; in the OUTPUT_CMD case
     * both remain null.
     */
    private String mExecutedMiniAppName;
    private String mExecutedMiniAppUid;
	
    /**
     * コンストラクタ
     * @param context Context
     */
    public BloccoActionManager(Context context) {
        mContext = context;
        // The base manager shares this context and later receives the buildUi and listener calls
        // made on this object.
        mBloccoBaseManager = new BloccoBaseManager(context);
        mPluginPackageName = context.getPackageName();
    }
    
    /**
     * パッケージを設定する
     * @param packageName パッケージ名
     */
    public void setLocalPackageName(String packageName) {
    	mPluginPackageName = packageName;
    }
    
    /**
     * UIの作成
     * @param activity Activity
     * @param context Context
     */
    public void buildUi(Activity activity, Context context) {
        // Takes APPNAME from the activity's own launch intent and hands it, with a fixed code, to
        // BloccoBaseManager.buildUi.
        Intent intent = activity.getIntent();
        String appName = intent.getStringExtra("APPNAME");
        mBloccoBaseManager.buildUi(activity, 14, appName);
    }
	
    /**
     * アクションプラグイン設定時のインプットプラグイン指定アクティビティを起動
     * @param activity Activity
     * @param intentRequestCode intentRequestCode
     * @param inputFormatVersion inputFormatVersion
     */
    public void startInputActivity(Activity activity, int intentRequestCode, int inputFormatVersion) {
        try {
            // The explicit action plus setPackage limits resolution to one fixed package; start
            // type "1" sets this call apart from the overloads that send "2".
            Intent intent = new Intent("com.almevex.core.inputlist");
            intent.setPackage("com.gclue.tpon");
            intent.putExtra("PRECONDITION_ACTION_PACKAGE_NAME", mPluginPackageName);
            intent.putExtra("PRECONDITION_ACTION_FORMAT_TYPE", inputFormatVersion);
            intent.putExtra("PRECONDITION_START_TYPE", "1");
            activity.startActivityForResult(intent, intentRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * アクションプラグイン設定時のインプットプラグイン指定アクティビティを起動
     * @param activity
     * @param intentRequestCode
     * @param inputFormatVersion
     * @param packageName
     */
    public void startInputActivityLimited(Activity activity, int intentRequestCode, 
    		int inputFormatVersion, String packageName) {
        try {
            // Unlike the other launchers this sends the given packageName as
            // PRECONDITION_ACTION_PKG and passes neither this plugin's package nor a start type.
            Intent intent = new Intent("com.almevex.core.limitedinputlist");
            intent.setPackage("com.gclue.tpon");
            intent.putExtra("PRECONDITION_ACTION_FORMAT_TYPE", inputFormatVersion);
            intent.putExtra("PRECONDITION_ACTION_PKG", packageName);
            activity.startActivityForResult(intent, intentRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }    	
    }
	
    /**
     * アクションプラグイン設定時のインプットプラグイン指定アクティビティを起動
     * @param activity Activity
     * @param intentRequestCode intentRequestCode
     * @param inputFormatVersion inputFormatVersion
     * @param inputSetXml inputSetXml
     */
    public void startInputActivity(Activity activity, int intentRequestCode, int inputFormatVersion, String inputSetXml) {
        try {
            Intent intent = new Intent("com.almevex.core.inputlist");
            intent.setPackage("com.gclue.tpon");
            intent.putExtra("PRECONDITION_ACTION_PACKAGE_NAME", mPluginPackageName);
            intent.putExtra("PRECONDITION_ACTION_FORMAT_TYPE", inputFormatVersion);
            intent.putExtra("PRECONDITION_START_TYPE", "2");
            // Same extras as the first overload, but with start type "2" and the supplied setting
            // XML attached.
            intent.putExtra("PRECONDITION_PROCESS_SETTING_XML", inputSetXml);
            activity.startActivityForResult(intent, intentRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * アクションプラグイン設定時のインプットプラグイン指定アクティビティを実行モード付きで起動
     * @param activity Activity
     * @param intentRequestCode intentRequestCode
     * @param inputFormatVersion inputFormatVersion
     * @param inputSetXml inputSetXml
     * @param runMode 実行モード
     */
    public void startInputActivityWithMode(Activity activity, int intentRequestCode, int inputFormatVersion, String inputSetXml, String runMode) {
    	
    	try {
    		Intent intent = new Intent("com.almevex.core.inputlist");
    		intent.setPackage("com.gclue.tpon");
    		intent.putExtra("PRECONDITION_ACTION_PACKAGE_NAME", mPluginPackageName);
    		intent.putExtra("PRECONDITION_ACTION_FORMAT_TYPE", inputFormatVersion);
    		intent.putExtra("PRECONDITION_START_TYPE", "2");
    		intent.putExtra("PRECONDITION_PROCESS_SETTING_XML", inputSetXml);
    		// mode 값주어서  Plugin 에게 실행 타입을 전달함.
    		intent.putExtra("PRECONDITION_MODE", runMode);
    		activity.startActivityForResult(intent, intentRequestCode);
    	} catch (Exception e) {
    		e.printStackTrace();	
    	}    	 
    }
    
    /**
     * アクションプラグイン設定時のインプットプラグイン指定アクティビティを実行モード付きで起動
     * @param activity Activity
     * @param intentRequestCode intentRequestCode
     * @param inputFormatVersion 입력 Format 버전을 전달한다.
     * @param runMode 実行モード
     */
    public void startInputActivityWithMode(Activity activity, int intentRequestCode, int inputFormatVersion, String runMode) {    	

    	try {
    		Intent intent = new Intent("com.almevex.core.inputlist");
    		intent.setPackage("com.gclue.tpon");
    		intent.putExtra("PRECONDITION_ACTION_PACKAGE_NAME", mPluginPackageName);
    		intent.putExtra("PRECONDITION_ACTION_FORMAT_TYPE", inputFormatVersion);
    		// Start type "2" is sent here without any PRECONDITION_PROCESS_SETTING_XML, unlike the
    		// five-argument overload.
    		intent.putExtra("PRECONDITION_START_TYPE", "2");
    		// mode 값주어서  Plugin 에게 실행 타입을 전달함.
    		intent.putExtra("PRECONDITION_MODE", runMode);
    		activity.startActivityForResult(intent, intentRequestCode);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}    	
    	
    }
    
    /**
     * インプットプラグイン指定アクティビティから返却された連携情報を取得する。
     * @param intent Intent
     * @return 連携情報
     */
    public String getInputCommand(Intent intent) {
        // These readers take the result intent delivered after one of the start launches; each
        // returns null when its extra is missing.
        return intent.getStringExtra("COMMAND");
    }
    
    /**
     * 選択されたインプットプラグインの名前を取得する。
     * @return 名前
     */
    public String getInputName(Intent intent) {
        return intent.getStringExtra("APP_NAME");
    }
    
    /**
     * アクションプラグインの実行モードを取得する。
     * @return 実行モード
     */
    public String getMode(Intent intent){    	
    	return intent.getStringExtra("RESULT_MODE");    	
    }        
    
    /**
     * テキスト入力プラグインで設定された連携情報を設定する。
     * @param key 識別キー
     * @param command 連携情報
     */
    public void setTextCommand(String key, String command) {
        // The type string lands in the command element's type attribute, "1" here and "2" for
        // setInputCommand; parseCommand does not read that attribute back.
        setCommand(key, command, "1");
    }
    
    /**
     * インプットプラグインで設定された連携情報を設定する。
     * @param key 識別キー
     * @param command 連携情報
     */
    public void setInputCommand(String key, String command) {
        setCommand(key, command, "2");
    }
    
    /**
     * 連携情報を保存する。
     * @param activity 親アクティビティ
     */
    public void save(Activity activity) {
        // Example: setTextCommand("k", "a<b") followed by save produces
        // <action><version>1.0</version><command key="k"
        // type="1"><value>a&lt;b</value></command></action>; the leading <action> is what
        // setIntent later checks for.
        StringBuilder buff = new StringBuilder(128);
        buff.append("<action>");
        buff.append("<version>1.0</version>");
        for(String commandNode : mCommandList) {
            buff.append(commandNode);
        }
        buff.append("</action>");
        
        Intent intent = new Intent();
        intent.putExtra("COMMAND", buff.toString());
        // The XML returns to the startActivityForResult caller as the COMMAND extra, and finish()
        // closes the activity, so save has to be the last call.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
    
    /**
     * 連携登録をキャンセルする。
     * @param activity
     */
    public void cancel(Activity activity) {
        // No setResult is called, so the launching activity receives Android's default cancelled
        // result and no COMMAND extra.
        activity.finish();
    }
    
    /**
     * プラグインのインストール・更新処理を開始する。
     */
    public void install() {
    	String pkgName = mContext.getPackageName();
        String appName = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            // If the label lookup throws, appName stays empty and the broadcast below still goes
            // out.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, 0);
            appName = appInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each value comes from a setter on this object; any setter not called leaves a null
        // extra, except FORMAT_VERSION, which defaults to 2.0.
        Intent sIntent = new Intent("com.almevex.main.OUTPUT_INSTALL");
        sIntent.setPackage("com.gclue.tpon");
        sIntent.putExtra("PKGNAME", pkgName);
        sIntent.putExtra("APPNAME", appName);
        sIntent.putExtra("ACTNAME", mPluginActivityName);
        sIntent.putExtra("RECNAME", mPluginReceiverName);
        sIntent.putExtra("INTRO", mPluginIntro);
        sIntent.putExtra("DEVID", mDeveloperId);
        sIntent.putExtra("URL", mPluginUrl);
        sIntent.putExtra("UI_XML", mPluginShareUiXml);
        sIntent.putExtra("FORMAT_VERSION", mFormatVersion);
        mContext.sendBroadcast(sIntent);
    }
    
    /**
     * 起動アクティビティのクラス名を設定する。
     * @param activityName アクティビティクラス名
     */
    public void setActivityName(String activityName) {
        mPluginActivityName = activityName;
    }
    
    /**
     * フォーマットバージョンを設定する
     * @param formatVersion フォーマットバージョン
     */
    public void setFormatVersion(String formatVersion) {
    	mFormatVersion = formatVersion;
    }
    
    /**
     * URLを設定する。
     * @param url URL
     */
    public void setUrl(String url) {
    	mPluginUrl = url;
    }

    /**
     * 開発者IDを設定する。
     * @param developerId 開発者ID
     */
    public void setDeveloperId(String developerId) {
    	mDeveloperId = developerId;
    }
    
    /**
     * レシーバークラス名を設定する。
     * @param receiverName レシーバークラス名
     */
    public void setReceiverName(String receiverName) {
        mPluginReceiverName = receiverName;
    }

    /**
     * 共有するアプリのUI XMLを設定する
     */
    public void setShareUiXml(String uixml){
        mPluginShareUiXml = uixml;
    }
    /**
     * アプリの紹介文。
     * @param intro 紹介文
     */
    public void setIntro(String intro) {
    	mPluginIntro = intro;
    }
    
    /**
     * リスナーを設定する。
     * @param listener BloccoActionManagerListener
     */
    public void setActionManagerListener(BloccoActionManagerListener listener) {
        mBloccoBaseManager.setBloccoManagerListener(listener);
    }

    /**
     * オブジェクトを初期化する。
     * @param upstreamIntent 起動時のIntent
     */
    public void setIntent(Intent upstreamIntent) {
        // COMMAND takes precedence and OUTPUT_CMD is read only when it is absent; the executed
        // mini app name and UID are captured only in the COMMAND case.
        String upstreamCommand = upstreamIntent.getStringExtra("COMMAND");
        if (upstreamCommand == null) {
        	upstreamCommand = upstreamIntent.getStringExtra("OUTPUT_CMD");
        } else {
            mExecutedMiniAppName = upstreamIntent.getStringExtra("EXECUTED_MINIAPP_NAME");
            mExecutedMiniAppUid = upstreamIntent.getStringExtra("EXECUTED_MINIAPP_UID");    	
        }
        // The command must be non-null and at least eight characters long; "<action>" is exactly
        // eight characters, so this picks the format written by save() over the output format.
        String header = upstreamCommand.substring(0, 8);
        if (header.equals("<action>")) {
        	mCommandMap = parseCommand(upstreamCommand);
        } else {
        	mCommandMap = parseOutputCommand(upstreamCommand);
        }        
    }
    
    /**
     * 連携情報を参照する。
     * @param key 取得したい連携情報に対応するキー
     * @return 連携情報
     */
    public String getCommand(String key) {
    	// Returns null for a key that was not parsed; mCommandMap must already have been built by
    	// setIntent.
    	return mCommandMap.get(key);
    }
    
    /**
     * 実行されたミニアプリの名前を取得する。
     * @return 名前
     */
    public String getExecutedMiniAppName() {
        return mExecutedMiniAppName;
    }

    /**
     * 実行されたミニアプリのUIDを取得する。
     * @return UID
     */
    public String getExecutedMiniAppUid() {
        return mExecutedMiniAppUid;
    }

    /**
     * 連携情報から、連携しているインプットプラグインのアプリ名称取得
     * @param command 連携情報
     * @return 名前
     */
    public String getInputNameByCommand(String command) {
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(new StringReader(command));
            int eventType = xpp.getEventType();
            // Holds the most recent text event; clearing it at each end tag stops text from an
            // earlier element being read as the package name.
            String workString = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xpp.getName().equals("package_name")) {
                        	workString = "";
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xpp.getName().equals("package_name")) {
                        	// Only the first package_name element counts; its text is looked up in
                        	// the inputs content provider and the result is returned straight
                        	// away.
                        	return getInputPluginNameByPackageName(workString);
                        }
                        workString = "";
                        break;
                    case XmlPullParser.TEXT:
                        workString = xpp.getText();
                        break;
                }
                eventType = xpp.next();
            }
        } catch(Exception e) {
            Log.e("BLOCCO", "BloccoActionManager#getInputNameByCommand parse error");
            e.printStackTrace();
        }
        // Null comes back when no package_name element exists or parsing fails, while a lookup
        // with no matching row gives an empty string.
        return null;
    }
    
    /**
     * 連携情報から、設定された項目の値を取得する。
     * @param command 連携情報
     * @return 項目で入力された文字列
     */
    public String getOptionValueByCommand(String command) {
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(new StringReader(command));
            int eventType = xpp.getEventType();
            String workString = "";
            String packageName = "";
            String inputCommand = "";
            // command タグの終了で解析を打ち切る
            parseLoop:
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xpp.getName().equals("package_name")) {
                        	workString = "";
                        } else if (xpp.getName().equals("command")) {
                        	workString = "";
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xpp.getName().equals("package_name")) {
                        	packageName = workString;
                        } else if (xpp.getName().equals("command")) {
                        	inputCommand = workString;
                        	break parseLoop;
                        }
                        workString = "";
                        break;
                    case XmlPullParser.TEXT:
                        workString = xpp.getText();
                        break;
                }
                eventType = xpp.next();
            }
            // Only the two fixed option service identifiers are decoded, both the same way; any
            // other package, or a missing package_name, yields null.
            if (packageName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.OptionText.OptionTextService")) {
                return decodeOptionInputCommand(inputCommand);
            } else if (packageName.equals("com.gclue.tpon|com.almevex.plugin.apps.input.OptionTime.OptionTimeService")) {
                return decodeOptionInputCommand(inputCommand);
            }
        } catch(Exception e) {
            Log.e("BLOCCO", "BloccoActionManager#getOptionValueByCommand parse error");
            e.printStackTrace();
        }
        return null;    	
    }
    /**
     * 連携情報がtype1かtype2か見分ける
     * @param outCommand 連携情報
     * @return true:type2 false:type1
     */
    public boolean isType2(String outCommand) {
        // A null command counts as type1 rather than throwing.
        return outCommand != null && outCommand.indexOf("<process_setting>") != -1;
    }

    /**
     * Flat parse: every end tag other than output stores its tag name with the last text seen, so
     * <output><a>x</a><b/></output> gives a=x and b="". A parent element's own end tag also stores
     * "", since the value is cleared after each child.
     */
    private Map<String, String> parseOutputCommand(String command) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(new StringReader(command));
            int eventType = xpp.getEventType();
            String workKey = "";
            String workValue = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                    	break;
                    case XmlPullParser.END_TAG:
                    	if( xpp.getName().equals("output") == false ) {
                            workKey = xpp.getName();
                            // Order matters: the parser has already unescaped entities, so real &,
                            // < and > are escaped again first, and only then do the markers 0lt0
                            // and 0gt0 become raw brackets. For example, text a<b0lt0c becomes
                            // a&lt;b<c; doing the marker step first would escape those brackets
                            // too.
                            workValue = workValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("0lt0", "<").replace("0gt0", ">");
                            result.put(workKey, workValue);
                            workKey = "";
                            workValue = "";                    		
                    	}
                        break;
                    case XmlPullParser.TEXT:
                        workValue = xpp.getText();
                        break;
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            // On a parse error the entries gathered before the failure are still returned.
            e.printStackTrace();
        }
        return result;    	
    }
    
    /**
     * Reads the layout save() writes: the key attribute of each command element and the last text
     * before its closing tag, which is the value element's text. A repeated key keeps the later
     * value, and a command with no key attribute is stored under a null key.
     */
    private Map<String, String> parseCommand(String command) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(new StringReader(command));
            int eventType = xpp.getEventType();
            String workKey = "";
            String workValue = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xpp.getName().equals("command")) {
                        	workKey = xpp.getAttributeValue("", "key");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xpp.getName().equals("command")) {
                        	result.put(workKey, workValue);
                        	workKey = "";
                        	workValue = "";
                        }
                        break;
                    case XmlPullParser.TEXT:
                        workValue = xpp.getText();
                        break;
                }
                eventType = xpp.next();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    private void setCommand(String key, String command, String type) {
        // Escaping both parts keeps the generated XML well formed; null or empty input turns into
        // an empty string through textEncode.
        key = textEncode(key);
        command = textEncode(command);
        StringBuilder buff = new StringBuilder();
        buff.append("<command key=\"").append(key).append("\" type=\"" + type + "\">");
        buff.append("<value>").append(command).append("</value>");
        buff.append("</command>");
        mCommandList.add(buff.toString());
    }
    
    private String textEncode(String data) {
        String res = "";
        if (data != null && !data.equals("")) {
            // The ampersand must be replaced first, or the & added by &lt; and &gt; would itself
            // be escaped into &amp;lt; and &amp;gt;.
            res = data.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
        return res;
    }
    
    private String decodeOptionInputCommand(String data){
    	// Strips the two marker strings wherever they occur and leaves all other text as it is.
    	data = data.replace("0lti0data0gti0", "");
        data = data.replace("0lti00sli0data0gti0", "");
        return data;
    }
    
    private String getInputPluginNameByPackageName(String pkgName) {
        String pluginName = "";
        String where = "pkgname=?";
        Uri uri = Uri.parse("content://blocco.plugin.data/inputs");
        // Filters the inputs table on pkgname and reads column 1 (name) of the first row only;
        // with no row the result stays empty, and the cursor is closed in both cases.
        Cursor cursor = mContext.getContentResolver().query(uri, INPUT_PROJECTION, where, new String[] { pkgName }, null);
        if (cursor.moveToFirst()) {
            pluginName = cursor.getString(1);
        }
        cursor.close();
        return pluginName;
    } 
}
