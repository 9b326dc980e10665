package com.almevex.app.action.livewallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the cat sprites named by the string-arrays: from assets/, or from the folder
 * (cat&lt;form&gt; in the app's data folder) that an adult form's download unpacks into.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /** The frames that the array names, read from assets/ at full size. */
    public static Bitmap[] getAssetsDatas(Context context, int arrayId) {
        return getAssetsDatas(context, arrayId, 1);
    }

    /** The frames that the array names, read from assets/ at half size (the kitten). */
    public static Bitmap[] getSmallAssetsDatas(Context context, int arrayId) {
        return getAssetsDatas(context, arrayId, 2);
    }

    private static Bitmap[] getAssetsDatas(Context context, int arrayId, int sampleSize) {
        String[] names = context.getResources().getStringArray(arrayId);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = sampleSize;
        Bitmap[] bitmaps = new Bitmap[names.length];
        for (int i = 0; i < names.length; i++) {
            try {
                InputStream in = context.getAssets().open(names[i]);
                try {
                    bitmaps[i] = BitmapFactory.decodeStream(in, null, opt);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("asset " + names[i], e);
            }
        }
        return bitmaps;
    }

    /**
     * The frames that the array names, read from the download folder of form lvl. Throws when a
     * file is missing or can't be decoded: callers fall back on that, or take it as a failed
     * download.
     */
    public static Bitmap[] getDownloadDatas(Context context, int arrayId, int lvl) {
        String[] names = context.getResources().getStringArray(arrayId);
        Bitmap[] bitmaps = new Bitmap[names.length];
        for (int i = 0; i < names.length; i++) {
            bitmaps[i] = getDownloadsData(context, names[i], lvl);
            if (bitmaps[i] == null) {
                throw new IllegalStateException("download cat" + lvl + "/" + names[i]);
            }
        }
        return bitmaps;
    }

    /** One file of the download folder of form type, or null when it can't be read. */
    public static Bitmap getDownloadsData(Context context, String name, int type) {
        File file = new File(new File(context.getApplicationInfo().dataDir, "cat" + type), name);
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** A copy mirrored left to right. */
    public static Bitmap reverse(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /** A copy scaled to width x height. */
    public static Bitmap resize(Bitmap src, float width, float height) {
        return Bitmap.createScaledBitmap(src, (int) width, (int) height, true);
    }
}
