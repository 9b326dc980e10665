/*
 * Opens screens of the host package named in BloccoIntentConst.BLOCCO_PACKAGE through intents
 * bound to that package. There are three screens, one for each gallery action: the first takes a
 * pack id and name, the plugin list takes a plugin package and name, and the detail action takes a
 * plan id. Each screen has a plain launcher and a ForResult variant whose reply reaches the
 * caller's onActivityResult under the given requestCode. Every launcher catches all exceptions and
 * only prints them, so a missing host or screen gives the caller no error. BloccoIntentConst holds
 * the action names and extra keys that these launchers and BloccoEventManager share.
 */
package com.almevex.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * ギャラリーアプリケーションと連携するための
 * 操作を行う。
 *<br><br>
 * 
 */
public final class BloccoGalleryManager {
	

	private Context mContext;
	
	/**
	 *
	 * @param context
	 */
	public BloccoGalleryManager(Context context) {
		mContext = context;
	}
	
	/**
	 * ギャラリーを起動する
	 */
	public void startPickupActivity(Activity activity, String packId, String packName) {
		try {			
			
			// With the next line, the action is resolved only among components of the host
			// package.
			Intent intent = new Intent(BloccoIntentConst.ACTION_GALLERY_PICKUP);
			intent.setPackage(BloccoIntentConst.BLOCCO_PACKAGE);
			intent.putExtra(BloccoIntentConst.EXTRAS_PACK_ID, packId);
			intent.putExtra(BloccoIntentConst.EXTRAS_PACK_NAME, packName);				

			// Throws ActivityNotFoundException when the host package has no matching activity, and
			// the catch below absorbs it.
			activity.startActivity(intent);

		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * ギャラリーを起動する
	 */
	public void startPickupActivityForResult(Activity activity, String packId, String packName, int requestCode) {
		try {			
			
			Intent intent = new Intent(BloccoIntentConst.ACTION_GALLERY_PICKUP);
			intent.setPackage(BloccoIntentConst.BLOCCO_PACKAGE);
			intent.putExtra(BloccoIntentConst.EXTRAS_PACK_ID, packId);
			intent.putExtra(BloccoIntentConst.EXTRAS_PACK_NAME, packName);				

			// requestCode comes back with the reply so the caller can tell replies apart. A
			// negative code makes the platform start the activity without expecting a result.
			activity.startActivityForResult(intent, requestCode);

		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>プラグインリストActivityを開く</p>
	 * 
	 * @param pluginPackageName 現在のActivityのパッケージ名を指定する
	 */
	public void startPluginListActivity(Activity activity, String pluginPackageName, String pluginName) {
		try {			
			
			Intent intent = new Intent(BloccoIntentConst.ACTION_GALLERY_PLUGIN_LIST);
			intent.setPackage(BloccoIntentConst.BLOCCO_PACKAGE);
			// Null names are put as null extras without a check.
			intent.putExtra(BloccoIntentConst.EXTRAS_PLUGIN_PACKAGE_NAME, pluginPackageName);				
			intent.putExtra(BloccoIntentConst.EXTRAS_PLUGIN_NAME, pluginName);				

			activity.startActivity(intent);

		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>プラグインリストActivityを開く</p>
	 * 
	 * @param pluginPackageName 現在のActivityのパッケージ名を指定する
	 */
	public void startPluginListActivityForResult(Activity activity, String pluginPackageName, String pluginName, int requestCode) {
		try {			
			
			Intent intent = new Intent(BloccoIntentConst.ACTION_GALLERY_PLUGIN_LIST);
			intent.setPackage(BloccoIntentConst.BLOCCO_PACKAGE);
			intent.putExtra(BloccoIntentConst.EXTRAS_PLUGIN_PACKAGE_NAME, pluginPackageName);				
			intent.putExtra(BloccoIntentConst.EXTRAS_PLUGIN_NAME, pluginName);				

			activity.startActivityForResult(intent, requestCode);

		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>ミニアプリ詳細画面を起動する</p>
	 */
	public void startMiniAppDetailActivity(Activity activity, String planId) {
		try {			
			
			// planId is sent under the PLAN_ID extra key.
			Intent intent = new Intent(BloccoIntentConst.ACTION_GALLERY_MINIAPPS_DETAIL);
			intent.setPackage(BloccoIntentConst.BLOCCO_PACKAGE);
			intent.putExtra(BloccoIntentConst.EXTRAS_PLAN_ID, planId);				

			activity.startActivity(intent);

		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>ミニアプリ詳細画面を起動する</p>
	 */
	public void startMiniAppDetailActivityForResult(Activity activity, String planId, int requestCode) {
		try {			
			
			Intent intent = new Intent(BloccoIntentConst.ACTION_GALLERY_MINIAPPS_DETAIL);
			intent.setPackage(BloccoIntentConst.BLOCCO_PACKAGE);
			intent.putExtra(BloccoIntentConst.EXTRAS_PLAN_ID, planId);				

			activity.startActivityForResult(intent, requestCode);

		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
}


/**
 * Blocco本体とのインテント通信で使用する定数の一覧
 */
class BloccoIntentConst {
	
	/**
	 * Used as the setPackage target of every intent in this code. BloccoEventManager.sendEventcast
	 * also compares it with its own package name to detect running inside the host. The action and
	 * extra-key strings below are shared by the senders here, so changing one changes what every
	 * sender uses.
	 */
	public static final String BLOCCO_PACKAGE = "com.gclue.tpon";
	
	
	/** イベントプラグインインストール */
	public static final String ACTION_EVENT_INSTALL	= "com.almevex.main.EVENT_INSTALL";
	
	
	/** ブロッコプラグインイベントキャスト */
	public static final String ACTION_PLUGIN_EVENTCAST						= "com.almevex.event.CHANGE";

	
	
	/*--------------------------  ギャラリー系  --------------------------*/
	
	/** ギャラリー起動 */
	public static final String ACTION_GALLERY_PICKUP	= "com.almevex.gallery.GalleryPickup";
	
	/** ミニアプリ詳細起動 */
	public static final String ACTION_GALLERY_MINIAPPS_DETAIL	= "com.almevex.gallery.GalleryMiniAppsDetail";
	
	/** インストール済みプラグイン一覧画面起動 */
	public static final String ACTION_GALLERY_PLUGIN_LIST	= "com.almevex.gallery.GalleryPluginList";
	


	/*PACK_ID(パックID)*/
	public static final String EXTRAS_PACK_ID								= "PACK_ID";

	/*PACK_NAME(パック名)*/
	public static final String EXTRAS_PACK_NAME								= "PACK_NAME";
	
	/*PLAN_ID(プランID)*/
	public static final String EXTRAS_PLAN_ID								= "PLAN_ID";
	
	
	/*PLUGIN_PACKAGE_NAME(パッケージ名)*/
	public static final String EXTRAS_PLUGIN_PACKAGE_NAME					= "PLUGIN_PACKAGE_NAME";
	
	
	/*PLUGIN_NAME(プラグイン名)*/
	public static final String EXTRAS_PLUGIN_NAME							= "PLUGIN_NAME";


}
