/*
 * Returns the animation frames of the smallest cat stage as Bitmap arrays, loading each set from a
 * resource array whose name ends in 1 through BitmapUtil.getSmallAssetsDatas rather than
 * getAssetsDatas. getCatAnimation maps an integer selector to one private loader, and the right
 * walk and reversed fish sets pass every frame of the side-walk and fish sets through
 * BitmapUtil.reverse. selectCharactor, selectRandamCharacter and init choose selectors and go
 * through the package-private getChacher, which CatFactory.createCat calls for type 0. getCatList
 * samples first frames from getCatAnimation. CatFactory also reads this class's level and
 * direction constants for its own switches.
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

public class CatKitten{

    private static final boolean DEBUG = false;
    private static final String TAG = "Cat";

    // 方向
    public static final int CAT_FRONT = 0;
    /**
     * Directions 0 to 3, counting CAT_FRONT above, equal the walk selectors of getCatAnimation and
     * are also the mode cases CatFactory.getIcons switches on.
     */
    public static final int CAT_BACK = 1;
    public static final int CAT_LEFT = 2;
    public static final int CAT_RIGHT = 3;
    
    /**
     * CatFactory switches on these level values: 0 sends createCat here, 1 to Cat, 2 to CatKid,
     * and 0 to 3 all share the bundled background.
     */
    public static final int CAT = 0;
    public static final int LEVEL_BIGINNER = 0;
    public static final int LEVEL_INTERMEDIATE = 1;
    public static final int LEVEL_SENIOR = 2;

    private CatKitten(){}
    
    // 正面歩きアニメーション
    private static Bitmap[] getFrontWalk(Context context) {
        // Each loader reads its resource array ending in 1 through BitmapUtil.getSmallAssetsDatas,
        // the reduced-size counterpart of the loading CatKid does.
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_front_walk1);

    }

    // 背面歩きアニメーション
    private static Bitmap[] getBackWalk(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_back_walk1);
   }

    // 左歩きアニメーション
    private static Bitmap[] getLeftWalk(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_side_walk1);
    }

    // 右歩きアニメーション
    private static Bitmap[] getRightWalk(Context context) {
        // Builds the right walk from the side-walk resource the left walk also uses, passing each
        // frame through BitmapUtil.reverse into a new array of the same length and order.
        Bitmap[] cat = BitmapUtil.getSmallAssetsDatas(context, R.array.cat_side_walk1);
        Bitmap[] temp = new Bitmap[cat.length];
        for(int i = 0; i < cat.length; i++)
            temp[i] = BitmapUtil.reverse(cat[i]);

        return temp;
    }

    // 正面停止ポーズ
    private static Bitmap[] getFrontStop(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_front_stop1);
    }

    // 背面停止ポーズ
    private static Bitmap[] getBackStop(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_back_stop1);

    }

    // 左停止ポーズ
    private static Bitmap[] getLeftStop(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_side_stop1);

    }

    // ちょうちょポーズ
    private static Bitmap[] getChou1(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_chou1);
    }

    private static Bitmap[] getJarashi(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_jarashi1);
    }

    // 伸びポーズ
    private static Bitmap[] getNobi(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_nobi1);
    }

    private static Bitmap[] getHirune(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_sleepa1);

    }

    private static Bitmap[] getYorune(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_sleepb1);
    }

    // つぶらな笑顔ポーズ
    private static Bitmap[] getEgao(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_egaoa1);

    }

    // 魚ポーズ
    private static Bitmap[] getFish(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_fish1);
    }

    private static Bitmap[] getKeito(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_keito1);
    }

    private static Bitmap[] getKiri(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_kiri1);
    }

    // がっかりポーズ
    private static Bitmap[] getSad(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_sad1);
    }

    private static Bitmap[] getMaila(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_maila1);
    }

    private static Bitmap[] getMailb(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_mailb1);
    }

    private static Bitmap[] getMailc(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_mailc1);
    }

    private static Bitmap[] getClock(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_clock1);
    }

    private static Bitmap[] getHanaa(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_hanaa1);
    }

    private static Bitmap[] getHanab(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_hanab1);
    }

    private static Bitmap[] getHanac(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_hanac1);
    }

    private static Bitmap[] getMakimonoa(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_makimonoa1);
    }

    private static Bitmap[] getMakimonob(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_makimonob1);
    }

    private static Bitmap[] getMakimonoc(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_makimonoc1);
    }

    private static Bitmap[] getMobile(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_mobile1);
    }

    private static Bitmap[] getTwit(Context context) {
        return BitmapUtil.getSmallAssetsDatas(context, R.array.cat_twit1);
    }    

    // 魚右ポーズ
    private static Bitmap[] getFishReverse(Context context) {
        // Reuses the fish resource and reverses each frame the same way as the right walk;
        // selector 29 is the only path here.
        Bitmap[] cat = BitmapUtil.getSmallAssetsDatas(context, R.array.cat_fish1);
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
        // Any selector not listed, such as -1 or 30, falls to default, which shares case 26 and
        // returns the front stop pose. Selectors 0 to 3 are the front, back, left and right walks,
        // 27 and 28 are the back and left stops, and 29 is the reversed fish.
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
            return getChou1(context);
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
        // data.now 0, 1 and 2 map to selectors 4 (chou), 7 (sleepb) and 8 (nobi). Every other
        // value, negative included, falls back to selector 0, the front walk.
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
        // The remainder of nextInt() by 14 is between -13 and 13, and Math.abs turns it into a
        // selector from 0 to 13. For example, 30 % 14 is 2, giving the left walk, and -30 % 14 is
        // -2, which also becomes 2.
        int rand = Math.abs(BloccoLiveWallpaper.rand.nextInt() % 14);
        return getChacher(context, new Integer(rand));
    }

    public static Bitmap[] getCatList(Context context) {
        // Fills ten slots with frame 0 of selectors 4 to 13, where slot j holds selector j + 4:
        // slot 0 is the first chou frame and slot 9 the first hirune frame. Any of those sets that
        // loads with no frames makes the [0] index throw ArrayIndexOutOfBoundsException.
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
        // Walks selectors 0 to 9 through getChacher, covering the four walks and the poses from
        // chou to keito.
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
     * Unboxes key and hands it to getCatAnimation, so its numbers follow the same table; a null
     * key throws NullPointerException when unboxed.
     */
    static Bitmap[] getChacher(Context context, Integer key) {
        return getCatAnimation(context, key.intValue());
    }

    /**
     * Both helpers create pool lazily when it is null, so destroy can run before or after them; a
     * lookup for an absent key returns null.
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
     * Clears the entries and sets pool to null, so the next getCache or setCache starts from a new
     * empty map.
     */
    public static void destroy() {
        if(pool != null)
            pool.clear();
        pool = null;
    }
}
