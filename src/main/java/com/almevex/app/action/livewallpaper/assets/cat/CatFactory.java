/*
 * Picks Bitmap frame sets for the cat wallpaper by an integer type. Types 0 to 3 go to fixed
 * classes: CatKitten for 0, Cat for 1 and 3, and CatKid for 2. Any other type goes to CatOther,
 * with the type passed on. The same split chooses the frame lists, teardown and background, where
 * types 0 to 3 use a bundled drawable and any other type uses a downloaded image named from a
 * formatted string.
 */
package com.almevex.app.action.livewallpaper.assets.cat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.util.BitmapUtil;

public class CatFactory {
    /**
     * Equals the selector that getCatAnimation in CatKid and CatKitten maps to the front stop
     * pose, which is also what those methods return for any selector they do not list.
     */
    public static final int BLOCCO_MODE = 26;
    private static final boolean DEBUG = false;
    private static final String TAG = "CatFactory";

    private CatFactory() {}

    /**
     * mode is handed on unchanged as the animation selector; for example type 2 with mode 7
     * returns CatKid's sleepb frames, and type 9 with mode 7 asks CatOther with type 9.
     */
    public static Bitmap[] createCat(Context context, int type, int mode) {
        Bitmap[] pool = null;
        switch(type){
        case CatKitten.LEVEL_BIGINNER:
            pool = CatKitten.getChacher(context, new Integer(mode));
            break;
        case CatKitten.LEVEL_INTERMEDIATE :
            pool = Cat.getChacher(context, new Integer(mode));
            break;
        case CatKitten.LEVEL_SENIOR:
            pool = CatKid.getChacher(context, new Integer(mode));
            break;
        case 3:
            pool = Cat.getChacher(context, new Integer(mode));
            break;
        default:
            pool = CatOther.getChacher(context, new Integer(mode), type);
            break;
        }
        return pool;
    }

    /**
     * Only type 0 uses Cat's list; every other type, 1 to 3 included, asks CatOther with the type.
     */
    public static Bitmap[] getCatLists(Context context, int type) {
        Bitmap[] pool = null;
        switch(type){
        case CatKitten.LEVEL_BIGINNER:
            pool = Cat.getCatList(context);
            break;
        default:
            pool = CatOther.getCatList(context, type);
            break;
        }
        return pool;
    }

    public static Bitmap[] getCatNotifyIcons(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_icons);
    }

    /**
     * Each index i from 0 to 9 that differs from type makes one destroy call, on Cat when type is
     * 0 and on CatOther otherwise, so a type inside 0 to 9 gives nine calls and any other type
     * gives ten.
     */
    public static void curiosityKilledTheCat(int type) {
        for(int i = 0; i < 10; i++){
            if(type != i){
                switch(type){
                case CatKitten.LEVEL_BIGINNER:
                    Cat.destroy();
                    break;
                default:
                    CatOther.destroy();
                    break;
                }
            }
        }
    }

    private static Bitmap[] getKeitoIcons(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_keito_icon1);
    }

    private static Bitmap[] getSleepaIcons(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_sleepa_icon1);
    }

    private static Bitmap[] getSleepbIcons(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_sleepb_icon1);
    }

    private static Bitmap[] getNobiIcons(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_nobi_icon1);
    }

    private static Bitmap[] getJarashiIcons(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_jarashi_icon1);
    }

    private static Bitmap[] getChouIcons(Context context) {
        return BitmapUtil.getAssetsDatas(context, R.array.cat_chou_icon1);
    }

    /**
     * Modes 0 to 4 each pick one icon set; any other mode, negative included, falls through to the
     * chou icons.
     */
    public static Bitmap[] getIcons(Context context, int mode) {
        switch(mode){
        case CatKitten.CAT_FRONT:
            return getKeitoIcons(context);
        case CatKitten.CAT_BACK:
            return getSleepaIcons(context);
        case CatKitten.CAT_LEFT:
            return getSleepbIcons(context);
        case CatKitten.CAT_RIGHT:
            return getNobiIcons(context);
        case 4:
            return getJarashiIcons(context);
        default:
            break;
        }
        return getChouIcons(context);
    }

    public static Bitmap getBackground(Context context, int type) {
        Bitmap decode;
        // inSampleSize 4 decodes at a quarter of the width and height, a sixteenth of the pixels,
        // and RGB_565 stores two bytes per pixel with no alpha; these options reach only the
        // bundled drawable decode.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 4;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Resources r = context.getResources();
        switch(type){
        case CatKitten.LEVEL_BIGINNER:
        case CatKitten.LEVEL_INTERMEDIATE:
        case CatKitten.LEVEL_SENIOR:
        case 3:
            decode = BitmapFactory.decodeResource(r, R.drawable.catwallpaper, opt);
            break;
        default:
            // The background_cats string is used as a format with type as its argument, and the
            // resulting name goes with type to BitmapUtil.getDownloadsData.
            String format = context.getResources().getString(R.string.background_cats);
            String name = String.format(format, type);
            decode = BitmapUtil.getDownloadsData(context, name, type);
            break;
        }
        return decode;
    }
}
