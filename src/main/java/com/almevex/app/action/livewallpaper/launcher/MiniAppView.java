/*
 * Shows the stored mini apps as an icon grid inside a panel whose size depends on how many there
 * are and on the screen size. Tapping an icon starts another app's activity with that mini app's
 * uid. The add button opens MiniAppMainActivity to change the selection. The activity finishes on
 * back and on every pause, so each visit builds the grid again from the store.
 */
package com.almevex.app.action.livewallpaper.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.MiniData;
import com.almevex.app.action.livewallpaper.db.MiniAppDatabase;
import com.almevex.app.action.livewallpaper.grow.GrowingAdapter;
import com.almevex.plugin.resource.BloccoMiniAppManager;

import java.util.ArrayList;

public class MiniAppView extends Activity {
	
	
	public static final String ACTION_CAST = "com.almevex.core.CAST";
	private GridView mGridViewIcon;
	public static final String LOG_TYPE_NEKO_LAUNCHER_FIRE	= "launcher_widget_fire";
	ArrayList<MiniData> mini = new ArrayList<MiniData>();

	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.launcher_view);

		createPreList();
		
		
		ImageView close =(ImageView)findViewById(R.id.close);
		close.setOnClickListener( new View.OnClickListener() {
			public void onClick(final View v) {
				finish();
			}
		});
		
		
		ImageView previews =(ImageView)findViewById(R.id.add_miniapp);
		previews.setOnClickListener( new View.OnClickListener() {
					public void onClick(final View v) {
						final Intent miniappList = new Intent(MiniAppView.this, MiniAppMainActivity.class);
						MiniAppView.this.startActivity(miniappList);
					}
		});
		
		
	}

	/** メインリストの作成 */
	private void createPreList() {
		// 400 stays as the size when the count is above 25, because no band below matches.
		int panelSize = 400;
		mGridViewIcon = (GridView) findViewById(R.id.gridViewer);
		final GrowingAdapter adapter = new GrowingAdapter(this, R.layout.launcher_adapter);
		mini = null;
		mini = MiniAppDatabase.getDatabese(this);
		
		WindowManager windowmanager = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display disp = windowmanager.getDefaultDisplay();
		int width = disp.getWidth();
		int height = disp.getHeight();
		
		// Size is picked by count band, then by screen. For example, 7 apps on a 320x480 display
		// give 300, and 7 apps on a 720x1280 display give 550. Exact 640x960 and 320x480 matches
		// are checked before the height >= 1000 case.
		int count = mini.size();
		if(count <= 5){
			if (height == 960 && width == 640) {
				panelSize = 400;
			} else if (height == 480 && width == 320) {
				panelSize = 200;
			} else if (height >= 1000) {
				panelSize = 400;
			}
			else {
				panelSize = 300;
			}
		} else if(count >= 6  && count <= 10){
			if (height == 960 && width == 640) {
				panelSize = 550;
			} else if (height == 480 && width == 320) {
				panelSize = 300;
			} else if (height >= 1000) {
				panelSize = 550;
			}
			else {
				panelSize = 450;
			}
		} else if(count >= 11  && count <= 15){
			if (height == 960 && width == 640) {
				panelSize = 700;
			} else if (height == 480 && width == 320) {
				panelSize = 350;
			} else if (height >= 1000) {
				panelSize = 750;
			}
			else {
				panelSize = 550;
			}
		} else if(count >= 16 && count <= 20){
			if (height == 960 && width == 640) {
				panelSize = 850;
			} else if (height == 480 && width == 320) {
				panelSize = 450;
			} else if (height >= 1000) {
				panelSize = 950;
			}
			else {
				panelSize = 650;
			}
		} else if(count >= 21 && count <= 25){
			if (height == 960 && width == 640) {
				panelSize = 960;
			} else if (height == 480 && width == 320) {
				panelSize = 500;
			} else if (height >= 1000) {
				panelSize = 1050;
			}
			else {
				panelSize = 800;
			}
		}
		
		RelativeLayout launcherView = (RelativeLayout) findViewById(R.id.launcherView);
		// An empty list gives a square panel of panelSize. Otherwise the panel is full width and
		// panelSize tall.
		if(mini.size() == 0){
			launcherView.setLayoutParams(new FrameLayout.LayoutParams(panelSize, panelSize));
		}else{
			launcherView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, panelSize));	
		}
			
		for(int i=0; i < mini.size(); i++){
			// Every entry first gets the manager's icon for its iconId. Ids without "ICONID" are
			// "package:activity" strings from external apps, so their icon is replaced by the
			// launched activity's icon.
			mini.get(i).icon = ((BitmapDrawable)BloccoMiniAppManager.getIcon(this, mini.get(i).iconId)).getBitmap();
			
			if(mini.get(i).iconId.indexOf("ICONID") == -1){
				mini.get(i).icon = MiniAppMainActivity.getIconForExternal(this, mini.get(i).iconId);
			}
			adapter.addImage(mini.get(i).title, mini.get(i).icon, false);
		}
		
		mGridViewIcon.setAdapter(adapter);
		mGridViewIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
					
				// Grid positions match indexes in mini because rows were added in list order.
				execute(mini.get(position).miniappId);	
			}
		});
	}
	
	private void execute(String uid){
		Intent intent = new Intent();
		// Launches an activity in another package by explicit component and passes the mini app
		// uid as "planuid". RESULT_OK is -1, and a negative request code asks for no result back.
		intent.setClassName("com.gclue.tpon", "com.almevex.expert.TransparentActivity");
		intent.putExtra("planuid", uid);
		intent.putExtra("catLauncher", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(intent, RESULT_OK);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back finishes the activity and returns false. Other keys get the default handling.
        if(KeyEvent.KEYCODE_BACK == keyCode){
        	finish();
        }else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
	
	public void onPause() {
		super.onPause();

	    // Finishing here also closes this view when the add button opens the selection screen.
	    finish();
	}
}
