/*
 * Shows a dialog listing links passed as extras name0 through name(size-1), each with a readable
 * label. Choosing an entry either opens FullView with full_message or hands the raw link to
 * LiveWallpaperUtil.sendIntent. The activity finishes on any choice, on cancel or on back.
 */
package com.almevex.app.action.livewallpaper.cat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.almevex.app.action.livewallpaper.util.LiveWallpaperUtil;

public class LinkDialog extends Activity {

	public static final String CALENDARS = "https://www.google.com/calendar/";
	public static final String MAILS = "https://mail.google.com/";
	public static final String TWITTERS  = "https://mobile.twitter.com/#!/";
	public static final String GMAILS = "com.google.android.gm";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// インテント取得
		Intent intent = getIntent();

		int format = -1;
		format = intent.getIntExtra("format",-1);


		// 表示配列の数を取得
		int size = 0;
		size = intent.getIntExtra("size",0);
		Bundle extras = intent.getExtras();
		// size must be positive and no larger than the number of extras; e.g. size 3 with only 2
		// extras finishes at once.
		if (size <= 0 || extras == null || size > extras.size()) {
			finish();
			return;
		}

		// リンクアレイの作製
		String[] links = new String[size];

		// リンクアドレスの取得
		for (int i = 0; i < size; i++) {
			links[i] = intent.getStringExtra("name" + i);
		}

		// リソースの取得
		Resources r = getResources();
		String[] whichs = r.getStringArray(R.array.which_calendar);
		String[] mails = r.getStringArray(R.array.which_gmail);

		// 全文表示用のメッセージ
		String fuller = intent.getStringExtra("full_message");

		// final の宣言
		final String[] addressInside = links;

		// アドレスの表示用
		String[] addressOutside = new String[size];
		for (int i = 0; i < size; i++) {
			// Scheme prefixes and the literal 0,0?q= query are stripped for display, e.g.
			// geo:0,0?q=Tokyo Station shows as Tokyo Station. Calendar, mail and Twitter addresses
			// are then swapped for resource labels, with any address containing events checked
			// first.
			addressOutside[i] = links[i].replaceFirst("tel:", "");
			addressOutside[i] = addressOutside[i].replaceFirst("geo:", "");
			addressOutside[i] = addressOutside[i].replaceFirst("mailto:", "");
			addressOutside[i] = addressOutside[i].replace("0,0?q=", "");
			if (addressOutside[i].indexOf("events") != -1) {//CALENDARS
				addressOutside[i] = whichs[0]; //YOUR EVENT 
			} else if (addressOutside[i].equals(CALENDARS)) {//CALENDARS
				addressOutside[i] = whichs[1]; //GOOGLE CALENDAR 
			} else if (addressOutside[i].equals(MAILS)) {//MAILS
				addressOutside[i] = mails[0]; //GOOGLE MAIL のみのとき
			} else if (addressOutside[i].equals(GMAILS)) {//GMAILS
				addressOutside[i] = mails[1]; //GOOGLE MAIL 
			} else if (addressOutside[i].startsWith(TWITTERS)) {
				addressOutside[i] = r.getString(R.string.tweet_visible);
			} 
		}

		// リンク選択ダイアログ
		new AlertDialog.Builder(this)
		.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
				// Back closes the activity; returning false still lets the dialog handle the key
				// itself.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					LinkDialog.this.finish();
				}
				return false;
			}

		}).setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				LinkDialog.this.finish();
			}

		}).setIcon(R.drawable.normal)
		.setTitle(getResources().getString(R.string.link_dialog))
		.setItems(addressOutside, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// リンク
				String url = addressInside[which];

				// A link equal to the fuller string resource marks the full-text entry rather than
				// a real address.
				if (getResources().getString(R.string.fuller).equals(url)) {

					Intent mIntent = new Intent(LinkDialog.this, FullView.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.putExtra("full_message", fuller);
					startActivity(mIntent);
					finish();
				} else {
					LiveWallpaperUtil.sendIntent(LinkDialog.this, url);
					finish();
				}
			}
		}).show();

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
