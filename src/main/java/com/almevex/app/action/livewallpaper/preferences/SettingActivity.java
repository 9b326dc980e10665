/*
 * Shows a settings screen of six on/off radio groups, keeps the choices in memory, and writes them
 * to the default SharedPreferences only when OK is pressed. onResume loads each stored value into
 * the prefs array, checks the matching radio button and attaches a listener that updates the same
 * slot. writePrefs copies the slots back under their keys. Leaving the screen by Cancel or by
 * onPause closes it without saving. createPreListView builds a grid adapter from the accessory
 * lists that createImages fills.
 */
package com.almevex.app.action.livewallpaper.preferences;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.AccessoryData;
import com.almevex.app.action.livewallpaper.db.AccessoryDatabase;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity {
    /**
     * Keys in the default SharedPreferences; each boolean written by writePrefs is read back under
     * the same key in onResume.
     */
    public static final String TOUCH_PREF = "touch_pref_enable";
    public static final String PAGE_PREF = "autonotify_pref_enable";
    public static final String WORDS_PREF = "words_pref_enable";
    public static final String ANIME_PREF = "anime_pref_enable";
    public static final String MOVE_PREF = "move_pref_enable";
    public static final String WALLPAPER_PREF = "wallpaper_pref_enable";
    public static final String YOUR_SEX = "your_sex";
    /**
     * charactor and backgrounds are parallel lists filled by createImages: index n of each
     * describes the same grid entry, and createPreListView reads them by one shared index.
     */
    private List<Bitmap[]> charactor;
    private List<AccessoryData> backgrounds;
    
    private GridView mGridViewIcon;
    private SharedPreferences settings;
    /**
     * Slots: 0 WALLPAPER_PREF, 1 TOUCH_PREF, 2 WORDS_PREF, 3 ANIME_PREF, 4 MOVE_PREF, 5 YOUR_SEX;
     * the read methods and writePrefs must use the same slot for each key.
     */
    private boolean[] prefs;
    private static final String TAG = "SettingActivity";
    private static final boolean DEBUG = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createImages appends to this list rather than creating it.
        backgrounds = new ArrayList<AccessoryData>();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pref);

        Button ok = (Button) findViewById(R.id.prefOk);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // writePrefs uses settings and prefs, which onResume sets before the button can be
                // pressed.
                writePrefs();
                Resources res = getResources();
                Toast.makeText(SettingActivity.this, res.getString(R.string.pref_ok_message),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        Button cancel = (Button) findViewById(R.id.prefCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing without writePrefs drops any radio changes made since onResume.
                finish();
            }
        });
    }

    private void createImages(){
        Resources res = getResources();

        // Title の配列を取得
        String[] titles = res.getStringArray(R.array.accessory_name);
        String[] price = res.getStringArray(R.array.accessory_price);
        // data is indexed with the same j as titles, so it needs at least as many entries as
        // accessory_name.
        List<AccessoryData> data = AccessoryDatabase.getDatabese(this);
        String[] id = res.getStringArray(R.array.accessory_picture_id);
        charactor  = new ArrayList<Bitmap[]>();
        // 先頭に既定の項目を追加し、アクセサリは4番目の要素から読み込む
        AccessoryData bgData1 = new AccessoryData();
        bgData1.rowid = 0;
        bgData1.accessory = "0";
        // Entry 0 takes its icons from key -1 and sets no buy value, unlike the entries added in
        // the loop.
        charactor.add(CatFactory.getIcons(this, -1));
        backgrounds.add(bgData1);
        int i = 1;
        // The loop skips the first three titles; with 6 titles, j runs 3, 4, 5, giving rowid 1, 2,
        // 3 and accessory "1", "2", "3", so positions after the default entry count up from 1.
        for (int j = 3 ; j < titles.length; j++) {
            AccessoryData bgData = new AccessoryData();
            bgData.rowid = j-2;
            bgData.accessory = Integer.toString(i);
            i++;
            bgData.buy = Integer.valueOf(data.get(j).buy);
            charactor.add(CatFactory.getIcons(this, j));
            backgrounds.add(bgData);
        }
    }

    public void createPreListView(){
        SettingAdapter mAdapter = new SettingAdapter(this, R.layout.setting_adapter);
        // Without a "LEVEL" extra, size is -1.
        int size = this.getIntent().getIntExtra("LEVEL", -1);
        createImages();
        for (int i=0;i < backgrounds.size(); i++){
            int id = Integer.valueOf(backgrounds.get(i).accessory);
            Bitmap[] image = charactor.get(i);
            int buy= backgrounds.get(i).buy;
            // An entry whose buy equals the level is passed as 0; for example, with LEVEL 3 and
            // buy 3 the adapter gets 0 instead of 3, so it is not shown as locked.
            if( buy == size )   buy = 0;
            mAdapter.addImage(id, image, buy);
        }
        mGridViewIcon.setAdapter(mAdapter);
        mGridViewIcon.setFocusable(true);
        mGridViewIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AccessoryData data = backgrounds.get(position);
            }
        });
    }

    @Override
    public void onResume() {
        // A fresh array on each resume means every slot is reloaded from storage, not kept from an
        // earlier visit.
        prefs = new boolean[6];
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // settings must be assigned before these reads, and the read calls must follow the array
        // allocation.
        readWallpaperSetting();
        readPowerSaveSetting();
        readBloccoSetting();
        super.onResume();
    }

    private void readWallpaperSetting() {
        RadioGroup wallpaper = (RadioGroup) findViewById(R.id.wallpaper_enable);
        prefs[0] = settings.getBoolean(WALLPAPER_PREF, false);
        // check() runs before the listener is attached, so slot 0 is set from storage here and the
        // listener only records later user changes.
        if(prefs[0]){
            wallpaper.check(R.id.wallpaper_using);
        } else {
            wallpaper.check(R.id.wallpaper_original);
        }

        wallpaper.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.wallpaper_using) {
                    prefs[0] = true;
                } else {
                    prefs[0] = false;
                }
            }
        });
    }

    private void readPowerSaveSetting() {
        RadioGroup touch = (RadioGroup) findViewById(R.id.touch_enable);
        // The touch, words, anime, move and sex groups default to true when unset, while the
        // wallpaper group defaults to false.
        prefs[1] = settings.getBoolean(TOUCH_PREF, true);
        if(prefs[1]) {
            touch.check(R.id.power_saving_on);
        } else {
            touch.check(R.id.power_saving_off);
        }

        touch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.power_saving_on) {
                    prefs[1] = true;
                } else {
                    prefs[1] = false;
                }
            }
        });

        RadioGroup word = (RadioGroup) findViewById(R.id.words_enable);
        prefs[2] = settings.getBoolean(WORDS_PREF, true);
        if(prefs[2]){
            word.check(R.id.words_on);
        } else {
            word.check(R.id.words_off);
        }

        word.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.words_on) {
                    prefs[2] = true;
                } else {
                    prefs[2] = false;
                }
            }
        });

        RadioGroup anime = (RadioGroup) findViewById(R.id.anime_enable);
        prefs[3] = settings.getBoolean(ANIME_PREF, true);
        if(prefs[3]) {
            anime.check(R.id.anime_on);
        } else {
            anime.check(R.id.anime_off);
        }

        anime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.anime_on) {
                    prefs[3] = true;
                } else {
                    prefs[3] = false;
                }
            }
        });
    }

    private void readBloccoSetting() {
        RadioGroup action = (RadioGroup) findViewById(R.id.action_enable);
        prefs[4] = settings.getBoolean(MOVE_PREF, true);
        if(prefs[4]) {
            action.check(R.id.app_action_on);
        } else {
            action.check(R.id.app_action_off);
        }

        action.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.app_action_on) {
                    prefs[4] = true;
                } else {
                    prefs[4] = false;
                }
            }
        });

        RadioGroup page = (RadioGroup) findViewById(R.id.sex_enable);
        // true selects your_man and false selects your_woman.
        prefs[5] = settings.getBoolean(YOUR_SEX, true);
        if(prefs[5]) {
            page.check(R.id.your_man);
        } else {
            page.check(R.id.your_woman);
        }

        page.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.your_man) {
                    prefs[5] = true;
                } else {
                    prefs[5] = false;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause closes the screen, so changes not saved with OK are lost and onResume never
        // restores a half-edited state.
        finish();
    }

    private void writePrefs() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(WALLPAPER_PREF, prefs[0]);
        editor.putBoolean(TOUCH_PREF, prefs[1]);
        editor.putBoolean(WORDS_PREF, prefs[2]);
        editor.putBoolean(ANIME_PREF, prefs[3]);
        editor.putBoolean(MOVE_PREF, prefs[4]);
        editor.putBoolean(YOUR_SEX, prefs[5]);
        // commit() writes synchronously, so the values are stored before the OK handler shows its
        // toast and finishes.
        editor.commit();
    }
}
