/*
 * Implements SurfaceHolder over one ARGB_8888 bitmap so a wallpaper engine can draw into memory
 * and tests can read the pixels back. Callback, size, type and format calls are ignored, and
 * posting a canvas only counts the frame.
 */
package com.almevex.app.action.livewallpaper.cat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/** A wallpaper surface that draws into a bitmap (the engine's own holder has no canvas here). */
class BitmapHolder implements SurfaceHolder {
	final Bitmap bitmap;
	/**
	 * Counts unlockCanvasAndPost calls, one for each frame the engine finishes.
	 */
	int posted;

	BitmapHolder(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Override public void addCallback(Callback callback) {}
	@Override public void removeCallback(Callback callback) {}
	@Override public boolean isCreating() { return false; }
	@Override public void setType(int type) {}
	@Override public void setFixedSize(int width, int height) {}
	@Override public void setSizeFromLayout() {}
	@Override public void setFormat(int format) {}
	@Override public void setKeepScreenOn(boolean screenOn) {}
	/**
	 * Each lock gives a new Canvas on the same bitmap, so pixels from an earlier frame stay unless
	 * the next drawing covers them.
	 */
	@Override public Canvas lockCanvas() { return new Canvas(bitmap); }
	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	@Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
	/**
	 * The frame size comes from the bitmap, so it always matches the width and height given to the
	 * constructor.
	 */
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
	@Override public Surface getSurface() { return null; }
}
