/*
 * Confirms one accessory purchase. It shows the current points and the cost, loops an animation of
 * a character chosen from the bid and the stored level, and on confirm marks the accessory bought
 * and deducts the cost. The intent extras BID, PRICE, POINT and POSITION come from
 * AccessoryAdapter. A Timer started in onCreate posts each frame change to the UI thread through a
 * Handler. onPause finishes the activity and onDestroy cancels the timer, so the animation stops
 * once the screen is left.
 */
package com.almevex.app.action.livewallpaper.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.AccessoryData;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.AccessoryDatabase;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StoreActionActivity extends Activity
{
    private static final String TAG = StoreActionActivity.class.getSimpleName();

	public static final boolean DEBUG = false;

	// 所持ポイント
	private static String HAVE_POINT = "";
	// 費用ポイント
	private static String COST_POINT = "";

	private Resources r;
	private Button mButtonOK = null;
	/**
	 * Index of the next frame in charactor; it wraps to 0 after the last frame.
	 */
	private int animeCount = 0;
	private boolean isBlocco = false;
	private int bid;
	private int point;
	private int level;
	private int width;
	private int height;
	private int price;
	private Bitmap[] charactor;
	private Timer timer;
	private int pos;
	private ImageView image;
	/**
	 * True on displays taller than 1000 pixels; it moves square frames higher on their canvas.
	 */
	private boolean isDisplay = false;
	private int timing;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		WindowManager windowm =(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display disp = windowm.getDefaultDisplay();

		width = disp.getWidth();
		height = disp.getHeight();

		if(height == 480 && width == 320) {
			setContentView(R.layout.store_action_small);
		} else {
			setContentView(R.layout.store_action);
		}

		r = this.getResources();
		// The label prefixes are static but refilled on each create, and they must be set before
		// initNowPoints builds texts from them, each a prefix followed by a value such as 250P.
		HAVE_POINT = r.getString(R.string.have_point);
		COST_POINT = r.getString(R.string.cost_point);

		if(height > 1000) {
			isDisplay = true;
		} else {
			isDisplay = false;
		}

		Intent intent = this.getIntent();

		// BID must be a decimal string; a missing or non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		bid = Integer.valueOf(intent.getStringExtra("BID"));
		price = intent.getIntExtra("PRICE", -1);
		point = intent.getIntExtra("POINT", -1);
		pos = intent.getIntExtra("POSITION", -1);
		GrowData grow = GrowDatabase.getDatabese(this);
		// The animation level comes from the stored comstamp6 value, not from the intent.
		level = grow.comstamp6;

		// These calls rely on the layout set above. selectCharacter needs level to be read first,
		// and drawImageView needs charactor filled before the first tick.
		initButton();
		initNowPoints(price, point);
		this.charactor = selectCharacter(bid);
		drawImageView();
	}

	/**
	 * set buttons.
	 *
	 */
	private void initButton() {
		Button cancel = (Button)this.findViewById(R.id.buyCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button buy = (Button)this.findViewById(R.id.buyAnime);
		buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every row is rewritten under its list index, so row i of the list is stored with
				// id i; only the row at pos changes, with its flag set to 1.
				List<AccessoryData> access =  AccessoryDatabase.getDatabese(StoreActionActivity.this);
				access.get(pos).buy = 1;
				for(int i = 0; i < access.size(); i ++) {
				AccessoryDatabase.updateDatabase(StoreActionActivity.this, access.get(i), i);
				}
				GrowData grow = GrowDatabase.getDatabese(StoreActionActivity.this);
				// The new total uses the POINT extra instead of rereading the stored value, e.g.
				// 300 points minus a price of 120 stores 180.
				grow.comstamp5 = point - price;
				GrowDatabase.updateDatabase(StoreActionActivity.this, grow);
				Toast.makeText(StoreActionActivity.this, r.getString(R.string.buy_ok_message), Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/**
	 * set now points.
	 * @param price
	 * @param point
	 */
	private void initNowPoints(int price, int point) {
		TextView have = (TextView) findViewById(R.id.havePoint);
		TextView cost = (TextView) findViewById(R.id.costPoint);

		have.setText(HAVE_POINT + point + "P");
		cost.setText(COST_POINT + price + "P");
	}

	/**
	 * キャラアニメを選択する.
	 * @param bid
	 * @return
	 */

	private Bitmap[] selectCharacter(int bid){

		Bitmap[] frames;

		// Bids 2 and 3 use cat variant 0; any other bid is passed through as the variant.
		switch (bid) {
			case 2:
				frames = CatFactory.createCat(this, level, 0);
				break;
			case 3:
				frames = CatFactory.createCat(this, level, 0);
				break;
			default:
				frames = CatFactory.createCat(this, level, bid);
				break;
		}
		return frames;
	}

	/**
	 * キャラアニメを表示する.
	 *
	 */
	private void drawImageView() {

		final Handler handle = new Handler();
		timer = new Timer();
		// Runs at once and then every 300 ms on the timer's thread. The Handler, created here on
		// the UI thread, carries each tick back so setImage can touch views.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handle.post(new Runnable() {
					public void run() {
						StoreActionActivity.this.setImage();
					}
				});
			}
		}, 0, 300);
	}

	/**
	 * Shows the next animation frame.
	 */
	public void setImage() {
		timing++;
		image = (ImageView) findViewById(R.id.buyCharacter);
		LinearLayout layout = (LinearLayout) findViewById(R.id.buyAnimes);
		Bitmap move = charactor[animeCount];

		// square frames are placed on a 200x300 canvas
		final int swidth = 200;
		final int sheight = 300;
		// Only the first frame's shape decides for all frames. A square frame is drawn into a new
		// bitmap each tick, at (0,50) on tall displays and at (50,150) otherwise.
		if(charactor[0].getWidth() == charactor[0].getHeight()) {
			Bitmap bitmap = Bitmap.createBitmap(swidth, sheight, Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(bitmap);
			if(isDisplay) {
				c.drawBitmap(move, 0, 50, null);
			} else {
			c.drawBitmap(move, 50, 150, null);
			}
			move = bitmap;
		}
		image.setImageBitmap(move);

		// Level 0 gets padding, 10 pixels on the 320x480 display and 30 elsewhere; other levels
		// get none.
		if(level == 0) {
			if(height == 480 && width == 320) {
				image.setPadding(10, 10, 10, 10);
			} else {
				image.setPadding(30, 30, 30, 30);
			}
		} else {
			image.setPadding(0, 0, 0, 0);
		}

		// Frames cycle in order, e.g. with four frames animeCount goes 0, 1, 2, 3, 0.
		if(animeCount >= charactor.length - 1) {
			animeCount = 0;
		} else {
			animeCount++;
		}
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means leaving the screen ends it, and onDestroy then cancels the
		// timer.
		this.finish();
	}
}
