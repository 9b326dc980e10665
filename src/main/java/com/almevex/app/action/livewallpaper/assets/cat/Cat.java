/*
 * Maps animation numbers to arrays of cat frames, which BitmapUtil loads from resource arrays. A
 * static pool keeps arrays already loaded, so later requests reuse them. getCatAnimation is the
 * one switch from number to loader, and getChacher adds the cache on top of it. selectCharactor,
 * selectRandamCharacter and init go through getChacher, while getCatList loads frames directly.
 * destroy drops the pool, and the next lookup recreates it empty.
 */
package com.almevex.app.action.livewallpaper.assets.cat;

import android.content.Context;
import android.graphics.Bitmap;

import com.almevex.app.action.livewallpaper.cat.BloccoLiveWallpaper;
import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.util.BitmapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Cat animations are stored in memory; a class that manages and retrieves them when requested.
 */
public class Cat {
    private static final String TAG = "Cat";

    private static final boolean DEBUG = false;

    // character orientation
    public static final int CAT_FRONT = 0x00;

    /**
     * The direction values double as animation numbers 1 to 3 in getCatAnimation; front shares 0
     * with CAT.
     */
    public static final int CAT_BACK = 0x01;

    public static final int CAT_LEFT = 0x02;

    public static final int CAT_RIGHT = 0x03;

    // character numbers
    public static final int CAT = 0x00;

    // Level
    public final static int LEVEL_BIGINNER = 0;

    /**
     * The level values are compared with GrowData.now in selectCharactor.
     */
    public final static int LEVEL_INTERMEDIATE = 1;

    public final static int LEVEL_SENIOR = 2;

    /**
     * Cache from animation number to frames, static and so shared by every caller; it is created
     * lazily and set back to null by destroy.
     */
    private static Map<Integer, Bitmap[]> pool = null;

    private Cat() {
    }

    /*************************************************** ONLY CAT **********************************************/
    /* Walk */
    private static Bitmap[] getFrontWalk(Context context) {
        // Each loader returns the frames that BitmapUtil.getAssetsDatas builds from one resource
        // array; the loaders themselves cache nothing.
        return BitmapUtil.getAssetsDatas(context, R.array.cat_front_walk1);
    }

    private static Bitmap[] getBackWalk(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_back_walk1);
    }

    private static Bitmap[] getLeftWalk(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_side_walk1);
    }

    private static Bitmap[] getRightWalk(Context context) {
        // The right walk has no assets of its own. Each side-walk frame goes through
        // BitmapUtil.reverse into a new array of the same length, and the loop writes only to that
        // new array.
        Bitmap[] cat = BitmapUtil.getAssetsDatas(context, R.array.cat_side_walk1);
        Bitmap[] temp = new Bitmap[cat.length];
        for (int i = 0; i < cat.length; i++) {
            temp[i] = BitmapUtil.reverse(cat[i]);
        }
        return temp;
    }

    /* Stop */
    private static Bitmap[] getFrontStop(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_front_stop1);
    }

    private static Bitmap[] getBackStop(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_back_stop1);
    }

    private static Bitmap[] getLeftStop(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_side_stop1);
    }

    /*************************************************** CAT ANIME **********************************************/

    private static Bitmap[] getChou1(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_chou1);
    }

    private static Bitmap[] getJarashi(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_jarashi1);
    }

    private static Bitmap[] getNobi(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_nobi1);
    }

    private static Bitmap[] getHirune(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_sleepa1);
    }

    private static Bitmap[] getYorune(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_sleepb1);
    }

    private static Bitmap[] getEgao(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_egaoa1);
    }

    private static Bitmap[] getFish(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_fish1);
    }

    private static Bitmap[] getKeito(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_keito1);
    }

    private static Bitmap[] getKiri(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_kiri1);
    }

    private static Bitmap[] getSad(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_sad1);
    }

    private static Bitmap[] getMaila(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_maila1);
    }

    private static Bitmap[] getMailb(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_mailb1);
    }

    private static Bitmap[] getMailc(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_mailc1);
    }

    private static Bitmap[] getClock(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_clock1);
    }

    private static Bitmap[] getHanaa(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_hanaa1);
    }

    private static Bitmap[] getHanab(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_hanab1);
    }

    private static Bitmap[] getHanac(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_hanac1);
    }

    private static Bitmap[] getMakimonoa(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_makimonoa1);
    }

    private static Bitmap[] getMakimonob(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_makimonob1);
    }

    private static Bitmap[] getMakimonoc(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_makimonoc1);
    }

    private static Bitmap[] getMobile(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_mobile1);
    }

    private static Bitmap[] getTwit(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_twit1);
    }

    private static Bitmap[] getFishReverse(Context context) {
        // Same mirroring as the right walk, applied to the fish frames; it serves animation number
        // 29.
        Bitmap[] cat = BitmapUtil.getAssetsDatas(context, R.array.cat_fish1);
        Bitmap[] temp = new Bitmap[cat.length];
        for (int i = 0; i < cat.length; i++) {
            temp[i] = BitmapUtil.reverse(cat[i]);
        }
        return temp;
    }

    /*************************************************** ALL **********************************************/
    public static Bitmap[] getCatAnimation(Context context, int select) {
        Bitmap[] bitmap;
        // Numbering: 0 front walk; 1 to 3 back, left and right walk; 4 to 25 the action
        // animations; 26 to 28 the stops; 29 the mirrored fish. Any other value, including a
        // negative one, gives the front stop.
        switch (select) {
            case CAT:
                bitmap = getFrontWalk(context);
                break;
            case CAT_BACK:
                bitmap = getBackWalk(context);
                break;
            case CAT_LEFT:
                bitmap = getLeftWalk(context);
                break;
            case CAT_RIGHT:
                bitmap = getRightWalk(context);
                break;
            case 4:
                bitmap = getChou1(context);
                break;
            case 5:
                bitmap = getJarashi(context);
                break;
            case 6:
                bitmap = getFish(context);
                break;
            case 7:
                bitmap = getYorune(context);
                break;
            case 8:
                bitmap = getNobi(context);
                break;
            case 9:
                bitmap = getKeito(context);
                break;
            case 10:
                bitmap = getEgao(context);
                break;
            case 11:
                bitmap = getKiri(context);
                break;
            case 12:
                bitmap = getSad(context);
                break;
            case 13:
                bitmap = getHirune(context);
                break;
            case 14:
                bitmap = getMaila(context);
                break;
            case 15:
                bitmap = getMailb(context);
                break;
            case 16:
                bitmap = getMailc(context);
                break;
            case 17:
                bitmap = getHanaa(context);
                break;
            case 18:
                bitmap = getHanab(context);
                break;
            case 19:
                bitmap = getHanac(context);
                break;
            case 20:
                bitmap = getMakimonoa(context);
                break;
            case 21:
                bitmap = getMakimonob(context);
                break;
            case 22:
                bitmap = getMakimonoc(context);
                break;
            case 23:
                bitmap = getClock(context);
                break;
            case 24:
                bitmap = getMobile(context);
                break;
            case 25:
                bitmap = getTwit(context);
                break;
            case 26:
                bitmap = getFrontStop(context);
                break;
            case 27:
                bitmap = getBackStop(context);
                break;
            case 28:
                bitmap = getLeftStop(context);
                break;
            case 29:
                bitmap = getFishReverse(context);
                break;
            default:
                bitmap = getFrontStop(context);
        }
        return bitmap;
    }

    public static Bitmap[] selectCharactor(Context context, GrowData grow) {
        final Bitmap[] image;
        // Levels 0, 1 and 2 pick animations 4, 7 and 8. Any other value of now falls back to 0,
        // the front walk, and all of these go through the cache.
        switch (grow.now) {
            case LEVEL_BIGINNER:
                image = Cat.getChacher(context, new Integer(4));
                break;
            case LEVEL_INTERMEDIATE:
                image = Cat.getChacher(context, new Integer(7));
                break;
            case LEVEL_SENIOR:
                image = Cat.getChacher(context, new Integer(8));
                break;
            default:
                image = Cat.getChacher(context, new Integer(CAT));
                break;

        }

        return image;
    }

    public static Bitmap[] selectRandamCharacter(Context context) {
        // Java's % keeps the sign, so nextInt() % 14 lies between -13 and 13 and abs maps it to
        // 0..13. E.g. -27 % 14 = -13 becomes 13.
        int rand = java.lang.Math.abs(BloccoLiveWallpaper.rand.nextInt() % 14);
        return Cat.getChacher(context, new Integer(rand));
    }
    
    public static Bitmap[] getCatList(Context context) {
        // First frame of each animation from 4 to 13
        Bitmap[] firstFrames = new Bitmap[10];
        // j fills slots 0 to 9 while i walks 4 to 13. Each call loads a whole array without the
        // cache and keeps only frame 0.
        int j = 0;
        for (int i = 4 ; i < 14; i++) {
            firstFrames[j] = getCatAnimation(context, i)[0];
            j++;
        }
        return firstFrames;
    }

    /**
     * Cache content of storage
     * 
     * @param context
     */
    public static void init(Context context) {
        // Preloads numbers 0 to 9, so the first later requests for them hit the pool; 10 and up
        // load on demand.
        for (int i = 0; i < 10; i++) {
            Cat.getChacher(context, new Integer(i));
        }
    }

    /**
     * @param context
     * @param id animation number
     * @return animation frames, cached after the first load
     */
    static Bitmap[] getChacher(Context context, Integer id) {
        // A miss returns null, so the frames are loaded and stored. Later calls with the same id
        // return that same array object, shared by every caller.
        Bitmap[] image = getCache(id);
        if (image == null) {
            image = getCatAnimation(context, id.intValue());
            setCache(id, image);
        }
        return image;
    }
    
    private static Bitmap[] getCache(Integer key) {
    	Bitmap[] image = null;
        // Created lazily because destroy sets the pool to null.
        if (pool == null) pool = new HashMap<Integer, Bitmap[]>();
        if (pool.containsKey(key)) image = pool.get(key);
        return image;
    }

    private static void setCache(Integer key, Bitmap[] image) {
        if (pool == null) pool = new HashMap<Integer, Bitmap[]>();
        pool.put(key, image);
    }

    public static void destroy() {
        // Clearing removes the map's references to the arrays; the bitmaps themselves are not
        // recycled here.
        if (pool != null) pool.clear();
        pool = null;
    }
}
