/*
 * Backs a list or grid of image cells with a line of text, filled in insertion order through
 * addImage. Parallel HashMaps keyed by position hold titles, images and flags, and an optional
 * price map overrides the text when it has an entry. getView inflates the layout id given to the
 * constructor, keeps the child views in a ViewHolder stored as the view's tag, and updateHolder
 * fills them. It picks layout params from the image width.
 */
package com.almevex.app.action.livewallpaper.anime;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevex.app.action.livewallpaper.cat.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Sub class for array
 */
public class AnimeAdapter extends BaseAdapter {
    private static final String TAG = "PreAdapter";

    private static final boolean DEBUG = false;

    /**
     * Created from the constructor's context; used only to inflate the layout id for new cells.
     */
    private LayoutInflater mInflater;

    private HashMap<Integer, Bitmap> mHashImage;

    /**
     * Optional text per position; when an entry exists, updateHolder shows it in place of the
     * title.
     */
    private HashMap<Integer, String> mHashPrice;

    private HashMap<Integer, String> mHashTitle;

    private HashMap<Integer, Integer> mHashCheck;

    /**
     * Layout resource inflated for each new cell; it also decides which view ids hold the text and
     * the image.
     */
    int id;

    public AnimeAdapter(Context context, int i) {
        id = i;
        mInflater = LayoutInflater.from(context);
        mHashTitle = new HashMap<Integer, String>();
        mHashImage = new HashMap<Integer, Bitmap>();
        mHashPrice = new HashMap<Integer, String>();
        mHashCheck = new HashMap<Integer, Integer>();
    }

    public void addImage(String title, Bitmap img, int isBuy) {
        // Each map takes its own current size as the key. When only addImage fills them, the keys
        // line up: the first call uses 0, the second 1, and so on.
        mHashTitle.put(new Integer(mHashTitle.size()), title);
        mHashImage.put(new Integer(mHashImage.size()), img);
        mHashCheck.put(new Integer(mHashCheck.size()), isBuy);
    }

    @Override
    public int getCount() {
        // The count comes from the titles map, so every position below it is expected to have an
        // image too.
        return mHashTitle.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are identified by position only; callers map the position to their own data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A single shared field, reassigned on every getView call; it holds the holder used last.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view already carries its holder as its tag, so the findViewById lookups are
        // skipped.
        if (convertView == null) {// Improve the calculation speed of the comparison (None - for effect in cache)
            try {
                convertView = mInflater.inflate(id, null);

            } catch (Exception e) {
                // none
            }

            holder = new ViewHolder();
            // The add-app list layout uses ITEM_TITLE and ITEM_IMAGE. Any other layout uses icons
            // and prices, and the prices text view is reached through title.
            if (id == R.layout.plugin_output_blocco_livewallpaper_setting_add_app_list_item) {
                holder.title = (TextView) convertView.findViewById(R.id.ITEM_TITLE);
                holder.image = (ImageView) convertView.findViewById(R.id.ITEM_IMAGE);

            } else {
                holder.image = (ImageView) convertView.findViewById(R.id.icons);
                holder.title = (TextView) convertView.findViewById(R.id.prices);
            }
            // Saves the layout's own image params before updateHolder can replace them, so they
            // can be restored later.
            holder.params = holder.image.getLayoutParams();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setTag(holder);
        updateHolder(position, holder);
        return convertView;
    }

    public void updateHolder(int position, ViewHolder holder) {
        // Only the add-app list layout shows titles; other layouts show text only when a price
        // entry exists.
        if (id == R.layout.plugin_output_blocco_livewallpaper_setting_add_app_list_item) {
            holder.title.setText(mHashTitle.get(position));
        }

        // Drawing area
        if (mHashPrice.get(position) != null) {
            holder.title.setText(mHashPrice.get(position));
        }

        Bitmap image = mHashImage.get(position);
        holder.image.setImageBitmap(image);
        // give margin if the image is 100 pixels wide
        if (image.getWidth() == 100) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(100, 100);
            param.setMargins(10, 10, 10, 10);
            holder.image.setLayoutParams(param);
        } else {
            // A reused view gets back the layout's own size and margins.
            holder.image.setLayoutParams(holder.params);
        }
    }

    /**
     * References to one cell's views, kept as the view tag so recycled cells skip the lookups;
     * getView never sets check.
     */
    static class ViewHolder {
        TextView title;

        ImageView image;

        CheckBox check;

        ViewGroup.LayoutParams params;
    }

    /**
     * Builds a map from price text to title. An entry is taken only when the toString() of its
     * flag is exactly "true".
     */
    public HashMap<String, String> getCheckVid() {
        HashMap<String, String> vids = new HashMap<String, String>();
        Set<Map.Entry<Integer, Integer>> entrySet = mHashCheck.entrySet();
        Iterator<Map.Entry<Integer, Integer>> entryIte = entrySet.iterator();
        while (entryIte.hasNext()) {
            Map.Entry entry = entryIte.next();
            if (entry.getValue().toString().equals("true")) { //$NON-NLS-1$
                vids.put(mHashPrice.get(entry.getKey()), mHashTitle.get(entry.getKey()));
            }
        }
        return vids;
    }

}
