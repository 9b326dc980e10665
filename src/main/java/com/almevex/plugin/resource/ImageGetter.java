/*
 * Builds a drawable from a BitmapIconData's width, height and ARGB pixel ints by drawing them onto
 * a new transparent bitmap.
 */
package com.almevex.plugin.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageGetter {
	
	public static Drawable getImage(BitmapIconData icon) {
		
		int width = icon.getWidth();
		int height = icon.getHeight();
		int[] data = icon.getData();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ビットマップ内部の色情報をクリア
        bitmap.eraseColor(Color.TRANSPARENT);
        // キャンバスの設定
        Canvas canvas = new Canvas(bitmap);
        // data must hold at least width*height ints, read row by row with stride width; hasAlpha
        // true keeps each pixel's transparency.
        canvas.drawBitmap(data, 0, width, 0, 0, width, height, true, new Paint());
        return new BitmapDrawable(bitmap);
	}

}
