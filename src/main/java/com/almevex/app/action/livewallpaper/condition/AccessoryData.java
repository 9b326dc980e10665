/*
 * Holds one accessory entry; AccessoryDatabase stores and reads back only rowid and buy, never
 * accessory, price, details or icons.
 */
package com.almevex.app.action.livewallpaper.condition;

import android.graphics.Bitmap;

/**
 * データベース管理のための構造体.
 * 画面表示に必要なデータ群
 *
 */
public class AccessoryData {

	/** ROWIDのカウンタ. */
	public int rowid;
	/** 購入状態. */
	public int buy;
	public String accessory;
	public String price;
	public String details;
	/** 画像データ. */
	public Bitmap icons;
}
