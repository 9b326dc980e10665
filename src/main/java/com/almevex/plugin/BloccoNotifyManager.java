package com.almevex.plugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;

public class BloccoNotifyManager {
	/**
	 * Single column read by isNotify; a nonzero value enables Android notifications for this uid.
	 */
	private static final String[] PROJECTION = {"notify"};
	private static final String MINIAPP_DB_PATH = "content://blocco.miniapp/miniapps";
	private Context mContext;
	private String mUid;

	public BloccoNotifyManager(Context context,String uid) {
		mContext = context;
		mUid = uid;
	}
	
	/**
	 * Blocco通知実行
	 * @param msg : 画面に表示されるメッセージ
	 */
	public void bloccoWidgetNotify(String msg) {
		// Sends only a comment, with no target package, activity or commands.
		BloccoIgManager bloccoIg = new BloccoIgManager(mContext);
		bloccoIg.setComment(msg);
		bloccoIg.save();
	}
	
	/**
	 * Blocco通知実行
	 * @param bloccoCommand : Commandクラス
	 * @param packageName : パッケージ名
	 * @param activityName : Activity名
	 * @param msg : 画面に表示されるメッセージ
	 */
	public void bloccoWidgetNotify(BloccoCommand bloccoCommand,String packageName,
			String activityName, String msg) {
		BloccoIgManager bloccoIg = new BloccoIgManager(mContext);

		bloccoIg.setActivity(activityName);
		bloccoIg.setPackage(packageName);
		bloccoIg.setComment(msg);
		
		if (bloccoCommand != null) {
			Set<String> keySet = bloccoCommand.command.keySet();
			Iterator<String> keyIte = keySet.iterator();
			while (keyIte.hasNext()) {
				String key = keyIte.next();
				String value = bloccoCommand.command.get(key);
				bloccoIg.setCommand(key,value);
			}
		}
		
		bloccoIg.save();
	}
	

	/**
	 * Blocco通知実行
	 * @param bloccoCommand : Commandクラス
	 * @param packageName : パッケージ名
	 * @param activityName : Activity名
	 * @param msg : 通知メッセージ
	 * @param actionName : action名
	 */
	public void bloccoWidgetNotify(BloccoCommand bloccoCommand,String packageName,
			String activityName, String msg,
			String actionName) {
		BloccoIgManager bloccoIg = new BloccoIgManager(mContext);

		bloccoIg.setActivity(activityName);
		bloccoIg.setPackage(packageName);
		bloccoIg.setComment(msg);
		bloccoIg.setActionName(actionName);
		if (bloccoCommand != null) {
			Set<String> keySet = bloccoCommand.command.keySet();
			Iterator<String> keyIte = keySet.iterator();
			while (keyIte.hasNext()) {
				String key = keyIte.next();
				String value = bloccoCommand.command.get(key);
				bloccoIg.setCommand(key,value);
			}
		}
		
		bloccoIg.save();
	}

	/**
	* 通常のブロードキャストによる通知を実行
	* @param title (String) : タイトル
	* @param msg (String) : メッセージ
	*/  
	public void androidNotify(String title, String msg) {
		// Nothing is posted when the miniapp row has notify 0 or when no row matches the uid.
		if (isNotify()){
			int icon = mContext.getApplicationInfo().icon;
			// The empty intent names no target, so a tap on the notification reaches no receiver.
			Intent intent = new Intent();
			NotificationManager notificationManager =
				(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(icon, title, System.currentTimeMillis());
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
			// extras on each call.
			PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(mContext.getApplicationContext(), title, msg, contentIntent);
			// Fixed id 0 replaces any notification posted earlier under this id.
			notificationManager.notify(0, notification);
		}
	}

	/**
	* サービスによる通知を実行
	* @param intent (Intent) : intentクラス
	* @param packageName (String) : パッケージ名
	* @param title (String) : タイトル
	* @param msg (String) : メッセージ
	*/  
	public void androidNotify(Intent intent, String packageName, String title, String msg) {
		if (isNotify()){
			int icon = mContext.getApplicationInfo().icon;
			// Throws when intent is null; the broadcast is limited to packageName.
			intent.setPackage(packageName);
			NotificationManager notificationManager =
				(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification notification = new Notification(icon, title, System.currentTimeMillis());
			PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(mContext.getApplicationContext(), title, msg, contentIntent);
			notificationManager.notify(0, notification);
		}
	}

	public boolean isNotify() {
		boolean notifyEnabled ;
		try {
			// Stays false when the query finds no row, so a missing miniapp disables notification.
			notifyEnabled = false;
			Uri uri = Uri.parse(MINIAPP_DB_PATH);
			String where = "uid=?";
			String[] whereArgs = {String.valueOf(mUid)};
			// A null cursor ends in the catch block below, which enables notification.
			Cursor cursor = mContext.getContentResolver().query(uri, PROJECTION, where, whereArgs, null);
			if (cursor.moveToFirst()) {
				int notify = cursor.getInt(0);
				if (notify == 0) {
					notifyEnabled = false;
				} else {
					notifyEnabled = true;
				}
			}
			// Skipped when an exception occurs, leaving the cursor open.
			cursor.close();
		} catch (Exception e) {
			Log.e("BLOCCO", "isNotify error:please update blocco.jar");
			// Any failure, including a missing provider, turns notification on rather than off.
			notifyEnabled = true;
		}
		return notifyEnabled;
	}

	//---↓メンテナンス切り捨て！！ ここからカットーー↓---//
	//---メンテナンスされない者はいらない---//
	public BloccoNotifyManager(Context context) {
		// Leaves mContext and mUid null, so every other method on this instance throws.
		Log.e("BLOCCO", "To Developer:You should not use deprecated method.");
	}
		
	/**
	 * Bloccoウィジェットに通知を行ないます。
	 * @param msg : 画面に表示されるメッセージ
	 * @deprecated
	 */
	public void bloccoWidgetNotify(Context context, String msg) {
		Log.e("BLOCCO", "To Developer:You should not use deprecated method.");
	}
	
	/**
	 * Bloccoウィジェットに通知を行ないます。
	 * @param bloccoCommand : Commandクラス
	 * @param packageName : パッケージ名
	 * @param activityName : Activity名
	 * @param msg : 画面に表示されるメッセージ
	 * @deprecated
	 */
	public void bloccoWidgetNotify(Context context,	BloccoCommand bloccoCommand,
			String packageName,	String activityName, String msg) {
		Log.e("BLOCCO", "To Developer:You should not use deprecated method.");
	}

	/**
	 * Bloccoウィジェットに通知を行ないます。
	 * @param bloccoCommand : Commandクラス
	 * @param packageName : パッケージ名
	 * @param activityName : Activity名
	 * @param msg : 通知メッセージ
	 * @param actionName : action名
	 * @deprecated
	 */
	public void bloccoWidgetNotify(Context context,	BloccoCommand bloccoCommand,
			String packageName,	String activityName, String msg,
			String actionName) {
		Log.e("BLOCCO", "To Developer:You should not use deprecated method.");
	}
	/**
	* Bloccoに通知します。
	* @param context (Context) : 
	* @param intent (Intent) : 
	* @param packageName (String) :
	* @param title (String) :
	* @param msg (String) :
	* @deprecated
	*/    
	public void androidNotify(Context context, Intent intent, String packageName,
		                      String title, String msg) {
		Log.e("BLOCCO", "To Developer:You should not use deprecated method.");
	}
	//---↑メンテナンス切り捨て！！ ここまでカットーー↑---//
}
