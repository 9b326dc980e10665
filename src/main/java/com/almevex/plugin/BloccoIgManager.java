/*
 * Builds an XML-style command from a package, an activity and any number of tag/value pairs, and
 * broadcasts it. It also turns such a command back into an Intent that starts the named activity.
 * Callers fill the instance through the setters and then call save(), which assembles the string
 * and broadcasts it with comment, package and action-name extras. parseCommand() reads a command
 * back into a tag-to-text table, and invokeIntent() uses its package and activity to address an
 * Intent. invokeResult() starts that Intent directly and again through a Handler message delayed
 * by 10 ms. The context is kept in a static field, so every instance uses the context of the most
 * recently constructed one.
 */
package com.almevex.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final public class BloccoIgManager {
	/**
	 * Package marker: save() joins it with "|" and the local package, and invokeIntent() reduces
	 * any package that contains that prefix back to this value alone.
	 */
	private static final String BLOCCO_PKG = "com.gclue.tpon";
	
	private static final String TAG = "BloccoIgManager";
    private static Context mContext;
    private String mPackage;
    private String mActivity;
    private String mActionName;
    /**
     * Extra tags for the command. A repeated tag replaces the earlier value, and HashMap keeps no
     * fixed order, so the tags can appear in any order in the built string.
     */
    private HashMap<String,String> mHashCommand;
    private String mComment;
    private String mLocalPkg;
    /**
     * Only setLocalPkg() sets this, and nothing clears it, so once it is set every later save()
     * uses the combined package.
     */
    private boolean mLocalPkgFlag;

    public BloccoIgManager(Context context){
        mActivity = "";
        mPackage = "";
        mComment = "";
        mActionName ="";
        mContext = context;
        mHashCommand = new HashMap<String,String>();
        // Defaults the package to this app's own. save() also falls back to it when the package
        // has been set to null or empty.
        setPackage(mContext.getPackageName());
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
     * 設定したcommand(コマンド)からigコマンドを作成し、ブロードキャストする
     * 
     * @return 作成したigコマンド
     *
     * @access public
     */
    public String save(){
        // Example: after setLocalPkg("a.b") the package becomes the BLOCCO_PKG value followed by
        // "|a.b". This overrides any setPackage() value and is written back into mPackage, so the
        // PACKAGE extra carries it too.
        if (mLocalPkgFlag) {
            mPackage = BLOCCO_PKG + "|" + mLocalPkg;
        } else if (mPackage == null || mPackage.equals("")) {
            mPackage = mContext.getPackageName();
        }
        StringBuilder igCommand = new StringBuilder(256);
        igCommand.append("<ig>");
        igCommand.append("<package>").append(mPackage).append("</package>");
        igCommand.append("<activity>").append(mActivity).append("</activity>");
        Set<String> keySet = mHashCommand.keySet();
        Iterator<String> keyIte = keySet.iterator();
        while(keyIte.hasNext()){
            Object key = keyIte.next();
            Object value = mHashCommand.get(key);
            // Each entry becomes <key>value</key>; for example ("text","hi") yields
            // <text>hi</text>. Keys and values are inserted exactly as they were given.
            igCommand.append("<").append(key).append(">").append(value).append("</").append(key).append(">");
        }
        igCommand.append("</ig>");
        String igCommandString = igCommand.toString();
        // The same string is sent as the COMMAND extra and returned to the caller.
        Intent outputIntent = new Intent("jp.tpon.IGCAST");
        outputIntent.putExtra("COMMAND", igCommandString);
        outputIntent.putExtra("COMMENT", mComment);
        outputIntent.putExtra("PACKAGE", mPackage);
        outputIntent.putExtra("ACTIONNAME", mActionName);
        mContext.sendBroadcast(outputIntent);
        return igCommandString;
    }
    
    public void setLocalPkg(String pkg) {
        mLocalPkg = pkg;
        mLocalPkgFlag = true;
    }

    /**
     * javaマクロのjava結果を実行させる
     * @param command 結果タグ
     * @param displayContext コンテキスト
     *
     * @access public
     */
    public void invokeResult(String command, Context displayContext){
        
        // The delayed start uses the static context from the constructor, while the direct start
        // below uses displayContext. Both receive the same Intent object.
        Intent sIntent = invokeIntent(command, displayContext);
        
        // 遅延起動を予約した上で、直接も起動する
        invokeIntentFromReceiver(mContext, sIntent, IntentHandler.HANDLER_EVENT_START_ACTIVITY);
        
        // displayContext does not have to be an Activity, because invokeIntent() sets
        // FLAG_ACTIVITY_NEW_TASK.
        displayContext.startActivity(sIntent);
    }
    
    public Intent invokeIntent(String command, Context displayContext){
        
        // The table is created only at an <ig> start tag, and the command must hold package and
        // activity children for the lookups below.
        Hashtable<String, String> igList = BloccoIgManager.parseCommand(command);
        
        String pkg = igList.get("package");
        
        // Example: a package of "<BLOCCO_PKG>|a.b" contains the marker, so the Intent targets the
        // BLOCCO_PKG package itself. Any other package value is used unchanged.
        if (pkg.indexOf(BLOCCO_PKG + "|") != -1) {
            pkg = BLOCCO_PKG;
        }
        
        Intent sIntent = new Intent ("com.almevex.output.IGACTION");
        sIntent.putExtra("COMMAND", command);
        // PACKAGE carries this instance's mPackage, not the package parsed from the command, so
        // the two can differ.
        sIntent.putExtra("PACKAGE", mPackage);
        sIntent.setClassName(pkg, igList.get("activity"));
        sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        return sIntent;
    }

    /**
     * java操作?comment(コメント)を設定
     * @param comment コメント
     *
     * @access public
     */
    public void setComment(String comment){
        mComment = comment;
    }

    /**
     * java操作?activity(アクティビティ名)を設定
     * @param activity アクティビティ名
     *
     * @access public
     */
    public void setActivity(String activity){
        mActivity = activity;
    }

    /**
     * java操作?packageNameString(パッケージ名)を設定
     * @param packageName パッケージ名
     *
     * @access public
     */
    public void setPackage(String packageName){
        mPackage = packageName;
    }

    /**
     * ignition(ignition)のアクション名を設定
     * @param actionName アクション名
     *
     * @access public
     */
    public void setActionName(String actionName){
        mActionName = actionName;
    }
    
    /**
     * Parse the xml command
     * @param xml igコマンド(XML)
     * @return hashArray
     *
     * @access public
     */
    public static Hashtable<String, String> parseCommand(String xml) {
        Hashtable<String, String> hasharray = null;
        String tmpValue = "";
        
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            // Every "&" is swapped for a placeholder token before parsing and restored in tag
            // names and text below, so ampersands never reach the parser as the start of an
            // entity. A failure in setInput is only printed, and parsing still proceeds.
            xmlPullParser.setInput(new StringReader ( xml.replaceAll("&", "0amp0")));
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }
        try {
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT){
                }else if(eventType == XmlPullParser.START_TAG){
                    if(xmlPullParser.getName().equals("ig")){
                        // A second <ig> start tag creates a fresh table, which discards the
                        // entries gathered before it.
                        hasharray = new Hashtable<String, String>();
                    }
                }else if(eventType == XmlPullParser.END_TAG){
                    if(!xmlPullParser.getName().equals("ig")){
                        // Each closing tag other than ig stores the last text seen and then clears
                        // it. For example, <package>a</package><activity></activity> yields
                        // package=a and activity="". A repeated tag keeps its last value.
                        hasharray.put(xmlPullParser.getName().replaceAll("0amp0", "&"), tmpValue);
                        tmpValue = "";
                    }
                }else if(eventType == XmlPullParser.TEXT){
                    tmpValue = xmlPullParser.getText().replaceAll("0amp0", "&");
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error the method returns the entries gathered so far, or null if
            // <ig> was never reached.
            Log.e(TAG, "error:", e);
        } catch (IOException e) {
            Log.e(TAG, "error:", e);
        }
        return hasharray;
    }
    
    /**
     * レシーバーからIntentを処理
     * 
     */
    public void invokeIntentFromReceiver(Context receiveContext, Intent intent, int event) {
        // A Handler created without an explicit Looper binds to the calling thread's Looper, so
        // this method must run on a thread that has one.
        IntentHandler handler = new IntentHandler(receiveContext, intent);
        Message msg = handler.obtainMessage();
        // obtainMessage() starts with what = 0, which equals HANDLER_EVENT_START_ACTIVITY. An
        // event code other than the two handled here therefore also starts the activity.
        if (event == IntentHandler.HANDLER_EVENT_START_ACTIVITY) {
            msg.what = IntentHandler.HANDLER_EVENT_START_ACTIVITY;
        } else if (event == IntentHandler.HANDLER_EVENT_SEND_BROADCAST) {
            msg.what = IntentHandler.HANDLER_EVENT_SEND_BROADCAST;
        }
        try {
            // The message is handled about 10 ms later on the handler's thread. Any exception from
            // posting is only printed.
            handler.sendMessageDelayed(msg, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Holds one context and one Intent, fixed at construction. For each message it either starts
     * the Intent as an activity or broadcasts it. Null fields cause nothing to happen, and
     * exceptions are logged rather than thrown.
     */
    private class IntentHandler extends Handler {
        private Context context;
        private Intent intent;
        
        private static final int HANDLER_EVENT_START_ACTIVITY = 0;
        private static final int HANDLER_EVENT_SEND_BROADCAST = 1;
        
        public IntentHandler(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }
        
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_EVENT_START_ACTIVITY:
                if (context != null && intent != null) {
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "ERROR:" , e);
                    }
                }
                break;
            case HANDLER_EVENT_SEND_BROADCAST:
                if (context != null && intent != null) {
                    try{
                        context.sendBroadcast(intent);
                    } catch (Exception e){
                        Log.e(TAG, "ERROR:" , e);
                    }
                }
                break;
            default:
                break;
            }
        }
    }
}
