/*
 * Shows the accessory store as a grid of six items, with each item's icon reflecting its price,
 * the player's points and its purchase state. Each onResume rebuilds the item list from
 * string-array resources merged with per-item purchase flags in AccessoryDatabase, reads level and
 * points from GrowDatabase, and installs a fresh AccessoryAdapter. Because of this, returning from
 * the purchase screen redraws the grid with the updated state. createImages must run after point
 * is set, because it picks each icon by comparing price with points.
 */
package com.almevex.app.action.livewallpaper.store;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.AccessoryData;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.AccessoryDatabase;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;

import java.util.ArrayList;
import java.util.List;

public class AccessoryStoreActivity extends Activity{
	private static final String TAG = "AccessoryStoreActivity";
	private static final boolean DEBUG = false;

	private List<AccessoryData> backgrounds = new ArrayList<AccessoryData>();
	private int point;
	private GridView mGridViewIcon;
	private GridView mGridViewChar;
	private int level;

	static final int REQ = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager windowManager =(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display disp = windowManager.getDefaultDisplay();

		int width = disp.getWidth();
		int height = disp.getHeight();

		// Only a display of exactly 320x480 gets the compact layout; every other size gets the
		// regular one.
		if(height == 480 && width == 320) {
			setContentView(R.layout.accessory_store_small);
		} else {
			setContentView(R.layout.accessory_store);

		}
		// Defaults to -1 when the extra is absent; onResume overwrites it with the stored point
		// total before it is used.
		point = this.getIntent().getIntExtra("POINT", -1);

	}

	@Override
	public void onResume() {
		if(backgrounds != null) {
			backgrounds.clear();
		}
		// The list is replaced so that createImages appends to an empty list instead of
		// duplicating items on each resume.
		backgrounds = null;
		backgrounds = new ArrayList<AccessoryData>();
		mGridViewIcon = (GridView) findViewById(R.id.gridView);
		GrowData grow = GrowDatabase.getDatabese(this);
		level = grow.now;
		point = grow.comstamp5;
		// Shows items 0 to 5, so createImages must have produced at least six entries or
		// backgrounds.get throws.
		createPreListView(mGridViewIcon, 0, 6);

		super.onResume();
	}

	public void createPreListView(GridView grid, int start, int end) {
		// accessory_adapter is not the list item layout, so the adapter binds the icon, buy button
		// and details for each cell.
		AccessoryAdapter adapter = new AccessoryAdapter(this, R.layout.accessory_adapter);
		createImages();

		for (int i = start; i < end; i++) {
			String name = backgrounds.get(i).accessory;
			Bitmap icon = backgrounds.get(i).icons;
			String price = backgrounds.get(i).price;
			String detail = backgrounds.get(i).details;
			int isBuy = backgrounds.get(i).buy;
			adapter.addImage(name, icon, price, point, isBuy, detail, level);
			}
		grid.setAdapter(adapter);
		grid.setFocusable(true);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AccessoryData data = backgrounds.get(position);
			}
		});
	}

	private void createImages() {

		Resources r = this.getResources();
		String[] accessoryName = r.getStringArray(R.array.accessory_name);
		String[] accessoryPrice = r.getStringArray(R.array.accessory_price);
		String[] accessoryDetail = r.getStringArray(R.array.accessory_detail);

		AccessoryData accessory;
		List<AccessoryData> accessories = AccessoryDatabase.getDatabese(this);
		String[] buy = this.getResources().getStringArray(R.array.accessory_buy_init);

		// add the rows missing from the database with their initial state
		if(buy.length > accessories.size()) {
			// With 4 stored rows and 6 initial flags, rows 4 and 5 are inserted with buy[4] and
			// buy[5], and the list is then reloaded so it covers every index.
			for(int i = accessories.size(); i < buy.length; i++) {
				accessory = new AccessoryData();
				accessory.rowid = i;
				accessory.buy = Integer.valueOf(buy[i]);
				AccessoryDatabase.putDatabase(this, accessory);
			}
			accessories = AccessoryDatabase.getDatabese(this);
		}

		r.getStringArray(R.array.accessory_picture_id);


		// accessories.get(i) needs the database to hold at least as many rows as there are names,
		// and the price and detail arrays must be at least as long as the name array.
		for (int i = 0; i < accessoryName.length; i++) {
			accessory = new AccessoryData();
			accessory.rowid = i;
			accessory.accessory = accessoryName[i];
			accessory.price = accessoryPrice[i];
			accessory.details = accessoryDetail[i];
			int price = Integer.valueOf(accessory.price).intValue();
			//apply DB data
			accessory.buy = Integer.valueOf(accessories.get(i).buy);

			// An affordable item gets icon 1 when its flag is 1 and icon 0 otherwise; an
			// unaffordable one uses the flag itself as the icon index. For example, price 100 with
			// 150 points and flag 2 gives icon 0, but with 80 points it gives icon 2, so every
			// stored flag must be a valid index into getIcons.
			if(Integer.valueOf(accessory.price).intValue() <= point) {
				if(accessory.buy == 1) {
					accessory.icons = CatFactory.getIcons(this, i)[1];
				} else {
					accessory.icons = CatFactory.getIcons(this, i)[0];
				}
			} else {
				accessory.icons = CatFactory.getIcons(this, i)[accessory.buy];
			}
			backgrounds.add(accessory);
		}
	}
}
