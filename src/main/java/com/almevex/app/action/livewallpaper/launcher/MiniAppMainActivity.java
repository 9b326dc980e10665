/*
 * Lets the user pick which mini apps appear in the launcher and stores that choice. On start, a
 * background task reads the mini apps and the stored selection, merges them into allLaunchers, and
 * then builds a checkable list from it. Pressing Add sends the checked rows to a second task. That
 * task clears the store, writes the checked entries, and finishes with RESULT_OK. Both tasks share
 * the single mDialog field, and row positions in the list must match indexes in allLaunchers.
 */
package com.almevex.app.action.livewallpaper.launcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.MiniData;
import com.almevex.app.action.livewallpaper.db.MiniAppDatabase;
import com.almevex.app.action.livewallpaper.grow.GrowingAdapter;
import com.almevex.miniapp.MiniAppData;
import com.almevex.plugin.resource.BloccoMiniAppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiniAppMainActivity extends Activity {
	private static final boolean DEBUG = false;
	private static final String TAG = "MiniAppMainActivity";
	
	private GrowingAdapter adapter;
	private ProgressDialog mDialog;
	private ListView mListViewIcon = null;
	private List<MiniData> allLaunchers = new ArrayList<MiniData>();
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shortcut_main_activity);

		MiniappListLoadingDialog executor = new MiniappListLoadingDialog();
		executor.execute();
	}
	
	/**
	 * Called only from the loading task's onPostExecute, after allLaunchers is complete. Rows are
	 * added in allLaunchers order, so adapter position j is allLaunchers index j, which the saving
	 * task relies on.
	 */
	public void createPreListView(){
		mListViewIcon = (ListView) findViewById(R.id.miniapp_list_view);
		adapter = new GrowingAdapter(this, R.layout.shortcut_launchapp_adapter);
        
		for(int i=0; i < allLaunchers.size(); i++){
			adapter.addImage(allLaunchers.get(i).title, allLaunchers.get(i).icon, allLaunchers.get(i).isCheck);
		}
		mListViewIcon.setAdapter(adapter);	
		mListViewIcon.setFocusable(true);	

		Button select = (Button) findViewById(R.id.AddButton);
		select.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> checkedList = adapter.getCheckVid();
				
				// No selection shows a message, and so does any count above 25. That limit matches
				// the largest count band that MiniAppView sizes its panel for. Only 1 to 25
				// checked rows reach the saving task.
				if(checkedList.size() == 0){
				    Toast.makeText(MiniAppMainActivity.this,
				            getResources().getString(R.string.no_miniapp), Toast.LENGTH_LONG).show();
				}else if(checkedList.size() > 25){
				    Toast.makeText(MiniAppMainActivity.this,
				            getResources().getString(R.string.over_miniapp), Toast.LENGTH_LONG).show();
				}else {
					MiniappListSavingDialog executor = new MiniappListSavingDialog();
					executor.execute(checkedList);
				}
			}
		});

		Button selectEnd = (Button) findViewById(R.id.CancelButton);
		selectEnd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Builds a bitmap icon for an id of the form "package:activity". For example, "a.b:a.b.Main"
	 * looks up activity a.b.Main in package a.b.
	 */
	public static Bitmap getIconForExternal(Context context, final String externalPackageName) {

		Drawable icon;
		ActivityInfo ai;
	    PackageManager packageManager = context.getPackageManager();
	    
	    try{
			// An id without a colon makes names[1] throw, and any lookup failure also lands in the
			// catch. Either way the icon is the app's own blocco_icon.
			final String[] names = externalPackageName.split(":");
			final String packageName = names[0];
			final String activityName = names[1];
	        ai = packageManager.getActivityInfo(new ComponentName(packageName, activityName), 0);
	        icon = ai.loadIcon(packageManager);
	    }catch(Exception e){
	    	icon = context.getResources().getDrawable(R.drawable.blocco_icon);
	    }
	    // Any other drawable, such as an adaptive or vector icon, is drawn into a bitmap of its own
	    // size.
	    if (!(icon instanceof BitmapDrawable)) {
	        // Drawables with no intrinsic size report -1, and createBitmap rejects zero or
	        // negative sizes. The minimum of 1 keeps it valid.
	        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bitmap);
	        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	        icon.draw(canvas);
	        return bitmap;
	    }
	    return ((BitmapDrawable)icon).getBitmap();
	}
	
	private class MiniappListLoadingDialog extends AsyncTask<Void, Void, Void>{
		private static final String DialogClass = ".VenueListLoadingDialog";

		public MiniappListLoadingDialog(){
			super();
			// Each task replaces the shared mDialog when it is constructed, so the dialog shown is
			// always the one for the latest task.
			mDialog = new ProgressDialog(MiniAppMainActivity.this);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			mDialog.setIndeterminate(true);
			mDialog.setMessage(getResources().getString(R.string.loading));
			mDialog.show();
		}

		protected Void doInBackground(final Void... params) {
			BloccoMiniAppManager manager = BloccoMiniAppManager.getInstance(MiniAppMainActivity.this);
			List<MiniAppData> miniapps = manager.getMiniApps();
			// Stored selections, used below only to restore each mini app's checked state by uid.
			List<MiniData> minis = MiniAppDatabase.getDatabese(MiniAppMainActivity.this);
			
			for(int i = 0; i < miniapps.size(); i++){
				// Mini apps whose event XML contains "plugin" are left out of the list.
				if( miniapps.get(i).getEventXml().indexOf("plugin") == -1){
					MiniData mini = new MiniData();
					mini.miniappId = miniapps.get(i).getUid();
					mini.title = miniapps.get(i).getTitle().replaceAll("\\n", "");
					
					mini.iconId = miniapps.get(i).getIconId();
					mini.icon = ((BitmapDrawable)BloccoMiniAppManager.getIcon(MiniAppMainActivity.this, mini.iconId)).getBitmap();

					// A non-empty external package name overrides both the icon and iconId. iconId
					// then holds the "package:activity" string, which MiniAppView later recognises
					// by its lack of "ICONID".
					if(miniapps.get(i).getExternalPackageName() != null && !miniapps.get(i).getExternalPackageName().equals("")){
						mini.iconId = miniapps.get(i).getExternalPackageName();
						mini.icon = getIconForExternal(MiniAppMainActivity.this, miniapps.get(i).getExternalPackageName());
					}
					
					// Falls back to unchecked when no stored record has the same uid. The first
					// stored match wins.
					MiniData storedData = new MiniData();
					storedData.isCheck = false;
					
					for(int j = 0; j < minis.size(); j++){
						if(miniapps.get(i).getUid().equals(minis.get(j).miniappId)){
							storedData = minis.get(j);
							break;
						}
					}
					
					mini.isCheck = storedData.isCheck;
					allLaunchers.add(mini);
				}
			}
			return null;
		}

		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			// The dialog is cleared after dismissing so a later task starts from a fresh one.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
			createPreListView();
		}
	};
	
	
	private class MiniappListSavingDialog extends AsyncTask<HashMap<String, String>, Void, Void>{
		private static final String DialogClass = ".MiniappListLoadingDialog";

		public MiniappListSavingDialog(){
			super();
			mDialog = new ProgressDialog(MiniAppMainActivity.this);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			mDialog.setIndeterminate(true);
			mDialog.setMessage(getResources().getString(R.string.loading));
			mDialog.show();
		}

		protected Void doInBackground(final HashMap<String,String>...params) {
			// Only the map's keys are read below, as decimal row positions.
			Set<Map.Entry<String, String>> entrySet = params[0].entrySet();
			Iterator<Map.Entry<String, String>> entryIterator = entrySet.iterator();
			Intent intent = new Intent();
			
			// The whole store is cleared first, so after saving it holds exactly the rows checked
			// now.
			MiniAppDatabase.deleteDatabase(MiniAppMainActivity.this, null);
			
			List<MiniData> venues = new ArrayList<MiniData>();
			// For example, keys {"0", "3"} mark allLaunchers[0] and allLaunchers[3] as checked and
			// store them. Every other row is left out.
			for(int j=0; j < allLaunchers.size(); j++){
				if(params[0].get(Integer.toString(j)) != null){
					allLaunchers.get(j).isCheck = true;
					MiniAppDatabase.putDatabase(MiniAppMainActivity.this, allLaunchers.get(j));
				}
			}
			return null;
		}

		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
	};
}
