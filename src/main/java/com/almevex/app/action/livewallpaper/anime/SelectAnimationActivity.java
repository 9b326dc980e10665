/*
 * Shows the cat icons from CatFactory in a grid. Tapping one opens AnimationActivity as a confirm
 * screen, and that screen's result is passed back to this activity's caller. createImages fills
 * backgrounds, where each entry's index doubles as its BID. createPreListView puts the entries
 * into an AnimeAdapter and wires the clicks, and onActivityResult forwards the result and
 * finishes.
 */
package com.almevex.app.action.livewallpaper.anime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;
import com.almevex.app.action.livewallpaper.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Animation selection Activity
 * 
 */
public class SelectAnimationActivity extends Activity {
    private static final boolean DEBUG = false;

    private static final String TAG = "SelectAnimationActivity";

    private GridView mGridViewIcon;
    /**
     * Entry i here is grid position i and has title "i", so the click handler can look the entry
     * up by position.
     */
    private List<PreferenceData> backgrounds = new ArrayList<PreferenceData>();

    /**
     * Request code that lets onActivityResult recognise AnimationActivity's answer.
     */
    private static int REQ = 3;
    
    /**
     * Not used here except to pass it on to AnimationActivity.
     */
    private boolean isEnemy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.output_anime);

        mGridViewIcon = (GridView)findViewById(R.id.gridView);
        isEnemy = this.getIntent().getBooleanExtra("IS_ENEMY", false); //$NON-NLS-1$
        createPreListView();
    }

    /**
     * GridView creation
     */
    public void createPreListView() {
        AnimeAdapter adapter = new AnimeAdapter(this, R.layout.grow_adapter);

        // Must run before the loop, which reads the backgrounds that this call fills.
        createImages();

        for (int i = 0; i < backgrounds.size(); i++) {
            String name = backgrounds.get(i).title;
            Bitmap icon = backgrounds.get(i).icon;
            // -1 is stored as the flag for every icon.
            adapter.addImage(name, icon, -1);
        }

        mGridViewIcon.setAdapter(adapter);
        mGridViewIcon.setFocusable(true);
        mGridViewIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int position, long id) {
                final PreferenceData item = backgrounds.get(position);
                // The title is the index string, e.g. "2" for the third icon; AnimationActivity
                // parses it and adds 14 before calling CatFactory.
                final String bid = item.title;
                Intent intent = new Intent(SelectAnimationActivity.this, AnimationActivity.class);
                intent.putExtra("BID", bid);
                intent.putExtra("IS_ENEMY", isEnemy); //$NON-NLS-1$
                startActivityForResult(intent, REQ);
            }
        });

    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any result for REQ, OK or cancel, is passed up as RESULT_OK with the child's Intent;
            // after a cancel that Intent is null. Finishing closes this grid as well as the
            // confirm screen.
            if (requestCode == REQ) {
                this.setResult(Activity.RESULT_OK, data);
                this.finish();
            }
        } catch (Exception e) {
            // none
        }
    }
    
    /**
     * One grid entry: an icon and its index as the title; createImages never sets id.
     */
    private class PreferenceData {
        public Bitmap icon;

        public String title;

        public int id;
    }
    
    private void createImages() {
        GrowDatabase.getDatabese(this);
        
        Bitmap[] icons = CatFactory.getCatNotifyIcons(this);

        for (int i = 0; i < icons.length; i++) {
            PreferenceData data = new PreferenceData();
            data.title = Integer.toString(i);

            // Icons from index 6 on go through BitmapUtil.resize with 100 by 100. If they come
            // back 100 pixels wide, AnimeAdapter gives them 100x100 cells with margins.
            if (i >= 6) {
                data.icon = BitmapUtil.resize(icons[i], 100.0F, 100.0F);
            } else {
                data.icon = icons[i];
            }

            backgrounds.add(data);
        }
    }
}
