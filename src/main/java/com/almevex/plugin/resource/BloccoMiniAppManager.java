/*
 * Reads mini-app records from a content provider and launches them. A lazily created singleton
 * keeps the Context from its first getInstance call. getMiniAppByUid and getMiniApps query the
 * provider with a fixed column list, and getMiniApp maps each cursor row into a MiniAppData by
 * column position. executeMiniApp starts an activity in another package with the uid attached as
 * an extra.
 */
package com.almevex.plugin.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.almevex.miniapp.MiniAppData;

import java.util.ArrayList;

public class BloccoMiniAppManager {
	private static BloccoMiniAppManager singleton;
	private static final Uri URI_MINIAPP = Uri.parse("content://blocco.miniapp/miniapps");
	/**
	 * The column order here fixes the indices 0 to 21 used in getMiniApp, so reordering or
	 * inserting columns requires changing both together.
	 */
	private static final String[] MINIAPP_PROJECTION = {
		"pid",
		"uid",
		"plan_id",
		"title",
		"icon_id",
		"beginner_id",
		"event_xml",
		"input_xml",
		"action_xml",
		"process_xml",
		"info_xml",
		"real_xml",
		"is_download",
		"is_upload",
		"is_switch",
		"is_touch_exe",
		"category_id",
		"category_order",
		"is_beginner_initialize",
		"notify",
		"external_package_name",
		"shortcut_type"
	};
    private Context mContext;

	private BloccoMiniAppManager(Context context) {
		mContext = context;
	}
	
	public static BloccoMiniAppManager getInstance(Context context)
	{
		// Later calls ignore their context argument and reuse the one from the first call. There
		// is no locking, so concurrent first calls can each construct an instance.
		if( singleton == null )
		{
			singleton = new BloccoMiniAppManager(context);
		}
		return singleton;
	}
	
	public static Drawable getIcon(Context context, String iconId)
	{
		return IconHelper.getDrawable(context, iconId);
	}
	
	public MiniAppData getMiniAppByUid( String uid )
	{
		MiniAppData miniapp = null;
		String where = "uid=?";
		// String.valueOf turns a null uid into the text "null", so a null uid matches no row and
		// the method returns null.
		Cursor c = mContext.getContentResolver().query(URI_MINIAPP, MINIAPP_PROJECTION, where, new String[] { String.valueOf(uid) }, null);
		if (c == null) {
			return null;
		}
		// When several rows share the uid, only the first is used. When none match, the method
		// returns null.
		if( c.moveToFirst() ) {
			miniapp = getMiniApp(c);
        }
        c.close();
		return miniapp;
	}
	
	public ArrayList<MiniAppData> getMiniApps()
	{
		ArrayList<MiniAppData> miniapps = new ArrayList<MiniAppData>();
		// Sorting by pid descending puts the highest pid first in the returned list. A null cursor
		// yields an empty list rather than null.
		Cursor c = mContext.getContentResolver().query(URI_MINIAPP, MINIAPP_PROJECTION, null, null, "pid desc");
		if (c != null) {
	        if (c.moveToFirst()) {
	            do {
	            	MiniAppData miniapp = getMiniApp(c);
	            	miniapps.add(miniapp);
	            } while (c.moveToNext());
	        }
	        c.close();
		}
		
		return miniapps;
	}

	public void executeMiniApp(Activity act, String uid)
	{
		Intent intent = new Intent();
		intent.setClassName("com.gclue.tpon", "com.almevex.expert.TransparentActivity");
		intent.putExtra("planuid", uid);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A negative request code means the launch delivers no result back to onActivityResult.
		act.startActivityForResult(intent, -1);
	}
	
	/**
	 * The cursor must already be on a row with the MINIAPP_PROJECTION column layout. For example,
	 * column 12 is is_download and feeds setDownload.
	 */
	private MiniAppData getMiniApp(Cursor c)
    {
        MiniAppData miniapp = new MiniAppData();
        miniapp.setPid(c.getInt(0));
        miniapp.setUid(c.getString(1));
        miniapp.setPlanId(c.getString(2));
        miniapp.setTitle(c.getString(3));
        miniapp.setIconId(c.getString(4));
        miniapp.setBeginenrId(c.getString(5));
        miniapp.setEventXml(c.getString(6));
        miniapp.setInputXml(c.getString(7));
        miniapp.setActionXml(c.getString(8));
        miniapp.setProcessXml(c.getString(9));
        miniapp.setInfoXml(c.getString(10));
        miniapp.setRealXml(c.getString(11));
        miniapp.setDownload(intToBoolean(c.getInt(12)));
        miniapp.setUpload(intToBoolean(c.getInt(13)));
        miniapp.setSwitch(intToBoolean(c.getInt(14)));
        miniapp.setTouchExe(intToBoolean(c.getInt(15)));
        miniapp.setCategoryId(c.getInt(16));
        miniapp.setCategoryOrder(c.getInt(17));
        miniapp.setBeginnerInitialize(intToBoolean(c.getInt(18)));
        miniapp.setNotify(intToBoolean(c.getInt(19)));
        miniapp.setExternalPackageName(c.getString(20));
        miniapp.setShortcutType(c.getString(21));

        return miniapp;
    }

	private boolean intToBoolean(int i)
	{
		// Any nonzero value counts as true. For example, 0 gives false, while 1 or -1 give true.
		return (i == 0) ? false : true;
	}
}
