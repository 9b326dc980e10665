/*
 * Supports an input plugin on the plugin side. It registers the plugin by broadcast and serves a
 * binder that passes incoming commands to a listener and returns results to a registered callback.
 * A settings activity calls setCommand() and then save() to return its tags as a
 * placeholder-encoded string. setInput(), setInputCommand() or setInputForEdit() decode such a
 * string into a table that getCommand() reads. parseInputCommand() hands a received command to a
 * FormatManager, which getFormatType() and getData() then query. The listener, callback list,
 * result XML, developer id and parsed input table are static, so all instances in the process
 * share them.
 */
package com.almevex.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;
import android.util.Xml;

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

final public class BloccoInputManager {
    private static final String CLASS = "BloccoInputManager";
    private static final String TAG = "BLOCCO_INPUT_MANAGER";
    private static final boolean DEBUG = false;

    // 入力データのフォーマットタイプ
    public static final int FORMAT_TYPE_NONE     = 0x00000000;
    /**
     * Each type is a distinct single bit, and NONE is zero. install() sends the chosen input and
     * output types as decimal strings, so FORMAT_TYPE_TEXT is sent as "8192".
     */
    public static final int FORMAT_TYPE_RSS      = 0x00000001;
    public static final int FORMAT_TYPE_LOCATION = 0x00000002;
    public static final int FORMAT_TYPE_STOCK    = 0x00000004;
    public static final int FORMAT_TYPE_STATION  = 0x00000008;
    public static final int FORMAT_TYPE_WEATHER  = 0x00000010;
    public static final int FORMAT_TYPE_MAIL     = 0x00000020;
    public static final int FORMAT_TYPE_SCHEDULE = 0x00000080;
    public static final int FORMAT_TYPE_STATUS   = 0x00000040;
    public static final int FORMAT_TYPE_TWITTER  = 0x00400000;
    public static final int FORMAT_TYPE_WEB      = 0x00000800;
    public static final int FORMAT_TYPE_CONTACT  = 0x00000400;
    public static final int FORMAT_TYPE_TEXT     = 0x00002000;
    public static final int FORMAT_TYPE_URL      = 0x00004000;
    public static final int FORMAT_TYPE_TIME     = 0x00008000;
    public static final int FORMAT_TYPE_PERSON	  = 0x00010000;
    public static final int FORMAT_TYPE_TEL	  	 = 0x00020000;
    public static final int FORMAT_TYPE_GEO	 	 = 0x00040000;
    public static final int FORMAT_TYPE_DATE	 = 0x00080000;
    public static final int FORMAT_TYPE_DATETIME = 0x00100000;
    public static final int FORMAT_TYPE_IMAGE	 = 0x00200000;
    
    // プラグインの起動タイプ
    public static final int INVOKE_TYPE_BYMYSELF      = 0;
    /**
     * install() sends the chosen invoke type as INVOKE_TYPE in decimal string form.
     */
    public static final int INVOKE_TYPE_PLUGIN        = 1;
    public static final int INVOKE_TYPE_PLUGIN_SETTING  = 2;
    
    public static final String DATA_FALSE = "<false></false>";
    public static final String DATA_EMPTY = "<empty></empty>";
    private static String developerId;
    private String pluginUrl;
    
    /**
     * Message code for mHandler, meaning a stored result is ready to go back to the callback.
     */
    private static final int ADDON_PLUGIN = 1;
    
    // コンテキスト
    private Context mContext;    
    private String mCommandXml;
    private String mPkgName;
    private String mServiceName;
    private String mActivityName;
    private String mIntro;
    private String mAppName;
    
    private int mInputFormatType;
    private int mOutputFormatType;
    
    private int mInvokeType;
    private String mFormatVersion;
    
    /**
     * This field is static, so the binder from serviceInput() passes commands to whichever
     * listener setInputListener() set last. It must be set before a command arrives.
     */
    private static BloccoInputListener listener;
    
    // 入力値の管理用ハッシュ
    private HashMap<String,String> mHashCommand;
    /**
     * Replaced on each call to setInput() or setInputCommand(), and read by getCommand().
     */
    private static Hashtable<String, String>  mInputCommandList = null;
    
    /**
     * Each call to serviceInput() creates a new list, which drops earlier registrations. mHandler
     * synchronizes on it, so serviceInput() must have run before a result is delivered.
     */
    private static RemoteCallbackList<IBlockInputCallback> mCallbacks;
    /**
     * Holds only the latest result. result() overwrites it before the delayed message runs, so two
     * calls within the delay both deliver the second XML.
     */
    private static String mResultXml = "";
    private BloccoBaseManager mBloccoBaseManager;
    private FormatManager mFormatManager;
    
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case ADDON_PLUGIN: {
                    synchronized(mCallbacks) {
                        // beginBroadcast() returns the count of live callbacks, and only the first
                        // of them receives the result. finishBroadcast() must follow every
                        // beginBroadcast() call, which is why it sits outside the if.
                        if ( mCallbacks.beginBroadcast() != 0 ) {
                            try {
                                if ( mCallbacks.getBroadcastItem(0) != null ) {
                                    mCallbacks.getBroadcastItem(0).getResultCallback(mResultXml);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        mCallbacks.finishBroadcast();
                    }
                }
                break;
            }
        }
    };
    
    /**
     * コンストラクタ、コンテキストを設定
     * 
     * @param context コンテキスト
     *
     * @access public
     */
    public BloccoInputManager( Context context ){
        // for initialization
        mContext = context;
        mPkgName = "";
        mServiceName = "";
        mActivityName = "";
        mAppName = "";
        // The format version that install() sends unless setFormatVersion() changes it.
        mFormatVersion = "1.0";
        mHashCommand = new HashMap<String, String>();
        
        // for BloccoInputManager
        mBloccoBaseManager = new BloccoBaseManager(context);
    }
    
    /**
     * 入力コマンドからフォーマッターをセット
     * 
     * @param command 入力コマンド(XML)
     * @return FormatType プラグインで設定したフォーマットタイプ
     *
     * @access public
     */
    public int parseInputCommand(String command) {
        mCommandXml = command;
        // Turns the placeholder tokens back into angle brackets, so "0lt0text0gt0" becomes
        // "<text>" before FormatManager sees the command.
        mCommandXml = mCommandXml.replaceAll("0lt0", "<");
        mCommandXml = mCommandXml.replaceAll("0gt0", ">");
        // A new FormatManager is made for each command. getFormatType() and getData() read from
        // it, so they need parseInputCommand() to have run first.
        mFormatManager = new FormatManager();
        mFormatManager.setCommand(mCommandXml);
        return getFormatType();
    }
    
    /**
     * フォーマットバージョンを設定
     * @param formatVersion フォーマットバージョン
     *
     * @access public
     */
    public void setFormatVersion(String formatVersion) {
        mFormatVersion = formatVersion;
    }

    /**
     * フォーマットタイプを取得
     * 
     * @return FormatType プラグインで設定したフォーマットタイプ
     *
     * @access public
     */
    public int getFormatType() {
        return mFormatManager.getFormatType();
    }
    
    /**
     * フォーマットオブジェクトを取得
     * 
     * @return Object フォーマットタイプごとのオブジェクト
     *
     * @access public
     */
    public ArrayList<?> getData() {
        return mFormatManager.getData();
    }
    
    /**
     * 出力フォーマットタイプを設定
     * 
     * @param outputFormatType 出力のフォーマットタイプ(FormatType)
     *
     * @access public
     */
    public void setOutputFormatType(int outputFormatType) {
        mOutputFormatType = outputFormatType;
    }

    /**
     * 入力フォーマットタイプを設定
     * 
     * @param inputFormatType 入力のフォーマットタイプ(FormatType)
     *
     * @access public
     */
    public void setInputFormatType(int inputFormatType) {
        mInputFormatType = inputFormatType;
    }

    /**
     * プラグインのIntroductionを設定
     * @param intro プラグインの説明文
     *
     * @access public
     */
    public void setIntro( String intro ){
        mIntro = intro;
    }
    
    /**
     * プラグインのUrlを設定
     * @param url プラグインのダウンロードとhelpのリンク先
     *
     * @access public
     */
    public void setUrl( String url ){
        pluginUrl = url;
    }
    
    /**
     * プラグインのDevelopIDを設定
     * @param devid プラグインのデベロップメントID
     *
     * @access public
     */
    public void setDevid( String devid ){
        developerId = devid;
    }
    
    /**
     * プラグインのActivity名を設定
     * @param activity プラグインの設定画面アクティビティ名
     *
     * @access public
     */
    public void setActivity( String activity ){
        mActivityName = activity;
    }
    
    /**
     * プラグインのService名を設定
     * @param serviceName プラグインの入力サービス
     *
     * @access public
     */
    public void setService( String serviceName ){
        mServiceName = serviceName;
    }
    
    /**
     * プラグインの起動タイプ設定
     * @param invokeType プラグインの起動タイプ
     *
     * @access public
     */
    public void setInvokeType( int invokeType ){
        mInvokeType = invokeType;
    }
    
    /**
     * 入力サービスのバインダーを作成する
     * 受け取ったコマンドはBloccoInputListenerに渡される
     * 
     * @return 入力サービスのバインダー
     *
     * @access public
     */
    public static IBinder serviceInput() {
        mCallbacks = new RemoteCallbackList<IBlockInputCallback>();
        
        // getResult passes each incoming command straight to the static listener on the binder
        // thread. A null callback is ignored on both register and unregister.
        IBlockInput.Stub binder = new IBlockInput.Stub() {
            public void getResult(String processId, String command, String eventResult) throws RemoteException{
                 listener.onCall(processId, command, eventResult);
            }
            public void registerCallback(IBlockInputCallback cb) throws RemoteException {
                if (cb != null) {
                    synchronized (mCallbacks) {
                        mCallbacks.register(cb);
                    }
                }
            }
            public void unregisterCallback(IBlockInputCallback cb) throws RemoteException {
                if (cb != null) {
                    synchronized (mCallbacks) {
                        mCallbacks.unregister(cb);
                    }
                }
            }
        };
        
        return binder;
     }
     
    public void result(String xml){
        // Stores the XML and posts ADDON_PLUGIN with a 100 ms delay. mHandler then hands the XML
        // to the first registered callback.
        mResultXml = xml;
        Message msg = new Message();
        msg.what = ADDON_PLUGIN;
        mHandler.sendMessageDelayed(msg, 100);
        mHandler.removeCallbacksAndMessages(msg);
    }
     
    /**
     * プラグインの設定画面UIを作成
     */
    public void buildUi(Activity activity, Context context){
        // The app name comes from the APPNAME extra of the Intent that started the activity. The
        // screen itself is built by BloccoBaseManager.
        String appName = activity.getIntent().getStringExtra("APPNAME");
        mBloccoBaseManager.buildUi(activity, 15, appName);
    }
    
    /**
     * 入力値をセーブし、メイン画面に戻る
     */
    public void save(Activity activity) {
        StringBuilder inputCommand = new StringBuilder (128);
        Set<String> keySet = mHashCommand.keySet();
        Iterator<String> keyIte = keySet.iterator();
        while(keyIte.hasNext()){
            Object key = keyIte.next();
            Object value = mHashCommand.get(key);
            // Example: ("a", "x<y") becomes "0lti0a0gti0x0lt0y0lti00sli0a0gti0". setInput() later
            // restores the tag tokens, giving <a>x0lt0y</a>, and getCommand("a") turns "0lt0" back
            // into "<", returning "x<y".
            inputCommand.append("0lti0").append(key).append("0gti0").append(String.valueOf(value).replace("<", "0lt0").replace(">", "0gt0")).append("0lti00sli0").append(key).append("0gti0");
        }
        Intent oIntent = new Intent();
        oIntent.putExtra( "COMMAND", inputCommand.toString() );
        // The encoded string goes back to the caller as the COMMAND extra with RESULT_OK, and the
        // activity closes.
        activity.setResult(Activity.RESULT_OK, oIntent);
        activity.finish();
    }
    
    /**
     * パラメータ用xmlコマンドからパラメータを取得
     * @param xml パラメータ用xmlコマンド
     * @return ハッシュ配列
     *
     * @access public
     */
    public static Hashtable<String, String> parseCommand(String xml) {
        Hashtable<String, String> hasharray = null;
        String tmpValue = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            // As in the ig parser, "&" is hidden behind a placeholder during parsing and restored
            // in tag names and text.
            xmlPullParser.setInput(new StringReader ( xml.replaceAll("&", "0amp0")));
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }
        try {
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT){
                }else if(eventType == XmlPullParser.START_TAG){
                // Unlike the ig parser, the text is cleared at each start tag, so an element with
                // no text stores "" rather than earlier text. The table is created only at the
                // <input> tag.
                tmpValue = "";
                if(xmlPullParser.getName().equals("input")){
                    hasharray = new Hashtable<String, String>();
                }
                }else if(eventType == XmlPullParser.END_TAG){
                    if(!xmlPullParser.getName().equals("input")){
                        // Each closing tag other than input stores its last text under the tag
                        // name. A repeated tag keeps the last value.
                        hasharray.put(xmlPullParser.getName().replaceAll("0amp0", "&"), tmpValue);
                    }
                }else if(eventType == XmlPullParser.TEXT){
                    tmpValue = xmlPullParser.getText().replaceAll("0amp0", "&");
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Errors are printed and logged, and the method returns whatever was parsed so far, or
            // null.
            e.printStackTrace();
            Log.i(TAG,"error: "+e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG,"error: "+e);
        }
      return hasharray;
    }

    /**
     * java操作?command(コマンド)を設定
     * 連続で設定した場合、上書きされる
     * 
     * @param strTag コマンド(TAG)
     * @param strValue 値
     *
     * @access public
     */
    public void setCommand(String strTag, String strValue){
        mHashCommand.put(strTag, strValue);
    }
    
    /**
     * 編集画面で事前のinputを設定
     * 
     * @param command 入力コマンド
     *
     * @access public
     */
    public void setInputForEdit(String command) {
        String inputCmd;
        
        // Wraps the tags in an <input> root, which parseCommand() needs in order to create its
        // table, and then reuses setInput().
        inputCmd = "<input>"+command+"</input>";
        Intent intent = new Intent();
        intent.putExtra("INPUT_CMD", inputCmd);
        setInput(intent);
    }
    
    /**
     * 設定されているスクリプトをインプットとして設定
     * 
     * @param result 入力コマンドを持つIntent
     *
     * @access public
     */
    public void setInput(Intent result) {
        String inputCmd = "";
        String intentCommand = "";
        
        // コマンドを渡す
        intentCommand = "INPUT_CMD";
        // The INPUT_CMD extra must be present. The three token swaps undo the tag encoding from
        // save(), while brackets inside values stay as "0lt0" and "0gt0" until getCommand()
        // restores them.
        inputCmd = result.getStringExtra(intentCommand);
        inputCmd = inputCmd.replace("0lti0", "<");
        inputCmd = inputCmd.replace("0gti0", ">");
        inputCmd = inputCmd.replace("0sli0", "/");
        
        mInputCommandList = BloccoInputManager.parseCommand(inputCmd);
    }
    
    /**
     * 設定されているスクリプトをインプットとして設定
     * 
     * @param command 入力コマンド
     *
     * @access public
     */
    public void setInputCommand(String command) {
    	// Same decoding as setInput(), but from a plain string. The tokens contain no regex
    	// metacharacters, so replaceAll behaves like replace here.
    	command = command.replaceAll("0lti0", "<");
        command = command.replaceAll("0gti0", ">");
        command = command.replaceAll("0sli0", "/");
    	mInputCommandList = BloccoInputManager.parseCommand(command);
    }
    
    /**
     * 設定されているinputの値を取得
     * 
     * @param command コマンド(TAG)
     *
     * @return 値、無い場合は空文字
     * @access public
     */
    public String getCommand(String command) {
        String returnCmd = "";
        // Returns "" for a null or empty tag, before any input has been parsed, or for a tag not
        // in the table. Otherwise it returns the stored value with its bracket tokens restored.
        if (command != null && !command.equals("")) {
            if (mInputCommandList != null && mInputCommandList.get(command)!=null){
                returnCmd = mInputCommandList.get(command);
                returnCmd = returnCmd.replaceAll("0lt0", "<");
                returnCmd = returnCmd.replaceAll("0gt0", ">");
            } else {
                returnCmd = "";
            }
        } else {
            returnCmd = "";
        }
        return returnCmd;
    }
    
    public String getUid(Intent intent) {
        // Returns the UID extra, or null when the Intent does not have it.
        return intent.getStringExtra("UID");
    }
    
    /**
     * プラグインのインストール処理
     */
    public void install() {
        // The app label is read through PackageManager. If that fails, the error is printed and
        // the name keeps its previous value, which is "" unless set earlier.
        mPkgName = mContext.getPackageName();
        
        try{
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(mPkgName, 0);
            mAppName = appInfo.loadLabel(pm).toString();
        }catch(Exception e){
            e.printStackTrace();
        }
        
        Intent sIntent = new Intent("com.almevex.main.INPUT_INSTALL");
        // setPackage() limits the broadcast to that fixed package, so only that app receives the
        // registration.
        sIntent.setPackage("com.gclue.tpon");
        sIntent.putExtra("PACKAGE_NAME", mPkgName);
        sIntent.putExtra("INTRO", mIntro);
        sIntent.putExtra("APPLICATION_NAME", mAppName);
        sIntent.putExtra("ACTIVITY_NAME", mActivityName);
        sIntent.putExtra("SERVICE_NAME", mServiceName);
        // Numeric settings are sent as decimal strings, except APP_TYPE, which goes as the int 1.
        sIntent.putExtra("IN_FORMAT", Integer.toString(mInputFormatType));
        sIntent.putExtra("OUT_FORMAT", Integer.toString(mOutputFormatType));
        sIntent.putExtra("DEVID", developerId);
        sIntent.putExtra("INVOKE_TYPE", Integer.toString(mInvokeType));
        sIntent.putExtra("URL", pluginUrl);
        sIntent.putExtra("APP_TYPE", 1);
        sIntent.putExtra("UI_XML", "");
        sIntent.putExtra("FORMAT_VERSION", mFormatVersion);
        mContext.sendBroadcast(sIntent);
    }
    
    /**
     * フォーマットに沿ったデータを作成
     * 
     * @return 作成したデータ
     */
    public static String createOutputData(int formatType, ArrayList<Object> valueList ) {
        return FormatManager.createOutputData(formatType, valueList);
    }
    
    /**
     * フォーマットに沿ったデータを作成
     * 
     * @return 作成したデータ
     */
    public static String createOutputData(int formatType, Object value) {
        // Wraps a single value in a one-element list for FormatManager.
        ArrayList<Object> oList = new ArrayList<Object>();
        oList.add(value);
        return FormatManager.createOutputData(formatType, oList);
    }
    
    /**
     * テキストフォーマットのデータを作成
     * 
     * @return 作成したデータ
     */
    public static String createOutputData(int formatType, String value) {
        // Ignores formatType and always wraps the value in <text>. Java picks the most specific
        // overload at compile time, so a call with a String argument lands here even with a
        // non-text type such as FORMAT_TYPE_RSS.
        return "<text>" + value + "</text>";
    }
    
    /**
     * 設定画面のSave/Cancel時のリスナーを設定
     */
    public void setInputManagerListener(BloccoInputManagerListener listener) {
    	// Forwards the listener to the same BloccoBaseManager that buildUi() uses.
    	mBloccoBaseManager.setBloccoManagerListener(listener);
    }
    
    public void setInputListener(BloccoInputListener inputListener) {
    	// Sets the static listener used by the binder from serviceInput(), so it applies to every
    	// instance.
    	listener = inputListener;
    }
    
    /**
     * 入力をキャンセルし、メイン画面に戻る
     */
    public void cancel(Activity activity) {
        Intent cIntent = new Intent();
        // Returns an empty Intent with RESULT_CANCELED, so the caller receives no COMMAND extra.
        activity.setResult(Activity.RESULT_CANCELED, cIntent);
        activity.finish();
    }
    
}
