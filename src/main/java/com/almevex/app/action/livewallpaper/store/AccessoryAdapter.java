/*
 * Backs a grid or list of store accessories with parallel maps keyed by row position, and binds
 * each row to one of two layouts chosen by the layout id it is given. Callers fill it through
 * addImage, one call per row in display order. getView inflates a row, wires the buy button and
 * hands the row to updateHolder, which fills text, price, enabled state and icon. Tapping buy
 * checks the row's purchase flag against the point total, then shows a limit message or starts
 * StoreActionActivity with the row's data. The point total used by that check is refreshed from
 * GrowDatabase each time a row is bound.
 */
package com.almevex.app.action.livewallpaper.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.AccessoryData;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.AccessoryDatabase;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AccessoryAdapter extends BaseAdapter {
	private static final String TAG = "PreAdapter";
	private static final boolean DEBUG = false;
	/**
	 * The five maps share Integer keys 0..n-1, and a key means the same row in all of them,
	 * because addImage is the only method that writes them.
	 */
	private HashMap<Integer, String> mHashTitle;
	private HashMap<Integer, String> mHashDetail;
	private HashMap<Integer, Bitmap> mHashImage;
	private HashMap<Integer, Integer> mHashPrice;
	/**
	 * Per-row purchase flag: the click handler treats 1 and 2 specially, and updateHolder enables
	 * the buy button for any value above 0.
	 */
	private HashMap<Integer, Integer> mHashCheck;
	private LayoutInflater mInflater;
	/**
	 * Layout resource inflated for every row; it also decides which views getView looks up.
	 */
	int id;
	/**
	 * Points used by the buy check; addImage sets it, and updateHolder then overwrites it with the
	 * stored GrowData value.
	 */
	private int myPoint;
	private int myLevel;

	ViewHolder holder;

	private Activity activity;

	/**
	 * ViewData
	 *
	 */
	static class ViewHolder {
		TextView title;
		TextView detail;
		TextView price;
		ImageView image;
		Button buy;
	}

	public AccessoryAdapter(Activity activity, int id) {
		this.activity = activity;
		this.id = id;
		mInflater = LayoutInflater.from(activity);
		mHashTitle = new HashMap<Integer, String>();
		mHashDetail = new HashMap<Integer, String>();
		mHashImage = new HashMap<Integer, Bitmap>();
		mHashPrice = new HashMap<Integer, Integer>();
		mHashCheck = new HashMap<Integer, Integer>();
		myPoint = 0;
		myLevel = 0;
	}

	/**
	 * Appends one row: each map's current size is the next key, so with three rows already added
	 * the new row gets key 3 in all five maps. price must be a decimal string or new Integer
	 * throws NumberFormatException. point and level are not per row, so the last call's values
	 * win.
	 */
	public void addImage(String title, Bitmap img, String price, int point, int isBuy, String detail, int level) {
		mHashTitle.put(new Integer(mHashTitle.size()), title);
		mHashImage.put(new Integer(mHashImage.size()), img);
		mHashPrice.put(new Integer(mHashPrice.size()), new Integer(price));
		mHashCheck.put(new Integer(mHashCheck.size()), new Integer(isBuy));
		mHashDetail.put(new Integer(mHashDetail.size()), detail);
		this.myPoint = point;
		this.myLevel = level;
	}

	public int getCount() {
		return mHashTitle.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		try {
			// A new row view is inflated on every call, replacing any recycled convertView passed
			// in.
			convertView = mInflater.inflate(id, null);
		} catch (Exception e) {
		}
		holder = new ViewHolder();
		// The list item layout has a title and an image; any other layout has an icon, a buy
		// button and detail text, so the null checks below skip views the chosen layout lacks.
		if(id == R.layout.plugin_output_blocco_livewallpaper_setting_add_app_list_item) {
			holder.title = (TextView) convertView.findViewById(R.id.ITEM_TITLE);
			holder.image = (ImageView) convertView.findViewById(R.id.ITEM_IMAGE);
		} else {
			holder.image = (ImageView) convertView.findViewById(R.id.icons);
			holder.buy = (Button) convertView.findViewById(R.id.bought);
			holder.detail = (TextView) convertView.findViewById(R.id.details);
		}

		if(holder.buy != null) {
		holder.buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String[] messages = activity.getResources().getStringArray(R.array.e);
				// Flag 2 with too few points, e.g. myPoint 30 against price 50, shows messages[0].
				// Flag 1 shows messages[1]. Any other flag, or flag 2 with enough points, opens
				// the purchase screen, so R.array.e needs at least two strings.
				if(mHashCheck.get(pos) == 2 && myPoint < mHashPrice.get(pos)) {
					showAccessoryLimit(messages[0]);
				} else if (mHashCheck.get(pos) == 1) {
					showAccessoryLimit(messages[1]);
				} else {
				sendIntent(pos);
				}
			}

		});
		}

		convertView.setTag(holder);
		updateHolder(position, holder);
		return convertView;
	}

	/**
	 * StoreActionActivity parses BID with Integer.valueOf, so the title at pos must be a decimal
	 * string. POSITION is the row key, which that screen uses as the index of the accessory row to
	 * mark bought.
	 */
	private void sendIntent(int pos) {
		Intent intent = new Intent(activity, StoreActionActivity.class);
		intent.putExtra("BID", mHashTitle.get(pos));
		intent.putExtra("PRICE", mHashPrice.get(pos).intValue());
		intent.putExtra("POINT", myPoint);
		intent.putExtra("POSITION", pos);
		intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 各リストのデータを更新する.
	 *
	 * @param position
	 * @param holder
	 */
	public void updateHolder(int position, ViewHolder holder) {
		if(id == R.layout.plugin_output_blocco_livewallpaper_setting_add_app_list_item) {
			holder.title.setText(mHashTitle.get(position));
		}
		if(holder.buy != null) {
		// The price is shown with a P suffix, e.g. 120 becomes 120P.
		holder.buy.setText(mHashPrice.get(position) + "P");
		}

		if(holder.detail != null) {
			holder.detail.setText(mHashDetail.get(position));
		}
		if(mHashCheck.get(position) != null) {
			// This only ever enables the button; nothing here disables it for flags of 0 or below.
			if(Integer.valueOf(mHashCheck.get(position)) > 0 && holder.buy != null) {
				holder.buy.setEnabled(true);
			}
		}

		Bitmap image = mHashImage.get(position);
		// Both layout branches look up an image view, so holder.image is expected to be non-null
		// here.
		holder.image.setImageBitmap(image);
		GrowData grow = GrowDatabase.getDatabese(activity);
		// Refreshing the point total on each bind keeps the buy check in step with points spent on
		// the purchase screen.
		myPoint = grow.comstamp5;
	}

	public HashMap<Integer, String> getCheckVid() {
		HashMap<Integer, String> vids = new HashMap<Integer, String>();
		Set<Map.Entry<Integer,Integer>> entrySet = mHashCheck.entrySet();

	    Iterator<Map.Entry<Integer,Integer>> entryIterator = entrySet.iterator();

	    while (entryIterator.hasNext()) {
	        Map.Entry<Integer,Integer> entry = entryIterator.next();

	        if(entry.getValue().toString().equals("true")){
	        	vids.put(mHashPrice.get(entry.getKey()), mHashTitle.get(entry.getKey()));
	        }
	    }
	    return vids;
	}

	private void showIsBuy(final AccessoryData access, final ViewHolder holder) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setIcon(R.drawable.blocco_c2)
			.setTitle(activity.getResources().getString(R.string.blocco_item_room))
			.setMessage(activity.getResources().getString(R.string.accessory_is_buy))
			// OK button
			.setPositiveButton("はい", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					//ここでId更新
					AccessoryDatabase.updateDatabase(activity, access, access.rowid);
				}
			})
		.setNegativeButton("いいえ", null)
		.show();
	}

	private void showAccessoryLimit(String message) {
		new AlertDialog.Builder(activity)
		.setTitle(activity.getResources().getString(R.string.shop_name))
		.setMessage(message)
		.setPositiveButton("OK", null)
		.show();
	}
}
