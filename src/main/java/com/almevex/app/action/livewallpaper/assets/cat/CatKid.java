/*
 * Returns the animation frames of one cat stage as Bitmap arrays, loading each set from a resource
 * array whose name ends in 2 through BitmapUtil.getAssetsDatas. getCatAnimation maps an integer
 * selector to one private loader, and the right walk and reversed fish sets are built by passing
 * each frame of the side-walk and fish sets through BitmapUtil.reverse. selectCharactor,
 * selectRandamCharacter and init choose selectors and go through the package-private getChacher,
 * which CatFactory.createCat also calls for type 2, while getCatList samples first frames straight
 * from getCatAnimation. A static map, pool, is created lazily by getCache or setCache and emptied
 * and dropped by destroy.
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

public class CatKid{

    private static final boolean DEBUG = false;
    private static final String TAG = "Cat";

    // 方向
    public static final int CAT_FRONT = 0;
    /**
     * Directions 0 to 3, counting CAT_FRONT above, equal the walk selectors of getCatAnimation: 0
     * front, 1 back, 2 left, 3 right.
     */
    public static final int CAT_BACK = 1;
    public static final int CAT_LEFT = 2;
    public static final int CAT_RIGHT = 3;
    
    /**
     * The level values 0 to 2 match the CatFactory types that send createCat to CatKitten, Cat and
     * CatKid in that order.
     */
    public static final int CAT = 0;
    public static final int LEVEL_BIGINNER = 0;
    public static final int LEVEL_INTERMEDIATE = 1;
    public static final int LEVEL_SENIOR = 2;

    private CatKid(){}
    
    // 正面歩きアニメーション
    private static Bitmap[] getFrontWalk(Context context) {
        // Each loader returns the frames listed in a resource array whose name ends in 2, read
        // through BitmapUtil.getAssetsDatas.
        return BitmapUtil.getAssetsDatas(context, R.array.cat_front_walk2);
    }
    // 背面歩きアニメーション
    private static Bitmap[] getBackWalk(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_back_walk2);
    }
    // 左歩きアニメーション
    private static Bitmap[] getLeftWalk(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_side_walk2);
    }
    // 右歩きアニメーション
    private static Bitmap[] getRightWalk(Context context) {
        // Builds the right walk from the same side-walk resource the left walk uses, passing each
        // frame through BitmapUtil.reverse into a new array of equal length and order.
        Bitmap[] cat = BitmapUtil.getAssetsDatas(
            context, R.array.cat_side_walk2);
        Bitmap[] temp = new Bitmap[cat.length];
        for(int i = 0; i < cat.length; i++)
            temp[i] = BitmapUtil.reverse(cat[i]);
        return temp;
    }
    // 正面停止ポーズ
    private static Bitmap[] getFrontStop(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_front_stop2);
    }
    // 背面停止ポーズ
    private static Bitmap[] getBackStop(Context context) {
        return BitmapUtil.getAssetsDatas(
            context, R.array.cat_back_stop2);
    }
    // 左停止ポーズ
    private static Bitmap[] getLeftStop(Context context) {
        return BitmapUtil.getAssetsDatas(
            context, R.array.cat_side_stop2);
    }
    // ちょうちょポーズ
    private static Bitmap[] getChou2(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_chou2);
    }
    private static Bitmap[] getJarashi(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_jarashi2);
    }
    // 伸びポーズ
    private static Bitmap[] getNobi(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_nobi2);
    }
    private static Bitmap[] getHirune(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_sleepa2);
    }
    private static Bitmap[] getYorune(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_sleepb2);
    }
    // つぶらな笑顔ポーズ
    private static Bitmap[] getEgao(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_egaoa2);
    }
    // 魚ポーズ
    private static Bitmap[] getFish(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_fish2);
    }
    private static Bitmap[] getKeito(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_keito2);
    }
    private static Bitmap[] getKiri(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_kiri2);
    }
    // がっかりポーズ
    private static Bitmap[] getSad(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_sad2);
    }
    private static Bitmap[] getMaila(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_maila2);
    }
    private static Bitmap[] getMailb(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_mailb2);
    }
    private static Bitmap[] getMailc(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_mailc2);
    }
    private static Bitmap[] getClock(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_clock2);
    }
    private static Bitmap[] getHanaa(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_hanaa2);
    }
    private static Bitmap[] getHanab(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_hanab2);
    }
    private static Bitmap[] getHanac(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_hanac2);
    }
    private static Bitmap[] getMakimonoa(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_makimonoa2);
    }
    private static Bitmap[] getMakimonob(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_makimonob2);
    }
    private static Bitmap[] getMakimonoc(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_makimonoc2);
    }
    private static Bitmap[] getMobile(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_mobile2);
    }
    private static Bitmap[] getTwit(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_twit2);
    }
    // 魚右ポーズ
    private static Bitmap[] getFishReverse(Context context) {
        // Same per-frame reversal as the right walk, applied to the fish frames; only selector 29
        // reaches it.
        Bitmap[] cat = BitmapUtil.getAssetsDatas(context, R.array.cat_fish2);
        Bitmap[] temp = new Bitmap[cat.length];
        for(int i = 0; i < cat.length; i++)
            temp[i] = BitmapUtil.reverse(cat[i]);
        return temp;
    }

    /**
    *
    *  アニメーション切り替えるやつ
    * @param select 動作やポーズ選択引数
    * @return アニメーション
    *
    */
   public static Bitmap[] getCatAnimation(Context context, int select) {
       // Unknown selectors, negative or above 29, land on default, which shares case 26 and
       // returns the front stop pose. Selectors 0 to 3 are the walks in CAT_FRONT to CAT_RIGHT
       // order, 27 and 28 are the back and left stops, and 29 is the reversed fish.
       switch(select){
       default:
       case 26:
           return getFrontStop(context);
       case 0:
           return getFrontWalk(context);
       case 1:
           return getBackWalk(context);
       case 2:
           return getLeftWalk(context);
       case 3:
           return getRightWalk(context);
       case 4:
           return getChou2(context);
       case 5:
           return getJarashi(context);
       case 6:
           return getFish(context);
       case 7:
           return getYorune(context);
       case 8:
           return getNobi(context);
       case 9:
           return getKeito(context);
       case 10:
           return getEgao(context);
       case 11:
           return getKiri(context);
       case 12:
           return getSad(context);
       case 13:
           return getHirune(context);
       case 14:
           return getMaila(context);
       case 15:
           return getMailb(context);
       case 16:
           return getMailc(context);
       case 17:
           return getHanaa(context);
       case 18:
           return getHanab(context);
       case 19:
           return getHanac(context);
       case 20:
           return getMakimonoa(context);
       case 21:
           return getMakimonob(context);
       case 22:
           return getMakimonoc(context);
       case 23:
           return getClock(context);
       case 24:
           return getMobile(context);
       case 25:
           return getTwit(context);
       case 27:
           return getBackStop(context);
       case 28:
           return getLeftStop(context);
       case 29:
           return getFishReverse(context);
           
       }
   }

   public static Bitmap[] selectCharactor(Context context, GrowData data) {
       // data.now picks the pose: 0 gives selector 4 (chou), 1 gives 7 (sleepb), and 2 gives 8
       // (nobi). Any other value, negative included, gives selector 0, the front walk.
       switch(data.now){
       case 0:
           return getChacher(context, new Integer(4));
       case 1:
           return getChacher(context, new Integer(7));
       case 2:
           return getChacher(context, new Integer(8));
       default:
           return getChacher(context, new Integer(0));
       }
   }

   public static Bitmap[] selectRandamCharacter(Context context) {
       // nextInt() % 14 lies in -13 to 13, and Math.abs folds it into 0 to 13, so only the walks
       // and the poses up to hirune can be chosen. For example, -27 % 14 is -13, which becomes 13
       // and returns the hirune frames.
       int rand = Math.abs(BloccoLiveWallpaper.rand.nextInt() % 14);
       return getChacher(context, new Integer(rand));
   }

   public static Bitmap[] getCatList(Context context) {
       // Collects frame 0 of the ten animations with selectors 4 to 13 into slots 0 to 9 (slot =
       // selector - 4), so slot 0 holds the first chou frame and slot 9 the first hirune frame.
       // Each of those resource arrays must yield at least one frame, or the [0] index throws
       // ArrayIndexOutOfBoundsException.
       Bitmap[] firstFrames = new Bitmap[10];
       int j = 0;
       for(int i = 4; i < 14; i++){
           firstFrames[j] = getCatAnimation(context, i)[0];
           j++;
       }
       return firstFrames;
   }

    public static void init(Context context){
        int i = 0;
        // Requests selectors 0 to 9 in turn, the four walks and the poses up to keito, through
        // getChacher.
        for(i = 0; i < 10; i++){
            getChacher(context, new Integer(i));
        }
    }

    /*
    *
    *  キャッシュ用構造
    *
    */
    private static Map<Integer, Bitmap[]> pool;
    /**
     * Package-private entry for CatFactory.createCat; it unboxes key and applies the
     * getCatAnimation mapping, so a null key throws NullPointerException and an unlisted key
     * yields the front stop.
     */
    static Bitmap[] getChacher(Context context, Integer key) {
        return getCatAnimation(context, key.intValue());
    }

    /**
     * pool is created on first use by either cache helper; a key that is not present yields null.
     */
    private static Bitmap[] getCache(Integer key) {
        if(pool == null)
            pool = new HashMap<Integer, Bitmap[]>();
        return pool.containsKey(key) ? pool.get(key) : null;
    }

    private static void setCache(Integer key, Bitmap image[]) {
        if(pool == null)
            pool = new HashMap<Integer, Bitmap[]>();
        pool.put(key, image);
    }

    /**
     * Empties the map and then drops it, leaving pool null until getCache or setCache creates a
     * new one.
     */
    public static void destroy() {
        if(pool != null)
            pool.clear();
        pool = null;
    }
}
