/*
 * Grid adapter that shows each accessory icon in one of three states and lets a tap move the
 * selection between entries. addImage assigns each entry the next position and sets its starting
 * state from the buy value and the title stored in the GrowData. getView inflates a row whose
 * click handler changes states, records the chosen title in the GrowData, and redraws.
 * updateHolder picks the bitmap for the current state and writes the GrowData back to its database
 * on every call.
 */
package com.almevex.app.action.livewallpaper.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;

import java.util.HashMap;

public class SettingAdapter extends BaseAdapter {
    int id;
    /**
     * All three maps are keyed by insertion order 0..n-1, so a key equals the grid position.
     */
    private HashMap<Integer, Bitmap[]> mHashImage;
    private HashMap<Integer, Integer> mHashTitle;
    private HashMap<Integer, Integer> mHashCheck;
    private LayoutInflater mInflater;
    private Activity activity;
    ViewHolder holder;
    private static final String TAG = "PreAdapter";
    private static final boolean DEBUG = false;
    private GrowData grow;
    public SettingAdapter(Activity activity, int id) {
        this.id = id;
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.mHashTitle = new HashMap<Integer, Integer>();
        this.mHashImage = new HashMap<Integer, Bitmap[]>();
        this.mHashCheck = new HashMap<Integer, Integer>();
        grow = GrowDatabase.getDatabese(activity);
    }

    // 状態: 0 = 選択中, 1 = 選択可能, 2 = ロック中
    public void addImage(int title, Bitmap[] img, int isBuy) {
        // The map size before the put is the next free position.
        mHashTitle.put(new Integer(mHashTitle.size()), new Integer(title));
        mHashImage.put(new Integer(mHashImage.size()), img);

        // For example, with comstamp6 = 2: isBuy 3 gives locked (2), title 1 gives selectable (1),
        // and title 2 keeps the isBuy passed in, which is 0 when the activity matched the level.
        if(isBuy == 3){
            mHashCheck.put(new Integer(mHashCheck.size()), new Integer(2));
        } else if( grow.comstamp6 != title) {
             mHashCheck.put(new Integer(mHashCheck.size()), new Integer(1));
        } else {
             mHashCheck.put(new Integer(mHashCheck.size()), new Integer(isBuy));
        }
    }

    public int getCount() {
        return mHashTitle.size();
    }

    public Object getItem(int i) {
        // The position doubles as the item and its id.
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * A new row is inflated on every call instead of reusing convertView, and the shared holder
     * field is overwritten each time.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final int pos = position;
        try{
            convertView = mInflater.inflate(id, null);
        } catch (Exception e) {
        }
        holder = new ViewHolder();

        holder.image = (ImageView) convertView.findViewById(R.id.icons);
        holder.title = (TextView) convertView.findViewById(R.id.prices);
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                View parent  = (View)view.getParent();
                // The image's parent is the row whose tag was set below, so this recovers that
                // row's holder.
                holder = (ViewHolder)parent.getTag();
                if(mHashCheck.get(new Integer(pos)) == 2){
                    // 有料
                    showAccessoryLimit(activity.getResources().getStringArray(R.array.e)[3]);
                }else if (mHashCheck.get(new Integer(pos)) == 1)   {
                    // 無料
                    for(int i = 0; i < mHashCheck.size(); i++){
                        if( i != pos ){
                            if( mHashCheck.get(new Integer(i)) != 2)
                            mHashCheck.put(new Integer(i), new Integer(1));
                        } else {
                            if( mHashCheck.get(new Integer(i)) != 2) {
                            // 購入済みのボタン
                            mHashCheck.put(new Integer(i), new Integer(0));
                            // grow is reloaded before comstamp6 is set, so updateHolder stores the
                            // new selection on a fresh copy.
                            grow = GrowDatabase.getDatabese(activity);
                            grow.comstamp6 = mHashTitle.get(new Integer(i));
                            }
                        }
                    }
                }
                updateHolder(pos, holder);
                notifyDataSetChanged();
            }
        });
        convertView.setTag(holder);
        updateHolder( position,  holder);

        return convertView;
    }

    public void updateHolder(int position, ViewHolder holder) {
        // The state is the index into the entry's bitmap array, so each array needs an image at
        // every state index used.
        Bitmap image = mHashImage.get(position)[mHashCheck.get(position)];
        holder.image.setImageBitmap(image);
        // The database is written on every render, not only when a tap changes the selection.
        GrowDatabase.updateDatabase(activity, grow);
    }

    private void showAccessoryLimit(final String accessory) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.settings))
                .setMessage(accessory)
                .setPositiveButton("OK", null)
                .show();
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
    }
}
