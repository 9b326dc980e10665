/*
 * Feeds a list view from parallel maps keyed by insertion position. addImage stores a title,
 * bitmap and check flag at the next index, and getView inflates the layout id given to the
 * constructor on each call, then fills it through updateHolder. Only the
 * shortcut_launchapp_adapter layout has a checkbox: clicking it flips the stored flag and redraws,
 * and updateHolder reverts a check once more than 25 entries are selected. getCheckVid reports the
 * selected positions with their titles.
 */
package com.almevex.app.action.livewallpaper.grow;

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
import android.widget.Toast;

import com.almevex.app.action.livewallpaper.cat.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GrowingAdapter extends BaseAdapter {
    private static final String TAG = "GrowingAdapter";
    private static final boolean DEBUG = false;

    private LayoutInflater mInflater;
    private HashMap<Integer,String> mHashTitle;
    private HashMap<Integer,Bitmap> mHashImage;
    private HashMap<Integer, String> mHashId;
    private HashMap<Integer, Boolean> mHashCheck;
    /**
     * Layout resource inflated for each row; it also decides which child views are looked up and
     * bound.
     */
    int id;

    Context context;

    public GrowingAdapter(Context c,int id) {
        this.id = id;
        context = c;
        mInflater = LayoutInflater.from(c);
        mHashTitle = new HashMap<Integer, String>();
        mHashImage = new HashMap<Integer, Bitmap>();
        mHashId = new HashMap<Integer, String>();
        mHashCheck = new HashMap<Integer, Boolean>();
    }

    /**
     * Each map's current size is its next free index, so the three maps stay in step. For example,
     * after two calls the third item lands at key 2 in all three.
     */
    public void addImage(String title,Bitmap img, boolean isSet){
        mHashTitle.put(new Integer(mHashTitle.size()),title);
        mHashImage.put(new Integer(mHashImage.size()),img);
        mHashCheck.put(new Integer(mHashCheck.size()), new Boolean(isSet));
    }

    public int getCount() {
        return mHashTitle.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the stored title or bitmap.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Shared across rows: holder is the most recently built or clicked row's holder, and isFirst
     * records that the over-limit toast was already shown since the last checkbox click.
     */
    ViewHolder holder;
    boolean isFirst;
    
    public View getView(final int pos, View view, ViewGroup parent) {
          try {
              // A fresh view is inflated on each call rather than reusing the recycled one; if
              // inflation throws, the passed-in view is used instead.
              view = mInflater.inflate(id, null);
          } catch (Exception e) {
          }
        holder = new ViewHolder();
        if (id == R.layout.shortcut_launchapp_adapter) {
            holder.image = (ImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.name);
            holder.check = (CheckBox) view.findViewById(R.id.checkBox);
            holder.check.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The checkbox's parent is the row view whose tag was set in getView, so that
                    // row's holder is recovered here.
                    View view = (View) v.getParent();
                    holder = (ViewHolder)view.getTag();
                    // Resetting the toast guard lets this click warn again if it crosses the
                    // limit.
                    isFirst = false;
                    if(mHashCheck.get(pos)) {
                        mHashCheck.put(pos, false);

                    } else {
                        mHashCheck.put(pos, true);
                    }
                    updateHolder(pos, holder);
                    GrowingAdapter.this.notifyDataSetChanged();
                }
            });
        } else if(id == R.layout.launcher_adapter) {
            holder.image = (ImageView)view.findViewById(R.id.miniapp_icon);
            holder.title = (TextView)view.findViewById(R.id.miniapp_name);
        } else {
            holder.title = (TextView)view.findViewById(R.id.miniapp_name);
            holder.image = (ImageView)view.findViewById(R.id.imageview);
        }

              view.setTag(holder);
              updateHolder(pos, holder);
        return view;
    }
    
    public void updateHolder(int position, ViewHolder holder) {
        if (id == R.layout.shortcut_launchapp_adapter) {
            // Once more than 25 flags are true, this position is unchecked again and the toast
            // shows once. For example, checking a 26th entry makes the count 26, so that entry is
            // reverted.
            if (getCheckVid().size() > 25 && !isFirst) {
                Toast.makeText(context, context.getResources().getString(R.string.over_miniapp), Toast.LENGTH_LONG).show();
                isFirst = true;
                holder.check.setChecked(false);
                mHashCheck.put(new Integer(position), false);
            } else {
                holder.check.setChecked(mHashCheck.get(position));
            }
            holder.title.setText(mHashTitle.get(position));
        }
        if(id == R.layout.shortcut_item) 
            holder.title.setText(mHashTitle.get(position));
        if(id == R.layout.launcher_adapter) {
            holder.title.setText(mHashTitle.get(position));
        }
        // Every layout binds an image, so each position needs a non-null bitmap, since its width
        // is read. A bitmap 100 px wide gets a fixed 100x100 RelativeLayout size with 10 px
        // margins.
        Bitmap bit = mHashImage.get(position);
        holder.image.setImageBitmap(bit);
        if(bit.getWidth() == 100) {            
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(100,100);
                param.setMargins(10, 10, 10, 10);
                holder.image.setLayoutParams(param);
        }
    }

    /**
     * Builds a new map on each call, with the position as text for the key and its title for the
     * value; its size is the selected count checked against the 25 limit.
     */
    public HashMap<String, String> getCheckVid(){
        HashMap<String, String> vids = new HashMap<String, String>();
        Set<Map.Entry<Integer, Boolean>> entrySet = mHashCheck.entrySet();
        Iterator<Map.Entry<Integer, Boolean>> entryIte = entrySet.iterator();
        while(entryIte.hasNext()) {
            Map.Entry<Integer, Boolean> entry = entryIte.next();
            if(entry.getValue().toString().equals("true")) {
                vids.put(entry.getKey().toString(), mHashTitle.get(entry.getKey()));
            }
        }
        return vids;
    }

    /**
     * check stays null except for the shortcut_launchapp_adapter layout.
     */
    static class ViewHolder {
        TextView title;
        ImageView image;
        CheckBox check;
    }

}
