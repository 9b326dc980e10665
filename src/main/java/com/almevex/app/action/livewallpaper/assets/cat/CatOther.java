/*
 * Loads cat animation frame sequences as Bitmap arrays, each fetched through
 * BitmapUtil.getDownloadDatas from a resource array id together with a level value.
 * getCatAnimation maps a number from 0 to 29 onto one of the private loaders and falls back to the
 * front-facing stop sequence for any other number. getChacher, selectRandamCharacter, getCatList
 * and init all reach the loaders through it. Two loaders, right walk and reversed fish, first try
 * a pre-mirrored resource and, on any exception, mirror each frame of the plain sequence instead.
 * A static map, created lazily and dropped by destroy, holds frame arrays keyed by animation
 * number.
 */
package com.almevex.app.action.livewallpaper.assets.cat;

import android.content.Context;
import android.graphics.Bitmap;

import com.almevex.app.action.livewallpaper.cat.BloccoLiveWallpaper;
import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.util.BitmapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 猫のアニメーション画像を提供するクラス．
 */
public class CatOther
{
    /**
     * Level values passed as lvl to every loader; the loaders forward lvl to BitmapUtil unchanged,
     * so this class does no range check on it.
     */
    public static final int LEVEL_BIGINNER     = 0;
    public static final int LEVEL_INTERMEDIATE = 1;
    public static final int LEVEL_SENIOR       = 2;
    /**
     * Direction values 0 to 3 match the getCatAnimation cases for front, back, left and right
     * walking.
     */
    public static final int CAT                = 0;
    public static final int CAT_BACK           = 1;
    public static final int CAT_LEFT           = 2;
    public static final int CAT_RIGHT          = 3;

    /**
     * Shares the value 0 with CAT, so passing it to getCatAnimation selects the front walk, not
     * the front stop sequence, which is case 26.
     */
    public static final int CAT_FRONT = 0;
    private static final String TAG = "Cat";
    private static final boolean DEBUG = false;

    /** 外部から生成不可能とする為のコンストラクタ*/
    private CatOther()
    {
        super();
    }

    /**
     * 正面から見た猫の歩行アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getFrontWalk(Context context, int lvl)
    {
        // Reached from getCatAnimation case 0; whatever array BitmapUtil returns goes straight
        // back to the caller.
        Bitmap[] front = null;
        front = BitmapUtil.getDownloadDatas(context, R.array.cat_front_walk, lvl);
        return front;
    }

    /**
     * 後ろから見た猫の歩行アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getBackWalk(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_back_walk, lvl);
        return frames;
    }
    /**
     * 左から見た猫の歩行アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getLeftWalk(Context context, int lvl)
    {
        Bitmap[] frames = null;
        // Left-facing frames come from the side walk array; getRightWalk mirrors this same array
        // when no reversed one loads.
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_side_walk, lvl);
        return frames;
    }
    /**
     * 右から見た猫の歩行アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getRightWalk(Context context, int lvl)
    {
        Bitmap[] front = null;
        Bitmap[] back = null;
        try {
            // On success the pre-mirrored frames are returned as they are, so front and back refer
            // to the same array.
            front = BitmapUtil.getDownloadDatas(context, R.array.cat_side_walk_reverse, lvl);
            back = front;
        } catch (Exception ex)
        {
            // Any exception from the reversed lookup lands here; an exception from this second
            // lookup is not caught and reaches the caller.
            front = BitmapUtil.getDownloadDatas(context, R.array.cat_side_walk, lvl);
            // A new array of equal length receives one mirrored copy per frame, in the same order;
            // for example, three side frames give back[0..2] = reverse(front[0..2]).
            back = new Bitmap[front.length];

            for (int i = 0; i < front.length; i++)
                back[i] = BitmapUtil.reverse(front[i]);
        }
        return back;
    }

    /**
     * 正面から見た猫の停止アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getFrontStop(Context context, int lvl)
    {
        Bitmap[] front = null;
        // Also the result for any select value outside 0 to 29 in getCatAnimation.
        front = BitmapUtil.getDownloadDatas(context, R.array.cat_front_stop, lvl);
        return front;
    }

    /**
     * 後ろから見た猫の停止アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getBackStop(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_back_stop, lvl);
        return frames;
    }
    /**
     * 左から見た猫の停止アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getLeftStop(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_side_stop, lvl);
        return frames;
    }

    /**
     * 猫のチョウアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getChou1(Context context, int lvl)
    {
        Bitmap[] chou1 = null;
        chou1 = BitmapUtil.getDownloadDatas(context, R.array.cat_chou, lvl);
        return chou1;
    }

    /**
     * 猫のジャラシーアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getJarashi(Context context, int lvl)
    {
        Bitmap[] jarashi = null;
        jarashi = BitmapUtil.getDownloadDatas(context, R.array.cat_jarashi, lvl);
        return jarashi;
    }

    /**
     * 猫ののびーアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getNobi(Context context, int lvl)
    {
        Bitmap[] nobi = null;
        nobi = BitmapUtil.getDownloadDatas(context, R.array.cat_nobi, lvl);
        return nobi;
    }

    /**
     * 猫のひるねアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getHirune(Context context, int lvl)
    {
        Bitmap[] frames = null;
        // Selected by getCatAnimation case 13, while getYorune, case 7, reads the sleepb array.
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_sleepa, lvl);
        return frames;
    }
    /**
     * 猫のよるねアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getYorune(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_sleepb, lvl);
        return frames;
    }
    /**
     * 猫のえがおアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getEgao(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_egaoa, lvl);
        return frames;
    }
    /**
     * 猫のおさかなでアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getFish(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_fish, lvl);
        return frames;
    }

    /**
     * 猫のけいとアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getKeito(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_keito, lvl);
        return frames;
    }

    /**
     * 猫のきりきりまいアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getKiri(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_kiri, lvl);
        return frames;
    }

    /**
     * 猫のさみしーアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getSad(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_sad, lvl);
        return frames;
    }
    /**
     * 猫の手紙アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getMaila(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_maila, lvl);
        return frames;
    }

    /**
     * 猫の手紙アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getMailb(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_mailb, lvl);
        return frames;
    }

    /**
     * 猫の手紙アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getMailc(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_mailc, lvl);
        return frames;
    }

    /**
     * 猫の時計アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getClock(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_clock, lvl);
        return frames;
    }
    /**
     * 猫の花１アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getHanaa(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_hanaa, lvl);
        return frames;
    }

    /**
     * 猫の花２アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getHanab(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_hanab, lvl);
        return frames;
    }

    /**
     * 猫の花３アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getHanac(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_hanac, lvl);
        return frames;
    }
    /**
     * 猫の巻物アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getMakimonoa(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_makimonoa, lvl);
        return frames;
    }
    /**
     * 猫の巻物アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getMakimonob(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_makimonob, lvl);
        return frames;
    }
    /**
     * 猫の巻物アニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getMakimonoc(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_makimonoc, lvl);
        return frames;
    }
    /**
     * 猫のスマートフォンアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getMobile(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_mobile1, lvl);
        return frames;
    }

    /**
     * 猫のTwitterアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getTwit(Context context, int lvl)
    {
        Bitmap[] frames = null;
        frames = BitmapUtil.getDownloadDatas(context, R.array.cat_twit, lvl);
        return frames;
    }

    /**
     * 反転された猫のおさかなでアニメーションを取得します．
     * @param context コンテキスト
     * @param lvl レベル
     * @return 猫のアニメーション情報
     */
    private static Bitmap[]  getFishReverse(Context context, int lvl)
    {
        Bitmap[] back = null;
        Bitmap[] front = null;
        try {
            // Same two-step lookup as getRightWalk, here for the fish sequence reached by case 29.
            front = BitmapUtil.getDownloadDatas(context, R.array.cat_fish_reverse, lvl);
            back = front;
        } catch (Exception ex)
        {
            // Fallback: mirror each plain fish frame one by one; exceptions raised here propagate
            // to the caller.
            front = BitmapUtil.getDownloadDatas(context, R.array.cat_fish, lvl);
            back = new Bitmap[front.length];

            for (int i = 0; i < front.length; i++)
                back[i] = BitmapUtil.reverse(front[i]);
        }
        return back;
    }


    /**
     * 猫アニメーションを返します．
     * @param select 選択された番号
     * @return アニメーション情報，該当しない番号では正面の停止アニメーション
     */
    public static Bitmap[] getCatAnimation(Context context, int select, int lvl)
    {
        Bitmap[] list = null;
        // Numbers 0 to 3 are walking directions, 4 to 25 are activity sequences, 26 to 28 are stop
        // poses and 29 is the mirrored fish. For example, select 6 returns getFish, while select
        // 30 or -1 falls to the default.
        switch(select) {
        case 0:
            list = getFrontWalk(context, lvl);
            break;
        case 1:
            list = getBackWalk(context, lvl);
            break;
        case 2:
            list = getLeftWalk(context, lvl);
            break;
        case 3:
            list = getRightWalk(context, lvl);
            break;
        case 4:
            list = getChou1(context, lvl);
            break;
        case 5:
            list = getJarashi(context, lvl);
            break;
        case 6:
            list = getFish(context, lvl);
            break;
        case 7:
            list = getYorune(context, lvl);
            break;
        case 8:
            list = getNobi(context, lvl);
            break;
        case 9:
            list = getKeito(context, lvl);
            break;
        case 10:
            list = getEgao(context, lvl);
            break;
        case 11:
            list = getKiri(context, lvl);
            break;
        case 12:
            list = getSad(context, lvl);
            break;
        case 13:
            list = getHirune(context, lvl);
            break;
        case 14:
            list = getMaila(context, lvl);
            break;
        case 15:
            list = getMailb(context, lvl);
            break;
        case 16:
            list = getMailc(context, lvl);
            break;
        case 17:
            list = getHanaa(context, lvl);
            break;
        case 18:
            list = getHanab(context, lvl);
            break;
        case 19:
            list = getHanac(context, lvl);
            break;
        case 20:
            list = getMakimonoa(context, lvl);
            break;
        case 21:
            list = getMakimonob(context, lvl);
            break;
        case 22:
            list = getMakimonoc(context, lvl);
            break;
        case 23:
            list = getClock(context, lvl);
            break;
        case 24:
            list = getMobile(context, lvl);
            break;
        case 25:
            list = getTwit(context, lvl);
            break;
        case 26:
            list = getFrontStop(context, lvl);
            break;
        case 27:
            list = getBackStop(context, lvl);
            break;
        case 28:
            list = getLeftStop(context, lvl);
            break;
        case 29:
            list = getFishReverse(context, lvl);
            break;
        default:
            // The default returns directly instead of breaking, so an unknown number still yields
            // the front stop frames rather than null.
            return getFrontStop(context, lvl);
        }
        return list;
    }
    public static Bitmap[] selectRandamCharacter(Context context, int lvl)
    {
        // nextInt() % 14 lies in -13..13 and Math.abs folds it to 0..13, so only the walking
        // directions and the first ten activity sequences can be picked. For example, nextInt() =
        // -30 gives -2, then 2, which is the left walk.
        int rand = Math.abs(BloccoLiveWallpaper.rand.nextInt() % 14);
        // The number is boxed here and unboxed again inside getChacher.
        return getChacher(context, new Integer(rand), lvl);
    }
    public static Bitmap[] getCatList(Context context, int lvl)
    {
    	// Ten slots, one per animation number from 4 to 13.
    	Bitmap[] firstFrames = new Bitmap[10];
    	int j = 0;
    	for (int i = 4 ; i < 14 ; i++)
    	{
    		// Only the first frame of each sequence is kept. j runs 0..9 as i runs 4..13, so
    		// firstFrames[0] comes from case 4 and firstFrames[9] from case 13. An empty sequence
    		// throws ArrayIndexOutOfBoundsException here.
    		firstFrames[j] = getCatAnimation(context, i, lvl)[0];
    		j++;
    	}
        return firstFrames;
    }
    public static void init(Context context, int lvl)
    {
        // Loads animations 0 to 9 in order and discards the results; nothing is stored in pool
        // along this path.
        for (int i = 0; i < 10; i++)
            getChacher(context, new Integer(i), lvl);
    }

    static Bitmap[] getChacher(Context context, Integer number, int lvl)
    {
        // The Integer is auto-unboxed for the int parameter, so a null number throws
        // NullPointerException.
        return getCatAnimation(context, number, lvl);
    }

    /**
     * Created on first use by getCache or setCache and set back to null by destroy; keys are
     * animation numbers.
     */
    private static Map<Integer , Bitmap[]> pool;

    private static Bitmap[] getCache(Integer integer)
    {
        if (pool == null)
            pool = new HashMap<Integer, Bitmap[]>();

        // Because containsKey is checked first, a key stored with a null array and a missing key
        // both return null to the caller.
        if (pool.containsKey(integer))
            return pool.get(integer);
        return null;
    }

    private static void setCache(Integer integer, Bitmap[] image)
    {
        if (pool == null)
            pool = new HashMap<Integer, Bitmap[]>();

        // A duplicate key replaces the array stored earlier.
        pool.put(integer, image);
    }
    public static void destroy()
    {
        // Clearing before dropping the reference empties the map for any other holder of it; the
        // next getCache or setCache call builds a new one.
        if (pool != null)
            pool.clear();

        pool = null;
    }

}
