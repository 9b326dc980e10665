/*
 * Title-less activity that shows the full_message text from its launching intent, with web URLs
 * made tappable. It closes on the close icon or the back key.
 */
package com.almevex.app.action.livewallpaper.cat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class FullView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		WindowManager windowmanager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display disp = windowmanager.getDefaultDisplay();
		
		int width = disp.getWidth(); 
		int height = disp.getHeight(); 


		// Layout is picked by display size: taller than 1000 px uses the big layout, exactly
		// 320x480 the small one, and anything else the default; e.g. 480x800 gets the default.
		if(height>1000){
			setContentView(R.layout.full_view_bigs);
		}else if(height==480 && width==320){
			setContentView(R.layout.full_view_small);
		}else{
			setContentView(R.layout.full_view);	
		}


		// インテント取得
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}

		// テキスト取得
		String fullMessage = intent.getStringExtra("full_message");

		// Viewに設定
		TextView fuller = (TextView) findViewById(R.id.viewer);
		// Set before setText because link detection is applied when the text is assigned.
		fuller.setAutoLinkMask(Linkify.WEB_URLS);
		fuller.setText(fullMessage);

	
		//close
		ImageView closeicon = (ImageView) findViewById(R.id.close);
		closeicon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back finishes the activity directly; all other keys go to the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return false;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

}
